package exceptions;

/** A callback URL lacks a parameter that the check needs */
public class MissingParamException extends RuntimeException {

    private final String code;

    /**
     * The code, such as "MAC_MISSING", is kept apart from the message.
     */
    public MissingParamException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
