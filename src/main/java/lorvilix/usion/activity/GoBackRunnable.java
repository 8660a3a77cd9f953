/*
 * Runs after BackPressRunnable's 300 ms delay and steps the current web view back one history
 * entry.
 */
package lorvilix.usion.activity;

final class GoBackRunnable implements Runnable {
	final BackPressRunnable parent;

	GoBackRunnable(BackPressRunnable parent) {
		this.parent = parent;
	}

	@Override
    public final void run() {
		this.parent.window.outer.currentWebView.goBack();
	}
}
