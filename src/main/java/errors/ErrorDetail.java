/*
 * Pairs an error code with its message; both are set once in the constructor and are only read
 * after that.
 */
package errors;

/** The code and message of an error */
public class ErrorDetail {

    private final String code;

    private final String message;

    public ErrorDetail(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
