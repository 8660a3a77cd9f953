package com.lorvilix.fdmail.mailcompose;

final class ToRecipientAppender implements Runnable {
	
	final MailComposeActivity activity;
	final String[] recipients;
	
	ToRecipientAppender(MailComposeActivity pActivity, String[] pRecipients) {
		this.activity = pActivity;
		this.recipients = pRecipients;
	}

	@Override
	public final void run() {
		activity.receiverEditor.requestFocus();
		for(String r : recipients){
			// Substring match, so an entry is skipped if any longer entry already in the field
			// contains it.
			if(activity.receiverEditor.getText().toString().contains(r))continue;
			activity.receiverEditor.insertText(r+",");
		}

	}

}
