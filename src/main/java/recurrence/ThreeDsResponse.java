package recurrence;

import nonce.CreateNonceResponse;

/** The nonce of a recurring payment with 3-D Secure */
public class ThreeDsResponse extends CreateNonceResponse {

    /**
     * Adds no field; its type matches the parameter of PayRicoCallbacks.resultListener.
     */
    public ThreeDsResponse(String status, String operationId, String timeStamp, String nonce, String mac) {
        super(status, operationId, timeStamp, nonce, mac);
    }
}
