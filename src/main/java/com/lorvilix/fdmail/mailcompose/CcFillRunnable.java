/*
 * Fills the CC editor from the mail's CC list. An entry that starts with "_" and matches a stored
 * contact is shown by the contact's title, and the title-to-entry mapping is kept in
 * contactNameMap.
 */
package com.lorvilix.fdmail.mailcompose;

import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.entity.MailContact;

final class CcFillRunnable implements Runnable {

	final MailComposeActivity activity;

	CcFillRunnable(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final void run() {
		activity.carbonCopyEditor.requestFocus();
		// With several entries outside quick compose, each is handled alone; otherwise the whole
		// CC string is treated as one entry.
		if (activity.mail.getCcPsn().contains(",") && !activity.quickCompose) {
			String[] receivers = activity.mail.getCcPsn().split(",");
			for (String p : receivers) {
				// A substring test: "al" is skipped when "alan" is already in the field.
				if (activity.carbonCopyEditor.getText().toString().contains(p))
					continue;
				MailContact c = activity.mailStore.findContact(ChatUtils
						.getCookie(activity.context), p);
				if (c != null && p.startsWith("_")) {
					activity.contactNameMap.put(c.getTitle(), p);
					p = c.getTitle();
				}
				activity.carbonCopyEditor.insertText(p + ",");
			}

		} else {
			String p = activity.mail.getCcPsn();
			MailContact c = activity.mailStore.findContact(ChatUtils
					.getCookie(activity.context), p);
			if (c != null && p.startsWith("_")) {
				activity.contactNameMap.put(c.getTitle(), p);
				p = c.getTitle();
			}
			activity.carbonCopyEditor.insertText(p + ",");
		}

	}

}
