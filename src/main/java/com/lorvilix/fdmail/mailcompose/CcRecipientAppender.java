package com.lorvilix.fdmail.mailcompose;

import java.util.Arrays;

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
			// An entry is skipped if it is empty or an equal entry is already in the field.
			if(r.trim().isEmpty() || Arrays.asList(activity.carbonCopyEditor.getText().toString().trim().split("\\s*,\\s*")).contains(r.trim()))continue;
			activity.carbonCopyEditor.insertText(r+",");
		}

	}

}
