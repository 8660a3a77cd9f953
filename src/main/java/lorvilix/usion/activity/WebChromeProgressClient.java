/*
 * Mirrors web page loading in WebViewActivity: progress goes to its progress bar and the page
 * title to its title view.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeProgressClient extends WebChromeClient {
    final WebViewActivity activity;

    WebChromeProgressClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view,
            int progress) {
        // At 100 the bar is hidden. Any lower value shows it again if hidden, so a new load after
        // a finished one brings the bar back.
        if (progress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        } else {
            if (this.activity.progressBar.getVisibility() == View.GONE) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }
            this.activity.progressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public final void onReceivedTitle(WebView view,
            String title) {
        super.onReceivedTitle(view, title);
        // The title is copied each time the page reports one, so the label follows the current
        // page.
        this.activity.titleView.setText(title);
    }
}
