/*
 * Carries the fields of an XP result as fixed values. Only the transaction id, response, amount,
 * currency, auth code, timestamp and MAC have getters, and all of these except the timestamp are
 * what MacValidator signs. The other fields, such as brand, email and extraParameters, have no
 * getter in this class.
 */
package transactions;

import java.util.Date;
import java.util.Map;

/** The outcome of a front-office XP payment, as the gateway's result URL carries it */
public class TransactionDetails {

    private final String alias;

    private final String transactionId;

    private final String response;

    private final String authCode;

    private final Date timestamp;

    private final String brand;

    /**
     * A primitive int, so it can't be absent; MacValidator turns it into text with String.valueOf,
     * so 978 becomes "978" in the CURRENCY pair.
     */
    private final int currency;

    private final String type;

    /**
     * Kept as text, so the MAC covers the exact characters received: "1250" and "01250" give
     * different MACs.
     */
    private final String amount;

    private final String region;

    private final String country;

    private final String productType;

    private final String liabilityShift;

    private final String mac;

    private final String email;

    private final String language;

    private final String merchantNumber;

    /**
     * The map is stored as given, not copied, so later changes by the caller show through.
     */
    private final Map<String, String> extraParameters;

    public TransactionDetails(String alias, String transactionId, String response, String authCode, Date timestamp,
            String brand, int currency, String type, String amount, String region, String country,
            String productType, String liabilityShift, String mac, String email, String language,
            String merchantNumber, Map<String, String> extraParameters) {
        this.alias = alias;
        this.transactionId = transactionId;
        this.response = response;
        this.authCode = authCode;
        this.timestamp = timestamp;
        this.brand = brand;
        this.currency = currency;
        this.type = type;
        this.amount = amount;
        this.region = region;
        this.country = country;
        this.productType = productType;
        this.liabilityShift = liabilityShift;
        this.mac = mac;
        this.email = email;
        this.language = language;
        this.merchantNumber = merchantNumber;
        this.extraParameters = extraParameters;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponse() {
        return response;
    }

    public String getAuthCode() {
        return authCode;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public int getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getMac() {
        return mac;
    }
}
