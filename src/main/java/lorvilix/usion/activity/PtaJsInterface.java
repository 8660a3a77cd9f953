package lorvilix.usion.activity;

import android.webkit.JavascriptInterface;

/** The page's "esionPTA" object in WebViewActivity. */
final class PtaJsInterface {
    final WebViewActivity activity;

    PtaJsInterface(WebViewActivity activity) {
        this.activity = activity;
    }

    /** Answer of the page to onClickWebBack: true when the page went back by itself. */
    @JavascriptInterface
    public final void isBackItem(boolean handled) {
        if (!handled) {
            activity.runOnUiThread(new WebBackRunnable(activity));
        }
    }
}
