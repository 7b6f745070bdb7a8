package app.xpay;

import recurrence.ThreeDsResponse;

/** The listener of the recurring payment (RecurrenceCaller); the app sets it before it starts the screen */
public class PayRicoCallbacks {

    /**
     * Null until the app sets it; this is a single static slot, so the last assignment wins.
     */
    public static NonceListener<ThreeDsResponse> resultListener;
}
