/*
 * Drives the XP payment screen through a ResultHandler: startAndRedirect starts the screen from
 * the intent field and feeds it one redirect. The handler records whether onSuccess, onCancel or
 * onError fired. Unlike the QP screen, a MAC mismatch lands in onError. The posted form also
 * carries a currency code and three callback URLs that the test extras never supply.
 */
package it.evroza.xpay.webviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;

import callbacks.CallerData;
import callbacks.ResultHandler;
import core.Urls;
import res.ResourceIds;
import responses.PaymentResponse;
import transactions.TransactionDetails;
import validation.MacValidator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class FrontOfficeXPTest {

    /** MAC of the result below for the key "secret" */
    private static final String RESULT = "TRANSACTION_ID=T1&RESPONSE=APPROVED&AUTH_CODE=A1&TRANSACTION_DATE=20261212"
            + "&TRANSACTION_TIME=101500&AMOUNT=100&CURRENCY=978&LANGUAGE=ITA"
            + "&MAC=0aceecff29a35ba06c280c1178aec7b13f95d7a8";

    private String called;

    private TransactionDetails transaction;

    private PaymentResponse error;

    private ActivityFrontOfficeXP activity;

    /**
     * A field, so JUnit builds a fresh intent for every test and the extras one test removes never
     * reach another.
     */
    private final Intent intent = new Intent().putExtra("TERMINAL_ID", "TID").putExtra("TRANSACTION_ID", "T1")
            .putExtra("AMOUNT", "100").putExtra("ACTION_CODE", "PAY").putExtra("LANGUAGE", "ITA")
            .putExtra("NOTIFICATION_URL", "https://shop.example/n").putExtra("VERSION_CODE", "1")
            .putExtra("EMAIL", "a@b.example").putExtra("CO_PLATFORM", "L").putExtra("ORDER_DESC", "Order 1")
            .putExtra("MESSAGE_TYPE", "T").putExtra("MAC", "M");

    /**
     * Sets the MAC key before starting the screen and attaches a new CallerData on each call; the
     * WebView client must take the URL over and the screen must finish.
     */
    private void startAndRedirect(String url) {
        MacValidator.secretKey = "secret";
        CallerData caller = new CallerData();
        caller.resultHandler = new ResultHandler() {
            public void onSuccess(TransactionDetails t) { called = "success"; transaction = t; }
            public void onCancel() { called = "cancel"; }
            public void onError(PaymentResponse r) { called = "error"; error = r; }
        };
        intent.putExtra("ActivityCaller", caller);
        activity = Robolectric.buildActivity(ActivityFrontOfficeXP.class, intent).setup().get();
        WebView webView = activity.findViewById(ResourceIds.webView);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postsTheFormAndHandsAMatchingResultToOnSuccess() throws Exception {
        startAndRedirect("https://sdk.xpay.it/result?" + RESULT);

        PostRecordingWebView webView = Shadow.extract(activity.findViewById(ResourceIds.webView));
        assertEquals(Urls.baseUrl + "/ecomm/ecomm/DispatcherServlet", webView.postedUrl);
        // CURRENCY=978 is added by the screen; form encoding turns the space in Order 1 into + and
        // @ into %40; the result, annulment and error URLs come last, with annullment spelled as
        // the screen sends it.
        assertEquals("TERMINAL_ID=TID&TRANSACTION_ID=T1&CURRENCY=978&AMOUNT=100&MAC=M&ACTION_CODE=PAY&LANGUAGE=ITA"
                + "&NOTIFICATION_URL=https%3A%2F%2Fshop.example%2Fn&VERSION_CODE=1&EMAIL=a%40b.example&CO_PLATFORM=L"
                + "&ORDER_DESC=Order+1&MESSAGE_TYPE=T&CHROME_RESULT_URL=https%3A%2F%2Fsdk.xpay.it%2Fresult"
                + "&ANNULMENT_URL=https%3A%2F%2Fsdk.xpay.it%2Fannullment&ERROR_URL=https%3A%2F%2Fsdk.xpay.it%2Ferror",
                webView.postedBody);
        assertEquals("success", called);
        assertEquals("T1", transaction.getTransactionId());
        assertEquals("APPROVED", transaction.getResponse());
        // The currency arrives as the number 978, not as text.
        assertEquals(978, transaction.getCurrency());
        // TRANSACTION_DATE and TRANSACTION_TIME are joined into one instant, parsed here in the
        // default time zone.
        assertEquals(new SimpleDateFormat("yyyyMMdd HHmmss").parse("20261212 101500"), transaction.getTimestamp());
    }

    @Test
    public void aMismatchedMacIsAnError() {
        // Changing AMOUNT to 900 leaves the MAC stale; on this screen that goes to onError with
        // response TRANSACTION_KO, not to onSuccess.
        startAndRedirect("https://sdk.xpay.it/result?" + RESULT.replace("AMOUNT=100", "AMOUNT=900"));

        assertEquals("error", called);
        assertEquals("TRANSACTION_KO", error.getResponse());
        assertEquals("MAC_ERROR", error.getError().getCode());
    }

    @Test
    public void theAnnulmentUrlCallsOnCancel() {
        // The annulment path carries no MAC and still calls onCancel, which takes no arguments.
        startAndRedirect("https://sdk.xpay.it/annullment?TRANSACTION_ID=T1");

        assertEquals("cancel", called);
    }

    @Test
    public void missingOptionalExtrasAreSentEmpty() {
        // Removed extras are still posted, as empty values in their usual place.
        intent.removeExtra("EMAIL");
        intent.removeExtra("ORDER_DESC");
        startAndRedirect("https://sdk.xpay.it/annullment");

        PostRecordingWebView webView = Shadow.extract(activity.findViewById(ResourceIds.webView));
        assertTrue(webView.postedBody.contains("&EMAIL=&CO_PLATFORM=L&ORDER_DESC=&MESSAGE_TYPE=T&"));
        assertEquals("cancel", called);
    }

    @Test
    public void theErrorUrlHandsOnItsCodiceAndMessaggio() {
        // codice and messaggio from the query become the error's code and message, with + decoded
        // to a space.
        startAndRedirect("https://sdk.xpay.it/error?codice=96&messaggio=Carta+rifiutata");

        assertEquals("error", called);
        assertEquals("96", error.getError().getCode());
        assertEquals("Carta rifiutata", error.getError().getMessage());
    }
}
