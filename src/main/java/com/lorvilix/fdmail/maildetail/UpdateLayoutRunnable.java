package com.lorvilix.fdmail.maildetail;

final class UpdateLayoutRunnable implements Runnable {
	final MailDetailActivity activity;

	UpdateLayoutRunnable(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both results are written back, so the next run starts from the text formatted here.
		activity.receiverText = MailDetailActivity.formatRecipients(activity,
				activity.senderAddressView, activity.receiverText);
		activity.carbonCopyText = MailDetailActivity.formatRecipients(activity,
				activity.ccView, activity.carbonCopyText);
	}
}
