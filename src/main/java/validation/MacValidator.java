/*
 * Rebuilds the MAC text for each result type as name=value pairs in a fixed order, appends
 * secretKey, hashes the text with SHA-1 and compares the hex with the received MAC, ignoring case.
 * The four validate overloads only choose the names and values; matches does the work. A null MAC
 * throws the unchecked MissingParamException, while a missing SHA-1 algorithm becomes the checked
 * UrlFormatException.
 */
package validation;

import exceptions.MissingParamException;
import exceptions.UrlFormatException;
import nonce.CreateNonceResponse;
import responses.PaymentResponse;
import transactions.TransactionDetails;
import transactions.TransactionResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks the MAC that the gateway sends with a result: the lower-case hex SHA-1 of the result's
 * name=value pairs, one after another, followed by the merchant's secret key.
 */
public class MacValidator {

    /** The merchant's secret key; the app sets it before it starts a screen */
    public static String secretKey;

    public static boolean validate(TransactionResult result) throws UrlFormatException {
        return matches(result.getMac(), "codTrans", result.getCodTrans(), "esito", result.getEsito(),
                "importo", String.valueOf(result.getImporto()), "divisa", result.getDivisa(), "data", result.getData(),
                "orario", result.getOrario(), "codAut", result.getCodAut());
    }

    public static boolean validate(TransactionDetails details) throws UrlFormatException {
        return matches(details.getMac(), "TRANSACTION_ID", details.getTransactionId(), "RESPONSE",
                details.getResponse(), "AMOUNT", details.getAmount(), "CURRENCY",
                String.valueOf(details.getCurrency()), "AUTH_CODE", details.getAuthCode());
    }

    /**
     * Java picks the overload by static type: a CreateNonceResponse held in a PaymentResponse
     * variable goes to the next overload, which leaves xpayNonce out of the text.
     */
    public static boolean validate(CreateNonceResponse response) throws UrlFormatException {
        return matches(response.getMac(), "esito", response.getResponse(), "idOperazione",
                response.getIdOperation(), "xpayNonce", response.getNonce(), "timeStamp", response.getTimeStamp());
    }

    public static boolean validate(PaymentResponse response) throws UrlFormatException {
        return matches(response.getMac(), "esito", response.getResponse(), "idOperazione",
                response.getIdOperation(), "timeStamp", response.getTimeStamp());
    }

    /** Compares the received MAC with the one computed from the name and value pairs */
    private static boolean matches(String mac, String... namesAndValues) throws UrlFormatException {
        if (mac == null) throw new MissingParamException("MAC_MISSING", "Il parametro mac manca!");
        StringBuilder text = new StringBuilder();
        // Pairs are read two at a time, so the arguments must come in name and value order with an
        // even count. A null value adds only the name and "=", so a null codAut gives "codAut="
        // with nothing after it.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            text.append(namesAndValues[i]).append('=');
            if (namesAndValues[i + 1] != null) text.append(namesAndValues[i + 1]);
        }
        text.append(secretKey);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // %02x keeps leading zeros, so each byte gives two characters and a SHA-1 digest gives
            // 40; byte 0x0a becomes "0a".
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString().equalsIgnoreCase(mac);
        } catch (NoSuchAlgorithmException e) {
            throw new UrlFormatException(e.getMessage());
        }
    }
}
