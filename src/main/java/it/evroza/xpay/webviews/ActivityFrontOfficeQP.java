/*
 * Reads payment fields from the launching Intent, URL-encodes them, joins them into a form body
 * and POSTs that body to the dispatcher servlet under Urls.baseUrl inside the WebView. The base
 * activity's onCreate calls readIntentExtras, then configureWebView, then loadContent, so the
 * fields are filled and PaymentWebViewClient is installed before the POST starts. The return and
 * cancel URLs are fixed in code, not taken from the Intent. loadContent overwrites each field with
 * its encoded form, so the fields hold raw values only until it runs.
 */
package it.evroza.xpay.webviews;

import callbacks.CallerData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.payment.web.PaymentWebViewClient;

import core.Environment;
import logging.Logger;
import core.Urls;

/**
 * Front office QP payments
 */
public class ActivityFrontOfficeQP extends BaseWebViewActivity {

    /** The alias */
    private String alias;

    /** The order id */
    private String codTrans;

    /** The currency code */
    private String currency;

    /** The amount */
    private long amount;

    /** The mac */
    private String mac;

    /** The return URL */
    private String returnUrl;

    /** The cancel URL */
    private String cancelUrl;

    /** Extra keys */
    private Map<String, String> extraKeys;

    /** The POST data */
    private String postData;

    /** The caller data */
    private CallerData caller;

    @Override
    void readIntentExtras() {
        super.readIntentExtras();
        this.alias = getIntent().getStringExtra("alias");
        this.codTrans = getIntent().getStringExtra("codTrans");
        this.currency = getIntent().getStringExtra("divisa");
        // A missing amount becomes 0, and it is sent as plain digits, which need no encoding.
        this.amount = getIntent().getLongExtra("importo", 0);
        this.mac = getIntent().getStringExtra("mac");
        this.environment = (Environment) getIntent().getSerializableExtra("environment");
        this.returnUrl = "https://sdk.xpay.it/";
        this.cancelUrl = "https://sdk.xpay.it/annulment";
        // Null when the Intent has no extra keys; both loops in loadContent check for that.
        this.extraKeys = (HashMap<String, String>) getIntent().getSerializableExtra("extraKeys");
        this.caller = getIntent().getParcelableExtra("ActivityCaller");
    }

    @Override
    void loadContent() {
        try {
            // For example, "a b&c" becomes "a+b%26c", so a value cannot break the key=value&…
            // layout.
            alias = URLEncoder.encode(alias, "UTF-8");
            codTrans = URLEncoder.encode(codTrans, "UTF-8");
            currency = URLEncoder.encode(currency, "UTF-8");
            mac = URLEncoder.encode(mac, "UTF-8");
            returnUrl = URLEncoder.encode(returnUrl, "UTF-8");
            cancelUrl = URLEncoder.encode(cancelUrl, "UTF-8");
            if (extraKeys != null) {
                for (Map.Entry<String, String> entry : extraKeys.entrySet()) {
                    // put on an existing key only replaces its value, so the map keeps its
                    // structure while it is iterated.
                    extraKeys.put(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.log(e.getMessage());
        }
        postData = "alias=" + alias + "&codTrans=" + codTrans + "&divisa=" +
                currency+ "&importo=" + amount + "&mac="+ mac + "&url=" +
                returnUrl + "&url_back=" + cancelUrl;
        // Extra pairs follow the fixed fields in the HashMap's iteration order; only their values
        // were encoded, not their keys.
        if(extraKeys != null && extraKeys.size() > 0) {
            for (Map.Entry<String, String> entry : this.extraKeys.entrySet()) {
                this.postData = this.postData + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        this.webView.postUrl(Urls.baseUrl + "/ecomm/ecomm/DispatcherServlet", this.postData.getBytes());
    }

    @Override
    void configureWebView() {
        super.configureWebView();
        webView.setWebViewClient(new PaymentWebViewClient(caller, this));
    }

}
