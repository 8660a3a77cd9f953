package com.lorvilix.fdmail.mailcompose;

/**
 * Shows the recipients guide of the activity given at construction.
 */
final class DeferredReloadRunnable implements Runnable {
	
	final MailComposeActivity activity;
	
	DeferredReloadRunnable(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final void run() {
        activity.showGuide();
	}

}
