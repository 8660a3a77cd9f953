/*
 * Puts the mail's sender, followed by a comma, into the receiver editor and moves focus to the
 * body.
 */
package com.lorvilix.fdmail.mailcompose;

final class SenderFillRunnable implements Runnable {
	
	final MailComposeActivity activity;
	
	SenderFillRunnable(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final void run() {
		activity.receiverEditor.insertText(activity.mail.getSender() + ",");
		activity.bodyEdit.requestFocus();
	}

}
