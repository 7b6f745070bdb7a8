package res;

import it.evroza.xpay.R;

/** The layouts of the screens */
public class LayoutId {

    /**
     * Copies the generated R value so code outside the R package can name the layout.
     */
    public static final int webViewActivity = R.layout.web_view_activity;
}
