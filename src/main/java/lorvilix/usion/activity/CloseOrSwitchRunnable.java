/*
 * Closes the current window. It finishes the activity when webViewContainer holds a single web
 * view; otherwise it makes the container's last child the active view through onWebViewReady.
 */
package lorvilix.usion.activity;

import com.lorvilix.view.TitleBarWebView;

final class CloseOrSwitchRunnable implements Runnable {
    final HomeActivity.Window window;

    CloseOrSwitchRunnable(HomeActivity.Window window) {
        this.window = window;
    }

    @Override
    public final void run() {
        if (this.window.outer.webViewContainer.getChildCount() == 1)
            this.window.outer.finish();
        else
            this.window.outer
                    .onWebViewReady((TitleBarWebView) this.window.outer.webViewContainer
                            .getChildAt(this.window.outer.webViewContainer
                                    .getChildCount() - 1));
    }
}
