package primi;

import nonce.CreateNonceResponse;

/** The nonce of a first payment with 3-D Secure */
public class PrimoThreeDsResponse extends CreateNonceResponse {

    /**
     * Adds no field; its type matches the parameter of ThreeDsCallbacks.primoResultListener.
     */
    public PrimoThreeDsResponse(String status, String operationId, String timeStamp, String nonce, String mac) {
        super(status, operationId, timeStamp, nonce, mac);
    }
}
