/*
 * Adds the given addresses to the CC editor after focusing it, skipping blank ones and ones
 * already present.
 */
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
		// Duplicates are detected by comparing against each comma-separated address already
		// present. Each insert ends with a comma.
		for (String cc : addresses) {
			if (!containsAddress(activity.carbonCopyEditor.getText().toString(), cc)) {
				activity.carbonCopyEditor.insertText(cc + ",");
			}
		}
	}

	/**
	 * A blank cc counts as present, so it is never inserted. Both sides are trimmed, so " b@x"
	 * matches "a@x, b@x,". The text is reread for each address, so a repeat within addresses is
	 * added once.
	 */
	private static boolean containsAddress(String text, String cc) {
		if (cc.trim().isEmpty()) {
			return true;
		}
		for (String existing : text.split(",")) {
			if (existing.trim().equals(cc.trim())) {
				return true;
			}
		}
		return false;
	}
}
