package callers;

/** The hosted-page calls that open the 3-D Secure screen */
public enum HpCaller {
    /**
     * Its result goes to NonceCallbacks.resultListener, typed as CreateNonceResponse.
     */
    API_CREA_NONCE
}
