/*
 * On click, posts ScrollTopRunnable to the scroll view, so it runs later on the UI thread, after
 * the click has been handled.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

final class ReplyClickListener implements View.OnClickListener {

	final MailDetailActivity activity;

	ReplyClickListener(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.scrollView.post(new ScrollTopRunnable(this));
	}

}
