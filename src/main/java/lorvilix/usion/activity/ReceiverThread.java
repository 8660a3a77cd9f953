/*
 * Holds its GuidePageReceiver; run defers to Thread.run, and no Runnable is given here.
 */
package lorvilix.usion.activity;

final class ReceiverThread extends Thread {
	final GuidePageReceiver receiver;

	ReceiverThread(GuidePageReceiver parent) {
		super();
		this.receiver = parent;
	}

	@Override
    public final void run() {
        super.run();
	}
}
