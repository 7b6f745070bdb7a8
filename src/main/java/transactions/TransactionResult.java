/*
 * Carries a QP result. esito and error are the only fields that can change, so code that receives
 * the object can downgrade it to failure with markFailed and attach an ErrorDetail. MacValidator
 * signs codTrans, esito, importo, divisa, data, orario and codAut, in that order.
 */
package transactions;

import errors.ErrorDetail;

import java.util.Map;

/** The outcome of a front-office QP payment, as the gateway's return URL carries it */
public class TransactionResult {

    private final String alias;

    private final long importo;

    private final String codTrans;

    private final String divisa;

    private final String brand;

    private final String mac;

    /**
     * Not final because markFailed rewrites it. Since esito is part of the hashed text, validate
     * the MAC before calling markFailed, or an "OK" result becomes "KO" and no longer matches.
     */
    private String esito;

    private final String data;

    private final String orario;

    private final String codAut;

    private final Map<String, String> extraParameters;

    /**
     * Starts as null; only setError fills it.
     */
    private ErrorDetail error;

    public TransactionResult(String alias, long importo, String codTrans, String divisa, String brand, String mac,
            String esito, String data, String orario, String codAut, Map<String, String> extraParameters) {
        this.alias = alias;
        this.importo = importo;
        this.codTrans = codTrans;
        this.divisa = divisa;
        this.brand = brand;
        this.mac = mac;
        this.esito = esito;
        this.data = data;
        this.orario = orario;
        this.codAut = codAut;
        this.extraParameters = extraParameters;
    }

    /** The transaction then reports failure */
    public void markFailed() {
        esito = "KO";
    }

    public void setError(ErrorDetail error) {
        this.error = error;
    }

    public ErrorDetail getError() {
        return error;
    }

    public long getImporto() {
        return importo;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public String getDivisa() {
        return divisa;
    }

    public String getMac() {
        return mac;
    }

    public String getEsito() {
        return esito;
    }

    public String getData() {
        return data;
    }

    public String getOrario() {
        return orario;
    }

    public String getCodAut() {
        return codAut;
    }
}
