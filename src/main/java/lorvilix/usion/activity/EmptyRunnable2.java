package lorvilix.usion.activity;

final class EmptyRunnable2 implements Runnable {
	final GuidePageReceiver receiver;

	EmptyRunnable2(GuidePageReceiver parent) {
		this.receiver = parent;
	}

	@Override
    public final void run() {
	}
}
