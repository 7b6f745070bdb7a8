package js;

/** Told when the page reports that the payment is complete */
public interface JsCallback {

    /**
     * Runs on the thread that JsInterface is called on, which is not the UI thread.
     */
    void onPaymentCompleted();
}
