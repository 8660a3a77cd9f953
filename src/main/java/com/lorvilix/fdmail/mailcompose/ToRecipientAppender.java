package com.lorvilix.fdmail.mailcompose;

import java.util.Arrays;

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
			// An entry is skipped if it is empty or an equal entry is already in the field.
			if(r.trim().isEmpty() || Arrays.asList(activity.receiverEditor.getText().toString().trim().split("\\s*,\\s*")).contains(r.trim()))continue;
			activity.receiverEditor.insertText(r+",");
		}

	}

}
