package com.lorvilix.fdmail.maildetail;

import java.util.Arrays;

/**
 * 收件人添加联系人Runnable
 * 
 */
final class ToAddRecipientsRunnable implements Runnable {
	final MailReceiverCarbonCopyActivity activity;
	final String[] addresses;

	ToAddRecipientsRunnable(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity,
			String[] strings) {
		this.activity = mailReceiverCarbonCopyActivity;
		this.addresses = strings;
	}

	@Override
	public final void run() {
		activity.receiverEditor.requestFocus();
		// An empty address, or one equal to an address already in the text, is not added.
		for (String cc : addresses) {
			if (!cc.trim().isEmpty() && !Arrays.asList(activity.receiverEditor.getText().toString().trim().split("\\s*,\\s*")).contains(cc.trim())) {
				activity.receiverEditor.insertText(cc + ",");
			}
		}
	}
}
