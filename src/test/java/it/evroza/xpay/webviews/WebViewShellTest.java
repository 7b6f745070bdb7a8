/*
 * Tests shared WebView behaviour through the QP screen: pop-up windows, the back key and the
 * progress bar. Each screen starts with minimal payment extras, an empty CallerData and a
 * navigation flag. That flag decides whether back walks the page history.
 */
package it.evroza.xpay.webviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import callbacks.CallerData;
import js.JsInterface;
import res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class WebViewShellTest {

    private ActivityFrontOfficeQP start(boolean navigation) {
        Intent intent = new Intent()
                .putExtra("alias", "ALIAS").putExtra("codTrans", "T1").putExtra("divisa", "EUR")
                .putExtra("importo", 100L).putExtra("mac", "M").putExtra("ActivityCaller", new CallerData())
                .putExtra("navigation", navigation);
        return Robolectric.buildActivity(ActivityFrontOfficeQP.class, intent).setup().get();
    }

    @Test
    public void popUpOpensInANewWebViewHandedOverByTheTransportAndClosesAgain() {
        WebView page = start(true).findViewById(ResourceIds.webView);
        // An inner-class instance bound to page; the chrome client is expected to put the new
        // WebView into it.
        WebView.WebViewTransport transport = page.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);

        // Returning true accepts the window request; the message carries the transport back to the
        // requester.
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, message));

        // The pop-up is laid over the page as its only child and is the same WebView the transport
        // hands over.
        assertEquals(1, page.getChildCount());
        assertSame(page.getChildAt(0), transport.getWebView());

        WebView popUp = transport.getWebView();
        // Closing goes through the pop-up's own chrome client, which removes it from the page and
        // destroys it.
        shadowOf(popUp).getWebChromeClient().onCloseWindow(popUp);
        assertEquals(0, page.getChildCount());
        assertTrue(shadowOf(popUp).wasDestroyCalled());
    }

    @Test
    public void backGoesBackInThePageOrClosesTheScreenAndIsIgnoredOnceCompleted() {
        ActivityFrontOfficeQP activity = start(true);
        ShadowWebView page = shadowOf((WebView) activity.findViewById(ResourceIds.webView));
        page.setCanGoBack(true);
        // With history and navigation on, back steps back in the page once and keeps the screen
        // open.
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        ((JsInterface) page.getJavascriptInterface("XPaySdkAndroidInterface")).onPaymentCompleted();
        // After onPaymentCompleted on the JavaScript interface, back does nothing: goBack stays at
        // one call and the screen stays open.
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        ActivityFrontOfficeQP withoutHistory = start(false);
        ShadowWebView other = shadowOf((WebView) withoutHistory.findViewById(ResourceIds.webView));
        other.setCanGoBack(true);
        // With navigation off, back closes the screen even though the page could go back.
        withoutHistory.onBackPressed();
        assertEquals(0, other.getGoBackInvocations());
        assertTrue(withoutHistory.isFinishing());
    }

    @Test
    public void progressBarShowsWhileAPageLoads() {
        ActivityFrontOfficeQP activity = start(true);
        WebView page = activity.findViewById(ResourceIds.webView);
        View progressBar = activity.findViewById(ResourceIds.progressBar);

        // Visible from page start to page finish, then GONE rather than merely INVISIBLE.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://gateway.payments.example/", null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://gateway.payments.example/");
        assertEquals(View.GONE, progressBar.getVisibility());
    }
}
