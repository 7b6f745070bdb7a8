package callers;

/** The recurring-payment calls that open the 3-D Secure screen */
public enum RecurrenceCaller {
    /**
     * Its result goes to PayRicoCallbacks.resultListener, typed as ThreeDsResponse.
     */
    API_CREA_NONCE_PAGA_RICO_3DS
}
