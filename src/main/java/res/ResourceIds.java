package res;

import it.evroza.xpay.R;

/** The ids of the views that the screens look up */
public class ResourceIds {

    /**
     * The screen's layout must define views with these ids for lookups to find them.
     */
    public static final int webView = R.id.webView;

    public static final int progressBar = R.id.progressBar;
}
