/*
 * Watches the detail WebView's load progress and, at 100, shows the web view, hiding the progress
 * bar and loading text only while the detail's firstLoad flag is set.
 */
package lorvilix.usion.activity.task;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DetailChromeClient extends WebChromeClient {

    final TaskCenterItemDetail detail;

    DetailChromeClient(final TaskCenterItemDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            // firstLoad is set by DetailHandler after it starts loading a URL and cleared when
            // re-login begins.
            if (detail.firstLoad) {
                detail.progressBar.setVisibility(View.GONE);
                detail.loadingText.setVisibility(View.GONE);
            }
            detail.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
