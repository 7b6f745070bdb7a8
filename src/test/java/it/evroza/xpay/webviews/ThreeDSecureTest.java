/*
 * Tests the 3-D Secure screen, which shows HTML passed in its intent. The screen turns the result
 * redirect into a nonce or an error for one of four static listeners, chosen by the screen key and
 * caller enum it was started with. Setup puts a separate Recorder into each listener slot and sets
 * the static MAC key, so a test can see which slot received what. The last test covers the
 * certificate-error prompt shown by the COLL environment's client.
 */
package it.evroza.xpay.webviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Parcelable;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.Serializable;

import app.xpay.NonceCallbacks;
import app.xpay.NonceListener;
import app.xpay.PayRicoCallbacks;
import app.xpay.ThreeDSecureClient;
import app.xpay.ThreeDSecureTestClient;
import app.xpay.ThreeDsCallbacks;
import callers.HpCaller;
import callers.PrimiCaller;
import callers.RecurrenceCaller;
import core.Environment;
import listeners.CancelListener;
import listeners.ErrorListener;
import listeners.RecurrenceData;
import nonce.CreateNonceResponse;
import res.ResourceIds;
import responses.PaymentResponse;
import validation.MacValidator;

@RunWith(RobolectricTestRunner.class)
public class ThreeDSecureTest {

    /** MAC of the nonce result below for the key "secret" */
    private static final String NONCE = "https://sdk.xpay.it/result?esito=OK&idOperazione=OP1&xpayNonce=N1"
            + "&timeStamp=123&mac=4ef8ee1c2160a927d83fd15a665eda9e3f72d759";

    /** MAC of the refusal below for the key "secret" */
    private static final String REFUSAL = "https://sdk.xpay.it/result?esito=KO&idOperazione=OP1&timeStamp=123"
            + "&codice=96&messaggio=Carta+rifiutata&mac=7f1427878fd2bdd53a743de9b19227d4dc0a3c1f";

    /** A 3-D Secure page with a hex colour and a percent sign */
    private static final String PAGE = "<p style=\"color:#c00\">3-D Secure 100%</p>";

    /**
     * Keeps the last nonce and the last response it was handed; both stay null until a callback
     * arrives.
     */
    static class Recorder<T extends CreateNonceResponse> implements NonceListener<T> {
        CreateNonceResponse nonce;
        PaymentResponse response;

        public void onNonceCreated(T r) { nonce = r; }
        public void onResponse(PaymentResponse r) { response = r; }
    }

    /**
     * New for each test, so a null nonce means that slot was never reached.
     */
    private final Recorder hp = new Recorder(), primo = new Recorder(), verify = new Recorder(), rico = new Recorder();

    private Activity3DSecure activity;

    @Before
    public void setListeners() {
        MacValidator.secretKey = "secret";
        NonceCallbacks.resultListener = hp;
        ThreeDsCallbacks.primoResultListener = primo;
        ThreeDsCallbacks.verifyCardResultListener = verify;
        PayRicoCallbacks.resultListener = rico;
    }

    /**
     * Starts the screen with PAGE, the environment, the screen key carrying the given parcelable,
     * and the caller enum, and returns the WebView client the screen installed.
     */
    private WebViewClient start(String screen, Parcelable data, Serializable caller, Environment environment) {
        Intent intent = new Intent().putExtra("html", PAGE).putExtra("SELECTED_ENVIRONMENT", environment)
                .putExtra(screen, data).putExtra("HP_CALLER", caller);
        activity = Robolectric.buildActivity(Activity3DSecure.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(ResourceIds.webView)).getWebViewClient();
    }

    /**
     * Every redirect goes through the HP route in PROD, so its outcome is read from hp.
     */
    private void redirect(String url) {
        WebViewClient client = start("ActivityHP", new CancelListener(), HpCaller.API_CREA_NONCE, Environment.PROD);
        client.shouldOverrideUrlLoading(null, url);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsThePageAndHandsTheNonceToItsListener() {
        WebViewClient client = start("ActivityHP", new CancelListener(), HpCaller.API_CREA_NONCE, Environment.PROD);
        WebView webView = activity.findViewById(ResourceIds.webView);
        // The page reaches the WebView exactly as given, hex colour and percent sign unescaped, as
        // UTF-8 HTML.
        assertEquals(PAGE, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(webView).getLastLoadDataWithBaseURL().mimeType);
        assertEquals("UTF-8", shadowOf(webView).getLastLoadDataWithBaseURL().encoding);

        // A valid nonce result is taken over by the client; its xpayNonce and idOperazione fill
        // the delivered nonce.
        assertTrue(client.shouldOverrideUrlLoading(webView, NONCE));

        assertEquals("N1", hp.nonce.getNonce());
        assertEquals("OP1", hp.nonce.getIdOperation());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachCallerReachesItsOwnListener() {
        // The two PrimiCaller values share one screen key but reach different listeners, so the
        // caller enum, not just the key, picks the slot; a null environment is accepted here.
        start("ActivityPrimiPagamenti", new ErrorListener(), PrimiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS, null)
                .shouldOverrideUrlLoading(null, NONCE);
        start("ActivityPrimiPagamenti", new ErrorListener(), PrimiCaller.API_CREA_NONCE_VERIFICA_CARTA, null)
                .shouldOverrideUrlLoading(null, NONCE);
        start("ActivityRicorrenze", new RecurrenceData(), RecurrenceCaller.API_CREA_NONCE_PAGA_RICO_3DS, null)
                .shouldOverrideUrlLoading(null, NONCE);

        assertEquals("N1", primo.nonce.getNonce());
        assertEquals("N1", verify.nonce.getNonce());
        assertEquals("N1", rico.nonce.getNonce());
        // None of these routes falls back to the HP listener.
        assertNull(hp.nonce);
    }

    @Test
    public void aRefusalHandsOnItsCodiceAndMessaggio() {
        redirect(REFUSAL);

        // A KO result with a valid MAC hands its esito, codice and messaggio to onResponse, with +
        // decoded to a space.
        assertEquals("KO", hp.response.getResponse());
        assertEquals("96", hp.response.getError().getCode());
        assertEquals("Carta rifiutata", hp.response.getError().getMessage());
    }

    @Test
    public void aMismatchedOrMissingMacIsReported() {
        // Swapping the nonce value breaks the MAC, so no nonce is delivered and MAC_ERROR is
        // reported instead.
        redirect(NONCE.replace("N1", "N2"));
        assertNull(hp.nonce);
        assertEquals("MAC_ERROR", hp.response.getError().getCode());

        // Cutting off everything from &mac= leaves no MAC at all, which is reported as MAC_MISSING
        // rather than as a mismatch.
        redirect(REFUSAL.substring(0, REFUSAL.indexOf("&mac=")));
        assertEquals("MAC_MISSING", hp.response.getError().getCode());
    }

    @Test
    public void aCallbackOtherThanTheResultOrOneWithoutAQueryIsReportedAsAnError() {
        // A path other than result is reported as code 500 even though it carries an esito.
        redirect("https://sdk.xpay.it/error?esito=KO");

        assertEquals("500", hp.response.getError().getCode());
        assertEquals("Errore generico", hp.response.getError().getMessage());

        // The result path without a query counts as a missing MAC, not as a generic error.
        redirect("https://sdk.xpay.it/result");
        assertNull(hp.nonce);
        assertEquals("MAC_MISSING", hp.response.getError().getCode());
    }

    @Test
    public void testEnvironmentsAskBeforeGoingOnPastACertificateError() {
        // PROD gets the plain client and COLL the test client; the test client is the one checked
        // for the prompt below.
        assertSame(ThreeDSecureClient.class,
                start("ActivityHP", new CancelListener(), HpCaller.API_CREA_NONCE, Environment.PROD).getClass());
        WebViewClient client = start("ActivityHP", new CancelListener(), HpCaller.API_CREA_NONCE, Environment.COLL);
        assertSame(ThreeDSecureTestClient.class, client.getClass());
        final StringBuilder decided = new StringBuilder();
        // Records each decision in order, so the final string shows one proceed followed by one
        // cancel.
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() { decided.append("proceed "); }
            public void cancel() { decided.append("cancel"); }
        };
        SslError expired = new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://acs.example/");

        client.onReceivedSslError(null, handler, expired);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The certificate has expired. Do you want to continue anyway?",
                shadowOf(dialog).getMessage().toString());
        // The positive button proceeds past the expired certificate and leaves the screen open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(activity.isFinishing());

        client.onReceivedSslError(null, handler, expired);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the tasks queued on the main looper, so whatever the negative click posted has
        // taken effect before the checks.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("proceed cancel", decided.toString());
        assertTrue(activity.isFinishing());
    }
}
