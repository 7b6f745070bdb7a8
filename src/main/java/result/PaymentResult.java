/*
 * Holds a 3-D Secure result's status, operation id, time stamp and MAC, all fixed at construction.
 */
package result;

/** The common values of a 3-D Secure result */
public class PaymentResult {

    private final String status;

    private final String operationId;

    private final String timeStamp;

    private final String mac;

    public PaymentResult(String status, String operationId, String timeStamp, String mac) {
        this.status = status;
        this.operationId = operationId;
        this.timeStamp = timeStamp;
        this.mac = mac;
    }

    /**
     * Only the exact, case-sensitive status "OK" counts; "ok", "KO" or null all give false, and a
     * null status doesn't throw, since equals is called on the literal.
     */
    public boolean isSuccess() {
        return "OK".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMac() {
        return mac;
    }
}
