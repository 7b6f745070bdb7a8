package it.evroza.xpay.webviews;

import callers.HpCaller;
import callers.PrimiCaller;
import callers.RecurrenceCaller;

import listeners.CancelListener;
import listeners.ErrorListener;
import listeners.RecurrenceData;

import app.xpay.ThreeDSecureClient;
import app.xpay.ThreeDSecureTestClient;

import core.Environment;

/**
 * Wraps the 3D Secure page in a WebView
 */
public class Activity3DSecure extends BaseWebViewActivity {

    /** Data for recurrence payments */
    private RecurrenceData recurrenceData;

    /** The recurrence caller */
    private RecurrenceCaller recurrenceCaller;

    /** Data for primiPagamenti payments */
    private ErrorListener primiData;

    /** The primiPagamenti caller */
    private PrimiCaller primiCaller;

    /** Data for HP payments */
    private CancelListener hpData;

    /** The HP caller */
    private HpCaller hpCaller;

    /** The HTML page to load */
    private String html;

    @Override
    void readIntentExtras() {
        super.readIntentExtras();
        // Which of the three parcelables is present decides which caller is read below.
        hpData = getIntent().getParcelableExtra("ActivityHP");
        primiData = getIntent().getParcelableExtra("ActivityPrimiPagamenti");
        recurrenceData = getIntent().getParcelableExtra("ActivityRicorrenze");
        this.environment = (Environment) getIntent().getSerializableExtra("SELECTED_ENVIRONMENT");
        // A caller is read only when its matching data extra is non-null. All three are read from
        // the same key.
        if (hpData != null)
            hpCaller = (HpCaller) getIntent().getSerializableExtra("HP_CALLER");
        if(primiData != null)
            primiCaller = (PrimiCaller) getIntent().getSerializableExtra("HP_CALLER");
        if(recurrenceData != null)
            recurrenceCaller = (RecurrenceCaller) getIntent().getSerializableExtra("HP_CALLER");
    }

    @Override
    void loadContent() {
        // The page comes in as a markup string rather than a URL and is loaded as UTF-8 text/html
        // as it is, so that '#' and '%' in the markup are not read as URL syntax.
        this.html = getIntent().getStringExtra("html");
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    void configureWebView() {
        super.configureWebView();
        // INTEG, TEST and COLL get the test client, and every other environment gets the regular
        // one. Within each branch HP is checked first, then primi, then recurrence. If no caller
        // is set, no client is installed.
        if (environment != Environment.INTEG && environment != Environment.TEST && environment
            != Environment.COLL)
            if (hpCaller != null)
                webView.setWebViewClient(new ThreeDSecureClient(hpData, this, hpCaller));
            else if (primiCaller != null)
                webView.setWebViewClient(new ThreeDSecureClient(primiData, this, primiCaller));
            else if(recurrenceCaller != null)
                webView.setWebViewClient(new ThreeDSecureClient(recurrenceData, this, recurrenceCaller));
            else return;
        else if (hpCaller != null)
            webView.setWebViewClient(new ThreeDSecureTestClient(hpData, this, hpCaller));
        else if (primiCaller != null)
            webView.setWebViewClient(new ThreeDSecureTestClient(primiData, this, primiCaller));
        else if(recurrenceCaller != null)
            webView.setWebViewClient(new ThreeDSecureTestClient(recurrenceData, this, recurrenceCaller));
        else return;
    }

}
