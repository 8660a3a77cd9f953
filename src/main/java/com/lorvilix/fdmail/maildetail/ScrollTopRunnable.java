/*
 * Scrolls the detail screen's outer scroll view back to the top, reaching the activity through the
 * given ReplyClickListener.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

final class ScrollTopRunnable implements Runnable {
	final ReplyClickListener holder;

	ScrollTopRunnable(ReplyClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.activity.scrollView.fullScroll(View.FOCUS_UP);
	}
}
