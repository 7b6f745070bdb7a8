/*
 * Turns the redirect that ends a secure card web flow into a callback on one of several static
 * result listeners. Each constructor sets exactly one caller field, and handleUrl picks the
 * listener family by checking nonceApi, then threeDsApi, then payRicoApi, and then picks the
 * listener by comparing that field with known caller constants. handleUrl splits the callback URL
 * and parseResult reads the shared status fields. On success one of four nonce parsers builds the
 * response; on failure parseErrorResult does. The MAC of the built response is checked before
 * delivery. Every parser scans the same query string independently, so their order does not
 * matter.
 */
package app.xpay;

import android.app.Activity;

import app.payment.web.PaymentWebViewClient;

import callers.HpCaller;
import callers.PrimiCaller;
import callers.RecurrenceCaller;

import listeners.CancelListener;
import listeners.ErrorListener;
import listeners.RecurrenceData;

import exceptions.MissingParamException;
import exceptions.UrlFormatException;

import validation.MacValidator;

import errors.ErrorDetail;

import responses.PaymentResponse;

import result.PaymentResult;

import nonce.CreateNonceResponse;

import primi.PrimoThreeDsResponse;
import primi.VerifyCardResponse;

import recurrence.ThreeDsResponse;

import logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * WebView client for the result page; the superclass is given the listener and the activity, and
 * handleUrl is its hook for each loaded URL.
 */
public class ThreeDSecureClient extends PaymentWebViewClient {

    /**
     * At most one of these three fields is non-null per instance, because each constructor assigns
     * only its own one; that field decides both the listener family and, through equals on caller
     * constants, the listener within it.
     */
    private HpCaller nonceApi;
    private PrimiCaller threeDsApi;
    private RecurrenceCaller payRicoApi;

    /**
     * Nonce-creation flow: the cancel listener goes to the superclass and the caller into
     * nonceApi, leaving threeDsApi and payRicoApi null.
     */
    public ThreeDSecureClient(CancelListener cancelListener, Activity activity, HpCaller api) {
        super(cancelListener, activity);
        this.nonceApi = api;
    }

    /**
     * Serves two flows, first 3DS payment and card verification, which handleUrl later tells apart
     * by comparing threeDsApi with two PrimiCaller constants.
     */
    public ThreeDSecureClient(ErrorListener errorListener, Activity activity, PrimiCaller api) {
        super(errorListener, activity);
        this.threeDsApi = api;
    }

    /**
     * Recurring-payment flow; handleUrl accepts only API_CREA_NONCE_PAGA_RICO_3DS here and throws
     * RuntimeException for any other caller value.
     */
    public ThreeDSecureClient(RecurrenceData resultListener, Activity activity, RecurrenceCaller api) {
        super(resultListener, activity);
        this.payRicoApi = api;
    }

    // Intercepts the gateway redirect and forwards the outcome to the listener of the API in use
    @Override
    protected void handleUrl(String callbackUrl) {
        // URLs outside the gateway host are ignored here: no listener is called and the activity
        // is not finished.
        if(callbackUrl.contains("https://sdk.xpay.it")) {
            // split takes a regular expression, so the question mark is escaped; for
            // base/result?esito=OK&mac=ab, split[0] is base/result and split[1] is
            // esito=OK&mac=ab.
            String[] split = callbackUrl.split("\\?");
            String rawUrl = split[0];
            String query;

            try {
                // With no query part the query is the empty string, which every parser turns into
                // one empty key that matches nothing, leaving all parsed fields null; otherwise
                // the text is turned into bytes with the platform charset and read back as UTF-8.
                query = split.length > 1 ? new String(split[1].getBytes(), "UTF-8") : "";
            } catch (UnsupportedEncodingException e) {
                Logger.log(e.getMessage());
                query = null;
            }

            // Only the exact result address is parsed; any other address on the same host goes to
            // the generic 500 branch below.
            if (rawUrl.equals("https://sdk.xpay.it/result")) {
                // The shared status, operation id, timestamp and MAC are read once here, and both
                // the success and the error parsers copy them from paymentResult.
                PaymentResult paymentResult = parseResult(query);

                try {
                    // Success path; a set caller field holding an unexpected value throws
                    // RuntimeException, which neither catch clause below handles, so it leaves
                    // handleUrl without finishing the activity.
                    if (paymentResult.isSuccess()) {
                        if (this.nonceApi != null) {
                            if(this.nonceApi.equals(HpCaller.API_CREA_NONCE)) {
                                CreateNonceResponse response = parseCreateNonceResult(query, paymentResult);

                                // The MAC check runs on the fully built response; on a mismatch
                                // the listener gets a PaymentResponse carrying code MAC_ERROR
                                // instead of the nonce response.
                                if(MacValidator.validate(response))
                                    NonceCallbacks.resultListener.onNonceCreated(response);
                                else
                                    NonceCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
                            }
                            else
                                throw new RuntimeException("Callback error!");
                        } else if (this.threeDsApi != null) {
                            // Both threeDsApi flows read the same xpayNonce parameter, but each
                            // builds its own response type and reports to its own listener in
                            // ThreeDsCallbacks.
                            if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)){
                                PrimoThreeDsResponse response = parsePrimo3dsResult(query, paymentResult);

                                if(MacValidator.validate(response))
                                    ThreeDsCallbacks.primoResultListener.onNonceCreated(response);
                                else
                                    ThreeDsCallbacks.primoResultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
                            }
                            else if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_VERIFICA_CARTA)) {
                                VerifyCardResponse response = parseVerifyCardResult(query, paymentResult);

                                if(MacValidator.validate(response))
                                    ThreeDsCallbacks.verifyCardResultListener.onNonceCreated(response);
                                else
                                    ThreeDsCallbacks.verifyCardResultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
                            }
                            else
                                throw new RuntimeException("Callback error!");
                        } else if (this.payRicoApi != null){
                            // Recurring flow: same nonce parsing and MAC check as above, delivered
                            // to PayRicoCallbacks.
                            if(this.payRicoApi.equals(RecurrenceCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                                ThreeDsResponse response = parse3dsResult(query, paymentResult);

                                if(MacValidator.validate(response))
                                    PayRicoCallbacks.resultListener.onNonceCreated(response);
                                else
                                    PayRicoCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
                            }
                            else
                                throw new RuntimeException("Callback error!");
                        }
                        else
                            throw new RuntimeException();
                    } else {
                        // Failure path: the error code and message come from the codice and
                        // messaggio parameters and are combined with the status fields already
                        // read into paymentResult.
                        PaymentResponse response = parseErrorResult(query, paymentResult);

                        if(this.nonceApi != null) {
                            // A valid error response reaches the listener unchanged; when its MAC
                            // does not match it is replaced by a MAC_ERROR response, so the
                            // listener gets exactly one call either way.
                            if(MacValidator.validate(response)) {
                                if(this.nonceApi.equals(HpCaller.API_CREA_NONCE))
                                    NonceCallbacks.resultListener.onResponse(response);
                                else
                                    throw new RuntimeException("Callback error!");
                            }
                            else {
                                if(this.nonceApi.equals(HpCaller.API_CREA_NONCE))
                                    NonceCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
                                else
                                    throw new RuntimeException("Callback error!");
                            }
                        }
                        else if(this.threeDsApi != null){
                            // Same check as the nonce branch, with the listener chosen from the
                            // two threeDsApi constants.
                            if(MacValidator.validate(response)) {
                                if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS))
                                    ThreeDsCallbacks.primoResultListener.onResponse(response);
                                else if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_VERIFICA_CARTA))
                                    ThreeDsCallbacks.verifyCardResultListener.onResponse(response);
                                else
                                    throw new RuntimeException("Callback error!");
                            } else {
                                if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS))
                                    ThreeDsCallbacks.primoResultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
                                else if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_VERIFICA_CARTA))
                                    ThreeDsCallbacks.verifyCardResultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
                                else
                                    throw new RuntimeException("Callback error!");
                            }
                        }
                        else if(this.payRicoApi != null){
                            // Recurring flow accepts only its one constant here as well.
                            if(MacValidator.validate(response)) {
                                if(this.payRicoApi.equals(RecurrenceCaller.API_CREA_NONCE_PAGA_RICO_3DS))
                                    PayRicoCallbacks.resultListener.onResponse(response);
                                else
                                    throw new RuntimeException("Callback error!");
                            } else {
                                if(this.payRicoApi.equals(RecurrenceCaller.API_CREA_NONCE_PAGA_RICO_3DS))
                                    PayRicoCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
                                else
                                    throw new RuntimeException("Callback error!");
                            }
                        }
                        else throw new RuntimeException();
                    }
                }
                catch (UrlFormatException exc) {
                    // A UrlFormatException from any call in the try block is reported as code
                    // MAC_ERROR with the exception's own message, routed by the same caller checks
                    // as the normal result.
                    if(this.nonceApi != null) {
                        if (this.nonceApi.equals(HpCaller.API_CREA_NONCE))
                            NonceCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", exc.getMessage())));
                        else
                            throw new RuntimeException("Callback error!");
                    }
                    else if(this.threeDsApi != null) {
                        if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS))
                            ThreeDsCallbacks.primoResultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", exc.getMessage())));
                        else if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_VERIFICA_CARTA))
                            ThreeDsCallbacks.verifyCardResultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", exc.getMessage())));
                        else
                            throw new RuntimeException("Callback error!");
                    }
                    else if(this.payRicoApi != null) {
                        if(this.payRicoApi.equals(RecurrenceCaller.API_CREA_NONCE_PAGA_RICO_3DS))
                            PayRicoCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail("MAC_ERROR", exc.getMessage())));
                        else
                            throw new RuntimeException("Callback error!");
                    }
                    else throw new RuntimeException();
                }
                catch (MissingParamException exc) {
                    // MissingParamException carries its own error code, which is passed to the
                    // listener together with its message.
                    if(this.nonceApi != null) {
                        if (this.nonceApi.equals(HpCaller.API_CREA_NONCE))
                            NonceCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail(exc.getCode(), exc.getMessage())));
                        else
                            throw new RuntimeException("Callback error!");
                    }
                    else if(this.threeDsApi != null) {
                        if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS))
                            ThreeDsCallbacks.primoResultListener.onResponse(new PaymentResponse(new ErrorDetail(exc.getCode(), exc.getMessage())));
                        else if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_VERIFICA_CARTA))
                            ThreeDsCallbacks.verifyCardResultListener.onResponse(new PaymentResponse(new ErrorDetail(exc.getCode(), exc.getMessage())));
                        else
                            throw new RuntimeException("Callback error!");
                    }
                    else if(this.payRicoApi != null) {
                        if(this.payRicoApi.equals(RecurrenceCaller.API_CREA_NONCE_PAGA_RICO_3DS))
                            PayRicoCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail(exc.getCode(), exc.getMessage())));
                        else
                            throw new RuntimeException("Callback error!");
                    }
                    else throw new RuntimeException();
                }
            } else {
                // A gateway-host address other than the result page is reported as code 500 with a
                // generic message; when no caller field is set, no listener is called but the
                // activity still finishes.
                if(this.nonceApi != null) {
                    if (this.nonceApi.equals(HpCaller.API_CREA_NONCE))
                        NonceCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail("500", "Errore generico")));
                    else
                        throw new RuntimeException("Callback error!");
                }
                else if(this.threeDsApi != null) {
                    if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS))
                        ThreeDsCallbacks.primoResultListener.onResponse(new PaymentResponse(new ErrorDetail("500", "Errore generico")));
                    else if(this.threeDsApi.equals(PrimiCaller.API_CREA_NONCE_VERIFICA_CARTA))
                        ThreeDsCallbacks.verifyCardResultListener.onResponse(new PaymentResponse(new ErrorDetail("500", "Errore generico")));
                    else
                        throw new RuntimeException("Callback error!");
                }
                else if(this.payRicoApi != null) {
                    if(this.payRicoApi.equals(RecurrenceCaller.API_CREA_NONCE_PAGA_RICO_3DS))
                        PayRicoCallbacks.resultListener.onResponse(new PaymentResponse(new ErrorDetail("500", "Errore generico")));
                    else
                        throw new RuntimeException("Callback error!");
                }
            }

            // Reached after every branch that did not throw, so the hosting activity closes once
            // per handled gateway URL.
            this.activity.finish();
        }
    }

    /**
     * Maps esito to status, idOperazione to operationId, timeStamp and mac; unknown keys are
     * ignored, missing keys stay null, and a repeated key keeps its last value. Example:
     * esito=OK&mac=a%2Bb gives status OK and mac a+b.
     */
    protected PaymentResult parseResult(String query) {
        // Needs a non-null query; an empty one splits into a single empty element, so no key
        // matches.
        String[] params = query.split("&");

        String status = null;
        String operationId = null;
        String timeStamp = null;
        String mac = null;

        for (int i=0; i<params.length; i++) {
            // A part without '=', such as flag, gives one element and a null value; a=, with
            // nothing after it, also gives one element, because split drops trailing empty
            // strings.
            String[] pair = params[i].split("=");
            String key = pair[0];
            String value;

            if(pair.length > 1) {
                value = pair[1];

                if(value != null) {
                    try {
                        // Decoding turns %XX escapes and '+' into characters, so 12%3A30 becomes
                        // 12:30 and a+b becomes "a b".
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.log(e.getMessage());
                        // Only the value is dropped on this path; the loop carries on with the
                        // next parameter.
                        value = null;
                    }
                }
            } else
                value = null;

            if (key.equals("timeStamp"))  timeStamp = value;
            else if (key.equals("esito")) status = value;
            else if (key.equals("idOperazione")) operationId = value;
            else if (key.equals("mac")) mac = value;
        }

        return new PaymentResult(status, operationId, timeStamp, mac);
    }

    /**
     * Scans the query again for codice and messaggio only, with the same per-pair rules as
     * parseResult; when either is absent its ErrorDetail field stays null, while status, operation
     * id, timestamp and MAC are copied from pr.
     */
    protected PaymentResponse parseErrorResult(String query, PaymentResult pr) {
        String[] params = query.split("&");

        String code = null;
        String message = null;

        for (int i=0; i<params.length; i++) {
            String[] pair = params[i].split("=");
            String key = pair[0];
            String value;

            if(pair.length > 1) {
                value = pair[1];

                if(value != null) {
                    try {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.log(e.getMessage());
                        value = null;
                    }
                }
            } else
                value = null;

            if (key.equals("messaggio")) message = value;
            else if (key.equals("codice")) code = value;
        }

        return new PaymentResponse(pr.getStatus(), pr.getOperationId(), pr.getTimeStamp(), pr.getMac(),
                new ErrorDetail(code, message));
    }

    /**
     * Adds the xpayNonce value to pr's fields; the MAC comes from pr, so MacValidator checks the
     * mac that parseResult read, against the fields assembled here.
     */
    protected CreateNonceResponse parseCreateNonceResult(String query, PaymentResult pr) {
        String[] params = query.split("&");

        String nonce = null;

        for (int i=0; i<params.length; i++) {
            String[] pair = params[i].split("=");
            String key = pair[0];
            String value;

            if(pair.length > 1) {
                value = pair[1];

                if(value != null) {
                    try {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.log(e.getMessage());
                        value = null;
                    }
                }
            } else
                value = null;

            if (key.equals("xpayNonce")) nonce = value;
        }

        return new CreateNonceResponse(pr.getStatus(), pr.getOperationId(), pr.getTimeStamp(),
                nonce, pr.getMac());
    }

    /**
     * Same xpayNonce scan as parseCreateNonceResult, built as a VerifyCardResponse for the
     * card-verification listener.
     */
    protected VerifyCardResponse parseVerifyCardResult(String query, PaymentResult pr) {
        String[] params = query.split("&");

        String nonce = null;

        for (int i=0; i<params.length; i++) {
            String[] pair = params[i].split("=");
            String key = pair[0];
            String value;

            if(pair.length > 1) {
                value = pair[1];

                if(value != null) {
                    try {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.log(e.getMessage());
                        value = null;
                    }
                }
            } else
                value = null;

            if (key.equals("xpayNonce")) nonce = value;
        }

        return new VerifyCardResponse(pr.getStatus(), pr.getOperationId(), pr.getTimeStamp(),
                nonce, pr.getMac());
    }

    /**
     * Same xpayNonce scan, built as a ThreeDsResponse for the recurring-flow listener.
     */
    protected ThreeDsResponse parse3dsResult(String query, PaymentResult pr) {
        String[] params = query.split("&");

        String nonce = null;

        for (int i=0; i<params.length; i++) {
            String[] pair = params[i].split("=");
            String key = pair[0];
            String value;

            if(pair.length > 1) {
                value = pair[1];

                if(value != null) {
                    try {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.log(e.getMessage());
                        value = null;
                    }
                }
            } else
                value = null;

            if (key.equals("xpayNonce")) nonce = value;
        }

        return new ThreeDsResponse(pr.getStatus(), pr.getOperationId(), pr.getTimeStamp(),
                nonce, pr.getMac());
    }

    /**
     * Same xpayNonce scan, built as a PrimoThreeDsResponse for the first-payment 3DS listener.
     */
    protected PrimoThreeDsResponse parsePrimo3dsResult(String query, PaymentResult pr) {
        String[] params = query.split("&");

        String nonce = null;

        for (int i=0; i<params.length; i++) {
            String[] pair = params[i].split("=");
            String key = pair[0];
            String value;

            if(pair.length > 1) {
                value = pair[1];

                if(value != null) {
                    try {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.log(e.getMessage());
                        value = null;
                    }
                }
            } else
                value = null;

            if (key.equals("xpayNonce")) nonce = value;
        }

        return new PrimoThreeDsResponse(pr.getStatus(), pr.getOperationId(), pr.getTimeStamp(),
                nonce, pr.getMac());
    }
}
