/*
 * Tapping the CC field shows its editor and gives it focus, which the CC focus listener, where
 * registered, answers by switching from summary to editor.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

/**
 * 抄送人OnClickListener
 * 
 */
final class CcFieldClickListener implements View.OnClickListener {
	final MailReceiverCarbonCopyActivity activity;

	CcFieldClickListener(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity) {
		this.activity = mailReceiverCarbonCopyActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.carbonCopyEditor.setVisibility(View.VISIBLE);
		activity.carbonCopyEditor.requestFocus();
	}
}
