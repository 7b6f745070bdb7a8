package callbacks;

import responses.PaymentResponse;
import transactions.TransactionDetails;

/** Receives the outcome of a front-office XP payment */
public interface ResultHandler {

    /** The gateway returned a result whose MAC matches */
    void onSuccess(TransactionDetails transaction);

    /** The user cancelled the payment */
    void onCancel();

    /**
     * A failure that yields no TransactionDetails; the detail is in the response's getError().
     */
    void onError(PaymentResponse response);
}
