/*
 * Scrolls the fragment's attachment scroll view fully to the right, to its last attachment, when
 * run.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

/**
 *
 * 滚动到最后一个附件
 *
 */
final class ScrollToEndRunnable implements Runnable {
	
	final AttachmentFragment fragment;

	ScrollToEndRunnable(final AttachmentFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void run() {
		fragment.attachmentScroll.fullScroll(View.FOCUS_RIGHT);
	}
}
