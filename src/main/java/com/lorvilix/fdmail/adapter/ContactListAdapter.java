/*
 * Binds a list of MailContact rows to list items, writing each contact's title and user into a
 * recycled item_contact_list row. The adapter reads the list it was given directly, so later
 * changes to that list show on the next bind.
 */
package com.lorvilix.fdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailContact;

import java.util.List;

/** The drawer's accounts: each saved proxy account, then the user's own. */
public class ContactListAdapter extends BaseAdapter {
	Context context;
	List<MailContact> contacts;

	public ContactListAdapter(Context context, List<MailContact> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; both text fields are set again below, so no text from
		// a previous contact remains.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_contact_list, parent, false);
		MailContact contact = contacts.get(position);
		((TextView) view.findViewById(R.id.tarif)).setText(contact.getTitle());
		((TextView) view.findViewById(R.id.tv_id)).setText(contact.getUser());
		return view;
	}
}
