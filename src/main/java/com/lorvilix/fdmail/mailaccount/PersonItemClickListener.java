/*
 * Turns a tapped search result into a selected contact. The person's name becomes the title, the
 * person's id becomes the user key, and a random UUID becomes the contact id; the contact is added
 * to selectedContacts and shown as a chip, and the popup closes.
 */
package com.lorvilix.fdmail.mailaccount;

import android.view.View;
import android.widget.AdapterView;

import com.lorvilix.fdmail.entity.MailContact;
import lorvilix.usion.activity.mail.entity.MailPerson;

import java.util.UUID;

final class PersonItemClickListener implements AdapterView.OnItemClickListener {
	
	final MailAccountActivity activity;

	PersonItemClickListener(MailAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes the adapter's items, so it depends on the page the adapter is showing.
		final MailPerson person = activity.contactAdapter.getItem(position);
		MailContact contact = new MailContact();
		contact.setTitle(person.getName());
		contact.setUser(person.getId());
		contact.setId(String.valueOf(UUID.randomUUID()));
		activity.selectedContacts.put(contact.getUser(), contact);
		activity.addSelectedContact(contact);
		activity.popupWindow.dismiss();
	}
}
