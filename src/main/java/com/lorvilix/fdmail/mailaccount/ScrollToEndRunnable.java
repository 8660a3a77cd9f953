/*
 * Scrolls the selected-contacts strip fully to the right, so the chip added last is in view.
 */
package com.lorvilix.fdmail.mailaccount;

import android.view.View;

final class ScrollToEndRunnable implements Runnable {
	
	final MailAccountActivity activity;

	ScrollToEndRunnable(MailAccountActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void run() {
		activity.scrollView.fullScroll(View.FOCUS_RIGHT);
	}
}
