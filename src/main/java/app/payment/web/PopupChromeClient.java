/*
 * Lets pages in a WebView open pop-up windows by creating a child WebView for each one and
 * removing it when the page closes it. onCreateWindow builds the child, stacks it over the opener
 * and hands it to the engine; onCloseWindow detaches and destroys it.
 */
package app.payment.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class PopupChromeClient extends WebChromeClient {

	private Context context;
    
    public PopupChromeClient(Context context) {
    	this.context = context;
    }

    // Opens pop-up windows in a new WebView added on top of the current one
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
       // The shared CookieManager applies this to the whole app, not just to the pop-up.
       CookieManager.getInstance().setAcceptCookie(true);

       WebView newWebView = new WebView(context);
       newWebView.setVerticalScrollBarEnabled(false);
       newWebView.setHorizontalScrollBarEnabled(false);
       newWebView.setWebViewClient(new WebViewClient());
       // Reusing this client lets the pop-up open further pop-ups the same way; the plain
       // WebViewClient keeps its navigation inside the new view.
       newWebView.setWebChromeClient(this);
       WebSettings settings = newWebView.getSettings();
       settings.setJavaScriptEnabled(true);
       settings.setAppCacheEnabled(true);
       settings.setJavaScriptCanOpenWindowsAutomatically(true);
       settings.setSupportMultipleWindows(true);
       newWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

       // The child fills the opener, which as a ViewGroup draws it over its own page.
       view.addView(newWebView);
       WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
       transport.setWebView(newWebView);
       // Sending the message after setWebView makes the engine load the pop-up into the new view;
       // returning true reports that a window was made.
       resultMsg.sendToTarget();

       return true;
    }

    // Removes a pop-up that its page closes
    @Override
    public void onCloseWindow(WebView window) {
       ((ViewGroup) window.getParent()).removeView(window);
       // The view is detached before it is destroyed.
       window.destroy();
    }
}
