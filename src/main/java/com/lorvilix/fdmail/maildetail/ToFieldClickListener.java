/*
 * Tapping the recipient field shows its editor and requests focus, which the recipient focus
 * listener, where registered, answers by showing the editing controls.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

/**
 * 收件人OnClickListener
 * 
 */
final class ToFieldClickListener implements View.OnClickListener {
	final MailReceiverCarbonCopyActivity activity;

	ToFieldClickListener(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity) {
		this.activity = mailReceiverCarbonCopyActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.receiverEditor.setVisibility(View.VISIBLE);
		activity.receiverEditor.requestFocus();
	}
}
