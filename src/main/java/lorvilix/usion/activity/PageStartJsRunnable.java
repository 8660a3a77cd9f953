/*
 * Posted by HomeWebViewClient.onPageStarted for WebJs bridge URLs; on the UI thread it passes the
 * decoded URL and its WebView to handleJsCall.
 */
package lorvilix.usion.activity;

import android.webkit.WebView;

final class PageStartJsRunnable implements Runnable {
    final HomeWebViewClient outer;
    final String message;
    final WebView view;

    PageStartJsRunnable(HomeWebViewClient parent, String message, WebView view) {
        this.outer = parent;
        this.message = message;
        this.view = view;
    }

    @Override
    public final void run() {
        this.outer.activity.handleJsCall(this.message, this.view);
    }
}
