/*
 * Runnable wrapper that, when run, asks the activity's chromeClient to close the given WebView, so
 * the close can be posted and run later.
 */
package lorvilix.usion.activity;

import android.webkit.WebView;

final class CloseWindowRunnable implements Runnable
{
    final HomeActivity activity;
    final WebView webView;

    CloseWindowRunnable(final HomeActivity activity, final WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void run() {
        this.activity.chromeClient.onCloseWindow(this.webView);
    }
}
