package com.lorvilix.fdmail.fragment;

import android.view.View;

/**
 * Scrolls the attachment strip fully to its right end.
 */
final class ScrollToBottomRunnable2 implements Runnable {
	
	final HomeAttachmentExtFragment fragment;

	ScrollToBottomRunnable2(HomeAttachmentExtFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.attachmentScroll.fullScroll(View.FOCUS_RIGHT);
	}
}
