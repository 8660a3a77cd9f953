/*
 * Marks the given view selected and shows moreMenuLayout, the panel that HidePanelsClickListener
 * and FocusPanelListener close.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

/**
 * 显示正文下方的标记点面板
 */
final class ShowAttachmentPanelRunnable implements Runnable {

	final View view;
	final MailDetailActivity activity;
	ShowAttachmentPanelRunnable(MailDetailActivity activity,View v) {
		this.activity = activity;
		view = v;
	}

	@Override
	public void run() {
		view.setSelected(true);
		activity.moreMenuLayout.setVisibility(View.VISIBLE);
	}
}
