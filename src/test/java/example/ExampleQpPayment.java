/*
 * Runs a QP payment end to end without the network. It sets MacValidator's key, wraps a
 * PaymentHandler in CallerData, and starts ActivityFrontOfficeQP through Robolectric with the
 * order's extras. It then builds the gateway's return URL, with a MAC computed the way
 * MacValidator computes it, and hands the URL to the screen's WebViewClient. The handler methods
 * only print, so the output shows which outcome the screen reported.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import callbacks.CallerData;
import callbacks.PaymentHandler;
import it.evroza.xpay.webviews.ActivityFrontOfficeQP;
import res.ResourceIds;
import responses.PaymentResponse;
import transactions.TransactionResult;
import validation.MacValidator;

/**
 * The calling app's part of a QP payment: it sets the secret key, starts the screen with its
 * handler, and the gateway's return URL is handed to the screen's WebViewClient, as the gateway
 * is not contacted here. Run: mvn -B test -Dtest=ExampleQpPayment
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleQpPayment {

    @Test
    public void pay() throws Exception {
        // Set first, since the MAC below is hashed with this same field.
        MacValidator.secretKey = "merchant-secret";
        CallerData caller = new CallerData();
        caller.paymentHandler = new PaymentHandler() {
            public void onSuccess(TransactionResult result) {
                System.out.println("Payment " + result.getCodTrans() + ": " + result.getEsito() + ", "
                        + result.getImporto() + " " + result.getDivisa() + ", authorisation " + result.getCodAut()
                        + (result.getError() != null ? ", " + result.getError().getMessage() : ""));
            }
            public void onAnnulment(TransactionResult result) {
                System.out.println("Payment " + result.getCodTrans() + " cancelled");
            }
            public void onError(PaymentResponse response) {
                System.out.println("Payment failed: " + response.getError().getMessage());
            }
        };
        // CallerData goes in as a Parcelable, so only its id crosses the Intent, and reading it
        // back gives this same handler object from CallerData's static map.
        Intent intent = new Intent().putExtra("alias", "MERCHANT_ALIAS").putExtra("codTrans", "ORDER-42")
                .putExtra("divisa", "EUR").putExtra("importo", 1250L).putExtra("mac", "request-mac")
                .putExtra("ActivityCaller", caller);
        ActivityFrontOfficeQP screen = Robolectric.buildActivity(ActivityFrontOfficeQP.class, intent).setup().get();

        // What the gateway sends back, with the MAC that it makes for these values
        String values = "codTrans=ORDER-42esito=OKimporto=1250divisa=EURdata=20261212orario=101500codAut=AUTH7";
        byte[] digest = MessageDigest.getInstance("SHA-1")
                .digest((values + MacValidator.secretKey).getBytes(StandardCharsets.UTF_8));
        // BigInteger with sign 1 reads the digest as positive, and %040x pads it to 40 hex digits,
        // which matches MacValidator's per-byte %02x output.
        String mac = String.format("%040x", new BigInteger(1, digest));
        // The signed values appear here in the order of the MAC text; brand is extra, as
        // MacValidator's TransactionResult check doesn't sign it.
        String returnUrl = "https://sdk.xpay.it/?codTrans=ORDER-42&esito=OK&importo=1250&divisa=EUR&data=20261212"
                + "&orario=101500&codAut=AUTH7&brand=VISA&mac=" + mac;

        WebView webView = screen.findViewById(ResourceIds.webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, returnUrl);
        System.out.println("Screen closed: " + screen.isFinishing());
    }
}
