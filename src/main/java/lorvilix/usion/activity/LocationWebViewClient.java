/*
 * Keeps the location WebView on one page: only the bundled aLocation.html asset URL, compared
 * ignoring case, gets the default handling, and returning true consumes every other navigation.
 */
package lorvilix.usion.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LocationWebViewClient extends WebViewClient {
    final LocationActivity activity;

    LocationWebViewClient(LocationActivity activity) {
        this.activity = activity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ("file:///android_asset/aLocation.html".equalsIgnoreCase(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        return true;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
