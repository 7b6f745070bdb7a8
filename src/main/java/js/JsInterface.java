package js;

import android.webkit.JavascriptInterface;

/** The object that the page's scripts call */
public class JsInterface {

    private final JsCallback callback;

    public JsInterface(JsCallback callback) {
        this.callback = callback;
    }

    /** Called by the page when the payment is complete */
    @JavascriptInterface
    public void onPaymentCompleted() {
        callback.onPaymentCompleted();
    }
}
