/*
 * Appends the mail's CC list to the CC editor. It first adds a comma if the field's trimmed text
 * is non-empty and does not already end with one, then inserts each comma-separated entry followed
 * by a comma.
 */
package com.lorvilix.fdmail.mailcompose;

final class CcAppendRunnable implements Runnable {
	
	final MailComposeActivity activity;
	
	CcAppendRunnable(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final void run() {
		String text = activity.carbonCopyEditor.getText()
				.toString().trim();
		if (!text.isEmpty()) {
			if (text.lastIndexOf(",") != (text.length() - 1)) {
				activity.carbonCopyEditor.insertText(",");
			}
		}
		String[] ccPsn = activity.mail.getCcPsn().split(",");
		for(String r : ccPsn){
			activity.carbonCopyEditor.insertText(r +",");
		}

	}

}
