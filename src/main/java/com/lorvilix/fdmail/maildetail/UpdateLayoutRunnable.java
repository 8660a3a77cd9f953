/*
 * Re-fits the receiver and carbon copy texts to their views and stores each result back, so the
 * next run starts from the fitted text.
 */
package com.lorvilix.fdmail.maildetail;

final class UpdateLayoutRunnable implements Runnable {
	final MailDetailActivity activity;

	UpdateLayoutRunnable(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.receiverText = activity.fitAddressText(activity.senderAddressView, activity.receiverText);
		activity.carbonCopyText = activity.fitAddressText(activity.ccView, activity.carbonCopyText);
	}
}
