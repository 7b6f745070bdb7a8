/*
 * Gives the tests in this package the URL and decoded body of the last form a screen posted to its
 * WebView.
 */
package it.evroza.xpay.webviews;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow, recording the form that a screen posts */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {

    String postedUrl;

    String postedBody;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedBody = new String(postData);
    }
}
