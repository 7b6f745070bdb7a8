package primi;

import nonce.CreateNonceResponse;

/** The nonce of a card verification */
public class VerifyCardResponse extends CreateNonceResponse {

    /**
     * Adds no field; its type matches the parameter of ThreeDsCallbacks.verifyCardResultListener.
     */
    public VerifyCardResponse(String status, String operationId, String timeStamp, String nonce, String mac) {
        super(status, operationId, timeStamp, nonce, mac);
    }
}
