/*
 * Runnable that scrolls the fragment's attachment strip fully to its right end; 66 is
 * View.FOCUS_RIGHT.
 */
package lorvilix.usion.activity.techFAQ;

final class ScrollToEndTask implements Runnable {
	final TechAttachmentFragment fragment;

	ScrollToEndTask(TechAttachmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.attachmentScroll.fullScroll(66);
	}
}
