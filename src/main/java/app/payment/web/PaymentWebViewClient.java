/*
 * Turns the redirect from a payment page in a WebView into a callback on the caller's payment
 * handler. shouldOverrideUrlLoading and onLoadResource both send any URL containing the
 * sdk.xpay.it host to handleUrl. handleUrl parses the query into a TransactionResult with
 * parseParams, checks its MAC on the success path, picks onSuccess, onAnnulment or onError by the
 * part before '?', and finishes the activity. Page start and finish show and hide the activity's
 * progress bar.
 */
package app.payment.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import exceptions.MissingParamException;
import exceptions.UrlFormatException;
import callbacks.CallerData;
import listeners.CancelListener;
import listeners.ErrorListener;
import listeners.RecurrenceData;
import validation.MacValidator;
import res.ResourceIds;
import errors.ErrorDetail;
import responses.PaymentResponse;
import transactions.TransactionResult;
import logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PaymentWebViewClient extends WebViewClient {
    protected ErrorListener errorListener;
    protected RecurrenceData resultListener;
    protected CancelListener cancelListener;
    protected Activity activity;
    private ProgressBar progressBar;
    /**
     * Holds the handlers that handleUrl calls; only the CallerData constructor sets it, so every
     * other constructor leaves it null.
     */
    CallerData paymentListener;

    public PaymentWebViewClient(CallerData paymentListener, Activity activity) {
        this(activity);
        this.paymentListener = paymentListener;
    }


    /**
     * Every public constructor chains here, so the progress bar is looked up once per instance;
     * the activity's layout must already hold that id, or findViewById returns null and the page
     * callbacks fail on it.
     */
    PaymentWebViewClient(Activity activity) {
        this.activity = activity;
        findProgressBar();
    }

    public PaymentWebViewClient(ErrorListener errorListener, Activity activity) {
        this(activity);
        this.errorListener = errorListener;
    }

    public PaymentWebViewClient(RecurrenceData resultListener, Activity activity) {
        this(activity);
        this.resultListener = resultListener;
    }

    public PaymentWebViewClient(CancelListener cancelListener, Activity activity) {
        this(activity);
        this.cancelListener = cancelListener;
    }

    private void findProgressBar() {
        progressBar = activity.findViewById(ResourceIds.progressBar);
    }

    // Parses a query string; keys that are not known go into the extra parameters
    protected TransactionResult parseParams(String query) {
    	
        // Fields absent from the query keep these defaults: null for the strings and 0 for
        // importo.
        String alias = null;
        long importo = 0;
        String codTrans = null;
        String divisa = null;
        String brand = null;
        String mac = null;
        String esito = null;
        String data = null;
        String orario = null;
        String codAut = null;
        Map<String, String> extraParameters = new HashMap<>();
        // Only the piece after the first '=' is used, so "k=a=b" yields "a"; a pair with no '='
        // gets a null value.
        for (String paramPair : query.split("&")) {
            String[] splitPair = paramPair.split("=");
            String name = splitPair[0];
            String value = null;
            if (splitPair.length > 1) {
                if (splitPair[1] != null) {
                    try {
                        // On a decode failure the error is logged and value stays null.
                        value = URLDecoder.decode(splitPair[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.error(e.getMessage());
                    }
                }
            }
            // Names match case-sensitively and a repeated key keeps its last value. importo goes
            // through Long.parseLong, so a missing or non-numeric value throws
            // NumberFormatException out of this method. Unknown names, including the empty name
            // from an empty query, go to extraParameters.
            if (name.equals("alias")) alias = value;
            else if (name.equals("importo")) importo = Long.parseLong(value);
            else if (name.equals("codTrans")) codTrans = value;
            else if (name.equals("divisa")) divisa = value;
            else if (name.equals("brand")) brand = value;
            else if (name.equals("mac")) mac = value;
            else if (name.equals("esito")) esito = value;
            else if (name.equals("data")) data = value;
            else if (name.equals("orario")) orario = value;
            else if (name.equals("codAut")) codAut = value;
            else extraParameters.put(name, value);
        }
        return new TransactionResult(alias, importo, codTrans, divisa, brand, mac, esito, data, orario, codAut, extraParameters);
    }

    // Passes the outcome carried by an SDK URL to the payment handler, then closes the activity
    protected void handleUrl(String url) throws UrlFormatException {
        // With no '?' the URL falls to the generic error branch; with several, only the text
        // between the first and second '?' is parsed.
        String[] split = url.split("\\?");
        if (split.length > 1) {
            TransactionResult result = parseParams(split[1]);
            // Only the exact base URL with its trailing slash counts as success. A failed MAC
            // check still reports through onSuccess, with the result marked failed and a MAC_ERROR
            // attached.
            if ("https://sdk.xpay.it/".equals(split[0])) {
                if (!MacValidator.validate(result)) {
                    result.setError(new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!"));
                    result.markFailed();
                }
                paymentListener.paymentHandler.onSuccess(result);
            } else if ("https://sdk.xpay.it/annulment".equals(split[0])) {
                paymentListener.paymentHandler.onAnnulment(result);
            } else {
                paymentListener.paymentHandler.onError(new PaymentResponse(new ErrorDetail("1", "Generic error")));
            }
        } else {
            paymentListener.paymentHandler.onError(new PaymentResponse(new ErrorDetail("1", "Generic error")));
        }
        // Every branch that returns normally closes the activity.
        activity.finish();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // The host string may appear anywhere in the URL; exceptions from handleUrl are logged and
        // not rethrown.
        if (url.contains("https://sdk.xpay.it")) {
            try {
                handleUrl(url);
            } catch (UrlFormatException | MissingParamException e) {
                Logger.error(e.getMessage());
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        Logger.debug("Finished loading WebView page: " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
        Logger.debug("Start loading WebView page: " + url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient handling cancels the load; the certificate's issuer, subject
        // and validity dates are then logged.
        super.onReceivedSslError(view, handler, error);
        Logger.error("Error on SSL. Certificate:\n" +
                "Issued by: " + error.getCertificate().getIssuedBy().getCName() + "\n" +
                "Issued to: " + error.getCertificate().getIssuedTo().getCName() + "\n" +
                "Valid not before: " + error.getCertificate().getValidNotBeforeDate() + "\n" +
                "Valid not after: " + error.getCertificate().getValidNotAfterDate());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("https://sdk.xpay.it")) {
            try {
                handleUrl(url);
            } catch (UrlFormatException | MissingParamException e) {
                Logger.error(e.getMessage());
            }
            // Returning true keeps the WebView from loading the SDK URL itself; any other URL
            // returns false and loads normally.
            return true;
        } else return false;
    }
	

}
