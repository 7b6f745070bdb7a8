package app.xpay;

import nonce.CreateNonceResponse;
import responses.PaymentResponse;

/** Receives the outcome of a 3-D Secure screen */
public interface NonceListener<T extends CreateNonceResponse> {

    /** The gateway created the nonce and its MAC matches */
    void onNonceCreated(T response);

    /** Any other outcome: a refusal, a MAC that doesn't match, an error */
    void onResponse(PaymentResponse response);
}
