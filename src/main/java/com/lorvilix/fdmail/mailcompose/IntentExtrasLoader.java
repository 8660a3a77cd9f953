/*
 * Prefills the compose screen from the launching intent. Each "persons" entry goes into the
 * receiver editor followed by a comma; a "_"-prefixed entry matching a stored contact is shown by
 * its title and recorded in contactNameMap. Focus then moves to the body.
 */
package com.lorvilix.fdmail.mailcompose;

import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.entity.MailContact;

import java.util.List;

final class IntentExtrasLoader implements Runnable{
	
	final MailComposeActivity activity;
	
	IntentExtrasLoader(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final void run() {
		final String content = activity.getIntent().getStringExtra("content");
		final String title = activity.getIntent().getStringExtra("title");
		final String url = activity.getIntent().getStringExtra("url");
		final List<String> receivers = activity.getIntent()
				.getStringArrayListExtra("persons");
		if (receivers != null) {
			for (String p : receivers) {
				MailContact c = activity.mailStore.findContact(
						ChatUtils.getCookie(activity.context), p);
				if (c != null && p.startsWith("_")) {
					activity.contactNameMap.put(c.getTitle(), p);
					p = c.getTitle();
				}
				activity.receiverEditor.insertText(p +",");
			}
			activity.bodyEdit.requestFocus();
		}
		// Subject and body are set only when content, title and url are all present; url is only
		// checked.
		if (content != null && title != null && url != null) {
			activity.subjectEdit.setText(title);
			activity.bodyEdit.setText(content);
		}  
	}

}
