package it.evroza.xpay.webviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.payment.web.PopupChromeClient;

import js.JsCallback;
import js.JsInterface;

import res.LayoutId;
import res.ResourceIds;

import core.Environment;

/**
 * This abstract implementations of {@link Activity} will show a {@link WebView} and apply some of
 * the logic in common to every type of Activity.
 * Contains a {@link JsInterface} which is going to be called from the JavaScript side
 */
public abstract class BaseWebViewActivity extends Activity {

    /** The web view for the content to show */
    protected WebView webView;
    
    /** Flag whether the navigation is enabled */
    private boolean navigationEnabled;

    /** Set when the page reports completion through the JavaScript interface */
    protected boolean paymentCompleted;

    /** The environment to use */
    protected Environment environment;

    private void bindWebView() {
        webView = findViewById(ResourceIds.webView);
    }

    void readIntentExtras() {
        // Back navigation inside the page is on unless the intent sets "navigation" to false.
        navigationEnabled = getIntent().getBooleanExtra("navigation", true);
    }

    abstract void loadContent();

    /**
     * Subclasses call super first, then install their own WebViewClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    void configureWebView() {
        webView.setWebChromeClient(new PopupChromeClient(this));
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // Page scripts reach this object under the name "XPaySdkAndroidInterface". Renaming it
        // breaks the page's completion call.
        webView.addJavascriptInterface(new JsInterface(new JsCallback() {
            @Override
            public void onPaymentCompleted() {
                paymentCompleted = true;
            }
        }), "XPaySdkAndroidInterface");
    }

    @Override
    public void onBackPressed() {
        // Once the page has reported completion, back presses are ignored completely.
        if (!paymentCompleted) {
            if (navigationEnabled && webView.canGoBack()) webView.goBack();
            else super.onBackPressed();
        }
    }

    /**
     * Extras are read before configuring because subclasses choose their client from them. The
     * view is bound before configureWebView uses it. Content loads last, so the client and the JS
     * interface are already in place for the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutId.webViewActivity);
        readIntentExtras();
        bindWebView();
        configureWebView();
        loadContent();
    }

}
