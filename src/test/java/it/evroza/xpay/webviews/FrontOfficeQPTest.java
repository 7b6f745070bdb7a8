/*
 * Drives the QP payment screen under Robolectric. Each test starts it from an intent of payment
 * extras, and the WebView shadow records the form the screen posts. A redirect URL fed to the
 * WebView client then becomes a PaymentHandler call, which the handler built here records. The MAC
 * key lives in a static field, so setup sets it before the screen starts. The last two tests check
 * the MAC and the parceling of CallerData directly.
 */
package it.evroza.xpay.webviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;

import callbacks.CallerData;
import callbacks.PaymentHandler;
import core.Environment;
import core.Urls;
import res.ResourceIds;
import responses.PaymentResponse;
import transactions.TransactionResult;
import validation.MacValidator;

/**
 * Swapping in the recording shadow makes the screen's postUrl store its URL and body instead of
 * loading a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class FrontOfficeQPTest {

    /** MAC of the result below for the key "secret" */
    private static final String RESULT = "codTrans=T1&esito=OK&importo=100&divisa=EUR&data=20261212&orario=101500"
            + "&codAut=A1&brand=VISA&alias=ALIAS&mac=906bed7c2468c162c18a21ea184b9b8ee7a46954";

    /**
     * The same instance travels in the intent and is parceled in the last test, where its handler
     * is compared by identity.
     */
    private final CallerData caller = new CallerData();

    private String called;

    private TransactionResult result;

    private PaymentResponse error;

    private ActivityFrontOfficeQP activity;

    @Before
    public void startScreen() {
        // Reset before every test because the static key is shared across tests and the MAC test
        // switches it to another value.
        MacValidator.secretKey = "secret";
        caller.paymentHandler = new PaymentHandler() {
            public void onSuccess(TransactionResult r) { called = "success"; result = r; }
            public void onAnnulment(TransactionResult r) { called = "annulment"; result = r; }
            public void onError(PaymentResponse r) { called = "error"; error = r; }
        };
        // The ampersand in this extra shows that extra keys are URL-encoded: the body ends with
        // descrizione=a%26b.
        HashMap<String, String> extraKeys = new HashMap<>();
        extraKeys.put("descrizione", "a&b");
        Intent intent = new Intent()
                .putExtra("alias", "ALIAS").putExtra("codTrans", "T1").putExtra("divisa", "EUR")
                .putExtra("importo", 100L).putExtra("mac", "M=").putExtra("extraKeys", extraKeys)
                .putExtra("environment", Environment.TEST).putExtra("ActivityCaller", caller);
        // setup() runs the activity through create, start and resume, so the form is already
        // posted when a test body begins.
        activity = Robolectric.buildActivity(ActivityFrontOfficeQP.class, intent).setup().get();
    }

    /**
     * Feeds a callback URL to the screen's WebView client, requiring that the client takes it over
     * (returns true) and that the screen then finishes.
     */
    private void gatewayRedirects(String url) {
        WebView webView = activity.findViewById(ResourceIds.webView);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postsTheFormAndHandsAMatchingResultToOnSuccess() {
        PostRecordingWebView webView = Shadow.extract(activity.findViewById(ResourceIds.webView));
        assertEquals(Urls.baseUrl + "/ecomm/ecomm/DispatcherServlet", webView.postedUrl);
        // The fixed fields come first in this order, then url and url_back, both pointing at the
        // SDK callback base, then the extra keys; the = in M= is sent as %3D.
        assertEquals("alias=ALIAS&codTrans=T1&divisa=EUR&importo=100&mac=M%3D&url=https%3A%2F%2Fsdk.xpay.it%2F"
                + "&url_back=https%3A%2F%2Fsdk.xpay.it%2Fannulment&descrizione=a%26b", webView.postedBody);

        gatewayRedirects("https://sdk.xpay.it/?" + RESULT);

        assertEquals("success", called);
        assertEquals("OK", result.getEsito());
        assertEquals("T1", result.getCodTrans());
        assertEquals(100, result.getImporto());
        assertEquals("A1", result.getCodAut());
        assertNull(result.getError());
    }

    @Test
    public void aMismatchedMacReachesOnSuccessAsFailed() {
        // Raising importo from 100 to 900 keeps the old MAC, so the check fails; the result still
        // reaches onSuccess, but with esito KO and a MAC_ERROR.
        gatewayRedirects("https://sdk.xpay.it/?" + RESULT.replace("importo=100", "importo=900"));

        assertEquals("success", called);
        assertEquals("KO", result.getEsito());
        assertEquals("MAC_ERROR", result.getError().getCode());
    }

    @Test
    public void theCancelUrlCallsOnAnnulment() {
        gatewayRedirects("https://sdk.xpay.it/annulment?codTrans=T1&esito=ANNULLO");

        assertEquals("annulment", called);
        assertEquals("T1", result.getCodTrans());
    }

    @Test
    public void anyOtherCallbackIsAGenericError() {
        // A path that is neither the base nor annulment goes to onError with code 1.
        gatewayRedirects("https://sdk.xpay.it/other?codTrans=T1");

        assertEquals("error", called);
        assertEquals("1", error.getError().getCode());
        assertEquals("Generic error", error.getError().getMessage());
    }

    @Test
    public void theMacIsTheSha1OfTheResultFollowedByTheKey() throws Exception {
        // The MAC here is the one in RESULT written in upper case, and it still validates.
        TransactionResult checked = new TransactionResult(null, 100, "T1", "EUR", null,
                "906BED7C2468C162C18A21EA184B9B8EE7A46954", "OK", "20261212", "101500", "A1", new HashMap<>());
        assertTrue(MacValidator.validate(checked));
        MacValidator.secretKey = "other";
        assertFalse(MacValidator.validate(checked));
    }

    @Test
    public void aParceledCallerDataReadBackGivesTheSameHandlers() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(caller, 0);
        parcel.setDataPosition(0);
        CallerData read = parcel.readParcelable(CallerData.class.getClassLoader());
        parcel.recycle();

        // The read-back CallerData holds the very same handler object, not a copy.
        assertSame(caller.paymentHandler, read.paymentHandler);
    }
}
