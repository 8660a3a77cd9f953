package com.lorvilix.fdmail.mailcompose;

/**
 * Shows the recipients guide of the activity given at construction.
 */
final class ReloadRunnable implements Runnable {
	
	final MailComposeActivity activity;
	
	ReloadRunnable(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final void run() {
        activity.showGuide();
	}

}
