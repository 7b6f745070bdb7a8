package exceptions;

/** The values of a callback URL can't be checked */
public class UrlFormatException extends Exception {

    /**
     * Checked, unlike MissingParamException; MacValidator wraps the message of a missing SHA-1 in
     * it.
     */
    public UrlFormatException(String message) {
        super(message);
    }
}
