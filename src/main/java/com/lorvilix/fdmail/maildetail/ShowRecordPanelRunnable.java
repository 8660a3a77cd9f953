/*
 * Marks the given view selected and shows attachmentContainer; as a Runnable it can be posted to
 * run after the current event.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

final class ShowRecordPanelRunnable implements Runnable {

	final View view;
	final MailDetailActivity activity;

	ShowRecordPanelRunnable(MailDetailActivity activity, View v) {
		this.activity = activity;
		view = v;
	}

	@Override
	public void run() {
		view.setSelected(true);
		activity.attachmentContainer.setVisibility(View.VISIBLE);
	}
}
