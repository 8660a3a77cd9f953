/*
 * Back-press step. If the current web view has history, it posts GoBackRunnable to go back after
 * 300 ms. Otherwise it finishes when webViewContainer holds one web view, or passes the
 * container's last child to onWebViewReady.
 */
package lorvilix.usion.activity;

import com.lorvilix.view.TitleBarWebView;

final class BackPressRunnable implements Runnable {
	final HomeActivity.Window window;

	BackPressRunnable(HomeActivity.Window widget) {
		this.window = widget;
	}

	@Override
    public final void run() {
		if (this.window.outer.currentWebView.canGoBack())
			this.window.outer.currentWebView.postDelayed(new GoBackRunnable(
					this), 300L);
		else if (this.window.outer.webViewContainer.getChildCount() == 1)
			this.window.outer.finish();
		else
			this.window.outer
					.onWebViewReady((TitleBarWebView) this.window.outer.webViewContainer
							.getChildAt(this.window.outer.webViewContainer
									.getChildCount() - 1));
	}
}
