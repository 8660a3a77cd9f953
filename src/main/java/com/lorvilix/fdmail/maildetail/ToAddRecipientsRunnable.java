package com.lorvilix.fdmail.maildetail;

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
		// An address found anywhere in the text, even inside a longer one, is not added again.
		for (String cc : addresses) {
			if (!activity.receiverEditor.getText().toString().contains(cc)) {
				activity.receiverEditor.insertText(cc + ",");
			}
		}
	}
}
