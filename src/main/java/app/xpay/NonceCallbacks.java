package app.xpay;

import nonce.CreateNonceResponse;

/** The listener of nonce creation (HpCaller.API_CREA_NONCE); the app sets it before it starts the screen */
public class NonceCallbacks {

    /**
     * Static, so one listener serves the whole process; setting it again replaces the previous
     * one.
     */
    public static NonceListener<CreateNonceResponse> resultListener;
}
