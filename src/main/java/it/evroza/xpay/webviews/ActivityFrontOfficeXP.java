/*
 * Builds the form POST that opens the hosted payment page: it reads terminal, order, amount and
 * other fields from the launching Intent, URL-encodes them and sends them to the dispatcher
 * servlet under Urls.baseUrl in the WebView. The base activity's onCreate runs readIntentExtras,
 * configureWebView and loadContent in that order, so ResultWebViewClient is in place before the
 * request is made. The result, annulment and error URLs are fixed in code. The values travel
 * between methods as instance fields, and loadContent replaces each field with its encoded form.
 */
package it.evroza.xpay.webviews;

import callbacks.CallerData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.payment.web.ResultWebViewClient;

import core.Environment;
import logging.Logger;
import core.Urls;

/** Activity of the web page PWI */
public class ActivityFrontOfficeXP extends BaseWebViewActivity {

    /** The merchants' id */
    private String terminalId;
    
    /** The order ID */
    private String transactionId;
    
    /** The currency code */
    private int currency;
    
    /** The total amount */
    private String amount;
    
    /** The mac */
    private String mac;
    
    /** The payment action */
    private String actionCode;

    /** The language to use */
    private String language;
    
    /** The server callback URL */
    private String notificationUrl;
    
    /** The version code */
    private  String  versionCode;
    
    /** The email */
    private String email;

    /** The platform */
    private String coPlatform;

    /** Order description */
    private String orderDesc;
    
    /** The message type */
    private String messageType;
    
    /** The success URL */
    private String resultUrl;

    /** The cancel URL */
    private String annulmentUrl;
    
    /** The error URL */
    private String errorUrl;

    /** Extra keys */
    private Map<String, String> extraKeys;

    /** The caller data */
    private CallerData caller;

    /** The POST data */
    private String postData;


    @Override
    void readIntentExtras() {
        super.readIntentExtras();
        this.terminalId = getIntent().getStringExtra("TERMINAL_ID");
        this.transactionId = getIntent().getStringExtra("TRANSACTION_ID");
        // 978 is used when the extra is absent; the int goes into the body as digits, without
        // encoding.
        this.currency = getIntent().getIntExtra("CURRENCY", 978);
        this.amount = getIntent().getStringExtra("AMOUNT");
        this.actionCode = getIntent().getStringExtra("ACTION_CODE");
        this.language = getIntent().getStringExtra("LANGUAGE");
        this.notificationUrl = getIntent().getStringExtra("NOTIFICATION_URL");
        this.versionCode = getIntent().getStringExtra("VERSION_CODE");
        this.email = getIntent().getStringExtra("EMAIL");
        this.coPlatform = getIntent().getStringExtra("CO_PLATFORM");
        this.orderDesc = getIntent().getStringExtra("ORDER_DESC");
        this.messageType = getIntent().getStringExtra("MESSAGE_TYPE");
        this.mac = getIntent().getStringExtra("MAC");
        this.environment = (Environment) getIntent().getSerializableExtra("environment");
        // These three URLs are constants, never null, so they go straight to URLEncoder rather
        // than through encode.
        this.resultUrl = "https://sdk.xpay.it/result";
        this.annulmentUrl = "https://sdk.xpay.it/annullment";
        this.errorUrl = "https://sdk.xpay.it/error";
        // Null when no extra keys were passed; both loops in loadContent check for that.
        this.extraKeys = (HashMap<String, String>) getIntent().getSerializableExtra("extraKeys");
        this.caller = getIntent().getParcelableExtra("ActivityCaller");
    }

    @Override
    void loadContent() {
        try {
            // Each string field is URL-encoded before it is joined into the form body. A missing
            // extra is sent as an empty field.
            terminalId = encode(terminalId);
            // Each of these calls can only throw UnsupportedEncodingException; in that case the
            // exception is logged and the body is built from the fields as they stand.
            transactionId = encode(transactionId);
            amount = encode(amount);
            actionCode = encode(actionCode);
            language = encode(language);
            notificationUrl = encode(notificationUrl);
            versionCode = encode(versionCode);
            email = encode(email);
            coPlatform = encode(coPlatform);
            orderDesc = encode(orderDesc);
            messageType = encode(messageType);
            mac = encode(mac);
            resultUrl = URLEncoder.encode(resultUrl, "UTF-8");
            annulmentUrl = URLEncoder.encode(annulmentUrl, "UTF-8");
            errorUrl = URLEncoder.encode(errorUrl, "UTF-8");
            if (extraKeys != null) {
                for (Map.Entry<String, String> entry : extraKeys.entrySet()) {
                    // Replacing the value of an existing key is not a structural change, so this
                    // loop can keep iterating the same map.
                    extraKeys.put(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.log(e.getMessage());
        }
        // Field names are fixed. resultUrl is sent under CHROME_RESULT_URL. CURRENCY is the raw
        // int, for example "CURRENCY=978" when no extra was given.
        postData = "TERMINAL_ID=" + terminalId + "&" +
                "TRANSACTION_ID=" + transactionId + "&" +
                "CURRENCY=" + currency + "&" +
                "AMOUNT=" + amount + "&" +
                "MAC=" + mac + "&" +
                "ACTION_CODE=" + actionCode + "&" +
                "LANGUAGE=" + language + "&" +
                "NOTIFICATION_URL=" + notificationUrl + "&" +
                "VERSION_CODE=" + versionCode + "&" +
                "EMAIL=" + email + "&" +
                "CO_PLATFORM=" + coPlatform + "&" +
                "ORDER_DESC=" + orderDesc + "&" +
                "MESSAGE_TYPE=" + messageType + "&" +
                "CHROME_RESULT_URL=" + resultUrl + "&" +
                "ANNULMENT_URL=" + annulmentUrl + "&" +
                "ERROR_URL=" + errorUrl;
        // Extra pairs are appended after the fixed fields in HashMap iteration order; their keys
        // are sent as given.
        if(extraKeys != null && extraKeys.size() > 0) {
            for (Map.Entry<String, String> entry : this.extraKeys.entrySet()) {
                this.postData = this.postData + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // The body holds only URL-encoded ASCII, so getBytes yields the same bytes for any
        // ASCII-compatible default charset.
        this.webView.postUrl(Urls.baseUrl + "/ecomm/ecomm/DispatcherServlet", this.postData.getBytes());
    }

    /** URL-encodes an extra; a missing one becomes empty */
    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    @Override
    void configureWebView() {
        super.configureWebView();
        webView.setWebViewClient(new ResultWebViewClient(caller, this));
    }

}
