package app.xpay;

import primi.PrimoThreeDsResponse;
import primi.VerifyCardResponse;

/** The listeners of the PrimiCaller calls; the app sets them before it starts the screen */
public class ThreeDsCallbacks {

    /**
     * Takes the first-payment nonce, typed as PrimoThreeDsResponse; one slot per process.
     */
    public static NonceListener<PrimoThreeDsResponse> primoResultListener;

    /**
     * Takes the card-verification nonce, typed as VerifyCardResponse; one slot per process.
     */
    public static NonceListener<VerifyCardResponse> verifyCardResultListener;
}
