/*
 * Runnable whose run does nothing, so running it has no effect.
 */
package lorvilix.usion.activity;

final class GuidePageEmptyRunnable implements Runnable {
	final GuidePageReceiver receiver;

	GuidePageEmptyRunnable(GuidePageReceiver parent) {
		this.receiver = parent;
	}

	@Override
    public final void run() {
	}
}
