package lorvilix.usion.activity;

import android.webkit.JavascriptInterface;

/** The page's "Win" object in WebViewActivity. */
final class WinJsInterface {

    final WebViewActivity activity;

    WinJsInterface(WebViewActivity activity) {
        this.activity = activity;
    }

    // function Win.onBack()
    @JavascriptInterface
    public final void onBack() {
        activity.runOnUiThread(new WebBackRunnable(activity));
    }

}
