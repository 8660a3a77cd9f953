/*
 * Fills the receiver editor from the mail's receiver list. A "_"-prefixed entry that matches a
 * stored contact is shown by the contact's title, and the title-to-entry mapping is kept in
 * contactNameMap. Each entry is inserted followed by a comma.
 */
package com.lorvilix.fdmail.mailcompose;

import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.entity.MailContact;

final class ReceiverFillRunnable implements Runnable {

	final MailComposeActivity activity;

	ReceiverFillRunnable(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final void run() {
		activity.receiverEditor.requestFocus();
		// With several entries outside quick compose, each is handled alone; otherwise the whole
		// receiver string is treated as one entry.
		if (activity.mail.getReceiver().contains(",")
				&& !activity.quickCompose) {
			String[] receivers = activity.mail.getReceiver().split(",");
			for (String p : receivers) {
				// A substring test: an entry is skipped whenever its text appears anywhere in the
				// field, even inside a longer address.
				if (activity.receiverEditor.getText().toString().contains(p))
					continue;
				MailContact c = activity.mailStore.findContact(ChatUtils
						.getCookie(activity.context), p);
				if (c != null && p.startsWith("_")) {
					activity.contactNameMap.put(c.getTitle(), p);
					p = c.getTitle();
				}
				activity.receiverEditor.insertText(p + ",");
			}
		} else {
			String p = activity.mail.getReceiver();
			MailContact c = activity.mailStore.findContact(ChatUtils
					.getCookie(activity.context), p);
			if (c != null && p.startsWith("_")) {
				activity.contactNameMap.put(c.getTitle(), p);
				p = c.getTitle();
			}
			activity.receiverEditor.insertText(p + ",");
		}
	}

}
