package com.lorvilix.fdmail.mailcompose;

final class CcRecipientAppender implements Runnable {
	
	final MailComposeActivity activity;
	final String[] recipients;
	
	CcRecipientAppender(MailComposeActivity pActivity, String[] pRecipients) {
		this.activity = pActivity;
		this.recipients = pRecipients;
	}

	@Override
	public final void run() {
		activity.carbonCopyEditor.requestFocus();
		for(String r : recipients){
			// Substring match, so an entry is skipped if any longer entry already in the field
			// contains it.
			if(activity.carbonCopyEditor.getText().toString().contains(r))continue;
			activity.carbonCopyEditor.insertText(r+",");
		}

	}

}
