/*
 * Test variant of ThreeDSecureClient that keeps all of its result-URL handling and changes only
 * the reaction to WebView certificate errors, asking the user in a dialog whether to continue or
 * cancel.
 */
package app.xpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import callers.HpCaller;
import callers.PrimiCaller;
import callers.RecurrenceCaller;

import listeners.CancelListener;
import listeners.ErrorListener;
import listeners.RecurrenceData;

public class ThreeDSecureTestClient extends ThreeDSecureClient {
    /**
     * Each constructor only forwards to the matching parent constructor, so the rule of one set
     * caller field still holds.
     */
    public ThreeDSecureTestClient(CancelListener cancelListener, Activity activity, HpCaller api) {
        super(cancelListener, activity, api);
    }

    public ThreeDSecureTestClient(ErrorListener errorListener, Activity activity, PrimiCaller api) {
        super(errorListener, activity, api);
    }

    public ThreeDSecureTestClient(RecurrenceData resultListener, Activity activity, RecurrenceCaller api) {
        super(resultListener, activity, api);
    }

    // Lets the user decide whether to go on despite the certificate problem
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
        AlertDialog alert = alertDialog.create();
        String message;

        // Only the primary error chooses the text; any other code falls to the generic message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            default:
                message = "Certificate error.";
                break;
        }
        // Every variant ends with the same question, which the two buttons answer.
        message += " Do you want to continue anyway?";

        alert.setTitle("SSL Certificate Error");
        alert.setMessage(message);

        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Continue", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Loading resumes only after an explicit Continue; the handler is final so the
                // anonymous listener can reach it.
                handler.proceed();
            }
        });

        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel stops the load and closes the activity, so handleUrl never sees a result
                // URL for this page.
                handler.cancel();
                activity.finish();
            }
        });
        alert.show();
    }
}
