package callers;

/** The first-payment calls that open the 3-D Secure screen */
public enum PrimiCaller {
    /**
     * The results of these calls go to the two listeners in ThreeDsCallbacks.
     */
    API_CREA_NONCE_PRIMO_PAGAMENTO_3DS, API_CREA_NONCE_VERIFICA_CARTA
}
