package com.lorvilix.fdmail.mailcontact;

import android.view.View;

import com.lorvilix.fdmail.entity.MailContact;

/**
 * Appends a view for the contact to the selected strip, then scrolls that strip to its right end
 * so the newest entry is visible.
 */
final class AddContactRunnable implements Runnable {
	final ContactCheckListener holder;
	final MailContact contact;

	AddContactRunnable(ContactCheckListener holder, MailContact contact) {
		this.holder = holder;
		this.contact = contact;
	}

	@Override
	public final void run() {
		holder.activity.selectedContainer.addView(holder.activity
				.createContactView(contact));
		holder.activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
	}
}
