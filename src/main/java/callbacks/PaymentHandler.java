package callbacks;

import responses.PaymentResponse;
import transactions.TransactionResult;

/** Receives the outcome of a front-office QP payment */
public interface PaymentHandler {

    /** The gateway returned a result; its esito tells whether the payment went through */
    void onSuccess(TransactionResult result);

    /** The user cancelled the payment */
    void onAnnulment(TransactionResult result);

    /**
     * A failure that yields no TransactionResult; the detail is in the response's getError().
     */
    void onError(PaymentResponse response);
}
