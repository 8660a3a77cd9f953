/*
 * When run, scrolls the fragment's attachmentScroll view fully to the right, bringing the
 * rightmost attachment into view.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

final class AttachmentScrollRightRunnable implements Runnable {
	
	final HomeAttachmentExtFragment fragment;

	AttachmentScrollRightRunnable(HomeAttachmentExtFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.attachmentScroll.fullScroll(View.FOCUS_RIGHT);
	}
}
