package com.lorvilix.fdmail.mailcontact;

import android.view.View;

/**
 * Scrolls the selected-contacts strip fully right, so the last entry in it shows.
 */
final class ScrollDownRunnable implements Runnable {
	final ContactCheckListener holder;

	ScrollDownRunnable(ContactCheckListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
	}
}
