/*
 * Reads the result redirect of a payment flow and reports it to the caller's resultHandler instead
 * of the paymentHandler. It keeps the parent's URL interception and progress bar but replaces
 * handleUrl. A /result URL has its query parsed into TransactionDetails by parseTransaction and is
 * checked by MacValidator; an annullment URL calls onCancel. Any other URL becomes an error, read
 * by parseResponse when a query is present. The activity finishes after any branch that completes.
 */
package app.payment.web;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import exceptions.UrlFormatException;
import callbacks.CallerData;
import validation.MacValidator;
import errors.ErrorDetail;
import responses.PaymentResponse;
import transactions.TransactionDetails;
import logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ResultWebViewClient extends PaymentWebViewClient {

    /**
     * paymentListener must carry a resultHandler, since every branch of handleUrl calls it.
     */
    public ResultWebViewClient(CallerData paymentListener, Activity activity){
        super(paymentListener, activity);
    }

    @Override
    protected void handleUrl(String url) throws UrlFormatException {
        String[] split = url.split("\\?");
        // Stays null when the URL has no query, and is passed as is to MacValidator on the /result
        // path.
        TransactionDetails transaction = null;
        if (split.length > 1) {
            transaction = parseTransaction(split[1]);
        }
        // split[0] is the whole URL when there is no '?', so exact comparison of the base part
        // decides the branch.
        if ("https://sdk.xpay.it/result".equals(split[0])) {
            if (MacValidator.validate(transaction)) {
                paymentListener.resultHandler.onSuccess(transaction);
            } else {
                // This response carries TRANSACTION_KO, the current epoch milliseconds as its time
                // stamp, and no operation id or MAC.
                paymentListener.resultHandler.onError(new PaymentResponse("TRANSACTION_KO", null, String.valueOf(System.currentTimeMillis()), null, new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
            }
        } else if ("https://sdk.xpay.it/annullment".equals(split[0])) {
        	paymentListener.resultHandler.onCancel();
        } else {
            if (split.length > 1) {
                // The codice and messaggio of the query become the ErrorDetail of this response.
                paymentListener.resultHandler.onError(parseResponse(split[1]));
            } else {
            	paymentListener.resultHandler.onError(new PaymentResponse(new ErrorDetail("0", "Generic error!")));
            }
        }
        activity.finish();
    }

    /**
     * Names match case-sensitively, so RESPONSE and MAC are upper case while timeStamp and
     * idOperazione are mixed; a pair without '=' gets null and unknown names go to
     * extraParameters.
     */
    protected PaymentResponse parseResponse(String query) {
        Map<String, String> extraParameters = new HashMap<>();
        String response = null;
        String idOperation = null;
        String mac = null;
        String timeStamp = null;
        String codice = null;
        String messaggio = null;
        for (String paramPair : query.split("&")) {
            String[] splitPair = paramPair.split("=");
            String name = splitPair[0];
            String value = null;
            if (splitPair.length > 1) {
                if (splitPair[1] != null) {
                    try {
                        value = URLDecoder.decode(splitPair[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.error(e.getMessage());
                    }
                }
            }
            if (name.equals("codice")) codice = value;
            else if (name.equals("messaggio")) messaggio = value;
            else if (name.equals("RESPONSE")) response = value;
            else if (name.equals("timeStamp")) timeStamp = value;
            else if (name.equals("idOperazione")) idOperation = value;
            else if (name.equals("MAC")) mac = value;
            else extraParameters.put(name, value);
        }
        // An ErrorDetail is always built, with a null code and message when the query lacks codice
        // and messaggio.
        return new PaymentResponse(response, idOperation, timeStamp, mac, new ErrorDetail(codice, messaggio), extraParameters);
    }

    /**
     * CURRENCY is parsed with Integer.parseInt, so a missing or non-numeric value throws
     * NumberFormatException out of this method, while AMOUNT is kept as text.
     */
    protected TransactionDetails parseTransaction(String query) {
        String importo = null;
        String region = null;
        String productType = null;
        String transactionId = null;
        String language = null;
        String email = null;
        int currency = 0;
        String type = null;
        String transactionTime = null;
        String response = null;
        String transactionDate = null;
        String liabilityShift = null;
        String brand = null;
        String mac = null;
        String merchantNumber = null;
        String authCode = null;
        String country = null;
        String alias = null;
        Map<String, String> extraParameters = new HashMap<>();
        // Only the text after the first '=' of each pair is decoded; a decode failure is logged
        // and leaves the value null.
        for (String paramPair : query.split("&")) {
            String[] splitPair = paramPair.split("=");
            String name = splitPair[0];
            String value = null;
            if (splitPair.length > 1) {
                if (splitPair[1] != null) {
                    try {
                        value = URLDecoder.decode(splitPair[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.error(e.getMessage());
                    }
                }
            }
            if (name.equals("alias")) alias = value;
            else if (name.equals("TRANSACTION_ID")) transactionId = value;
            else if (name.equals("RESPONSE")) response = value;
            else if (name.equals("TRANSACTION_TIME")) transactionTime = value;
            else if (name.equals("AUTH_CODE")) authCode = value;
            else if (name.equals("TRANSACTION_DATE")) transactionDate = value;
            else if (name.equals("MAC")) mac = value;
            else if (name.equals("$BRAND")) brand = value;
            else if (name.equals("CURRENCY")) currency = Integer.parseInt(value);
            else if (name.equals("TRANSACTION_TYPE")) type = value;
            else if (name.equals("AMOUNT")) importo = value;
            else if (name.equals("region")) region = value;
            else if (name.equals("country")) country = value;
            else if (name.equals("productType")) productType = value;
            else if (name.equals("liabilityShift")) liabilityShift = value;
            else if (name.equals("EMAIL")) email = value;
            else if (name.equals("LANGUAGE")) language = value;
            else if (name.equals("merchantnumber")) merchantNumber = value;
            else extraParameters.put(name, value);
        }
        Date timestamp = null;
        // TRANSACTION_DATE and TRANSACTION_TIME are joined with a space to fit this pattern and
        // read in the device's default time zone. When either is missing, the text holds the word
        // null, parsing fails, the error is logged and timestamp stays null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
        try {
			timestamp = dateFormat.parse(transactionDate + " " + transactionTime);
		} catch (ParseException e) {
	        Logger.error(e.getMessage());
		}
        return new TransactionDetails(alias, transactionId, response, authCode, timestamp, brand, currency, type, importo, region, country, productType, liabilityShift, mac, email, language, merchantNumber, extraParameters);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // As in the parent, the default handling cancels the load before the certificate details
        // are logged.
        super.onReceivedSslError(view, handler, error);
        Logger.error("Error on SSL. Certificate:\n" +
                "Issued by: " + error.getCertificate().getIssuedBy().getCName() + "\n" +
                "Issued to: " + error.getCertificate().getIssuedTo().getCName() + "\n" +
                "Valid not before: " + error.getCertificate().getValidNotBeforeDate() + "\n" +
                "Valid not after: " + error.getCertificate().getValidNotAfterDate());
    }
}
