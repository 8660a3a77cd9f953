package com.lorvilix.fdmail.maildetail;

/**
 * 抄送人添加联系人Runnable
 * 
 */
final class CcAddRecipientsRunnable implements Runnable {
	final MailReceiverCarbonCopyActivity activity;
	final String[] addresses;

	CcAddRecipientsRunnable(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity,
			String[] strings) {
		this.activity = mailReceiverCarbonCopyActivity;
		this.addresses = strings;
	}

	@Override
	public final void run() {
		activity.carbonCopyEditor.requestFocus();
		// Duplicates are detected by substring over the whole text, so an address contained in one
		// already present is skipped. Each insert ends with a comma.
		for (String cc : addresses) {
			if (!activity.carbonCopyEditor.getText().toString().contains(cc)) {
				activity.carbonCopyEditor.insertText(cc + ",");
			}
		}
	}
}
