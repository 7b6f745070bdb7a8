/*
 * Holds a gateway answer's status, operation id, time stamp, MAC and error; the shorter
 * constructors chain into the full one, filling nulls and an empty extra-parameter map.
 * MacValidator signs the first three values as esito, idOperazione and timeStamp.
 */
package responses;

import errors.ErrorDetail;

import java.util.HashMap;
import java.util.Map;

/** An answer of the gateway that is not a completed transaction */
public class PaymentResponse {

    private final String response;

    private final String idOperation;

    private final String timeStamp;

    private final String mac;

    private final ErrorDetail error;

    private final Map<String, String> extraParameters;

    /**
     * This error-only form leaves the status, id, time stamp and MAC null, so
     * MacValidator.validate on it throws MissingParamException for the missing MAC.
     */
    public PaymentResponse(ErrorDetail error) {
        this(null, null, null, null, error);
    }

    public PaymentResponse(String response, String idOperation, String timeStamp, String mac, ErrorDetail error) {
        this(response, idOperation, timeStamp, mac, error, new HashMap<String, String>());
    }

    public PaymentResponse(String response, String idOperation, String timeStamp, String mac, ErrorDetail error,
            Map<String, String> extraParameters) {
        this.response = response;
        this.idOperation = idOperation;
        this.timeStamp = timeStamp;
        this.mac = mac;
        this.error = error;
        this.extraParameters = extraParameters;
    }

    public String getResponse() {
        return response;
    }

    public String getIdOperation() {
        return idOperation;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMac() {
        return mac;
    }

    public ErrorDetail getError() {
        return error;
    }
}
