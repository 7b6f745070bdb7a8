/*
 * Adds a nonce to a gateway answer; MacValidator puts it into the MAC text as xpayNonce.
 */
package nonce;

import responses.PaymentResponse;

/** A 3-D Secure result that carries a nonce */
public class CreateNonceResponse extends PaymentResponse {

    private final String nonce;

    public CreateNonceResponse(String status, String operationId, String timeStamp, String nonce, String mac) {
        // The error is passed as null, so getError returns null for a nonce result.
        super(status, operationId, timeStamp, mac, null);
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
