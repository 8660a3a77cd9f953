/*
 * Shows contacts as rows with a check box each. A box's checked state comes from the shared
 * selection map, read again on every bind. getView hands each row to the static bindContact, which
 * keeps no adapter state and takes every input as a parameter. The contact list can be swapped
 * with setContacts or setData, and getCount treats a null list as empty.
 */
package com.lorvilix.fdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailContact;

import java.util.List;
import java.util.Map;

/**
 * Contacts with a check box each; a contact is checked while the selection map holds it (by id
 * or user) or its whole group. The box's tag is its MailContact.
 */
public class SelectedContactAdapter extends BaseAdapter {
	Context context;
	List<MailContact> contacts;
	CompoundButton.OnCheckedChangeListener listener;
	/**
	 * A raw map that is only checked for keys: contact ids, user names or group ids. It is held by
	 * reference, so the owner's changes show on the next bind.
	 */
	Map selected;

	public SelectedContactAdapter(Context context, List<MailContact> contacts,
			CompoundButton.OnCheckedChangeListener listener, Map selected) {
		this.context = context;
		this.contacts = contacts;
		this.listener = listener;
		this.selected = selected;
	}

	public List<MailContact> getContacts() {
		return contacts;
	}

	public void setContacts(List<MailContact> contacts) {
		this.contacts = contacts;
	}

	public void setData(List<MailContact> contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still need a list that is not null.
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Example: a contact with id "7", user "ann" and pid "3" is checked if the map has any of "7",
	 * "ann" or "3"; a null pid is never looked up.
	 */
	static boolean isSelected(Map selected, MailContact contact) {
		return selected.containsKey(contact.getId()) || selected.containsKey(contact.getUser())
				|| contact.getPid() != null && selected.containsKey(contact.getPid());
	}

	static View bindContact(Context context, View view, ViewGroup parent, MailContact contact, Map selected,
			CompoundButton.OnCheckedChangeListener listener) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.mail_contact_item, parent, false);
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(contact.getTitle());
		((TextView) view.findViewById(R.id.tv_id)).setText(
				contact.getUser() == null || "null".equals(contact.getUser()) ? "" : contact.getUser());
		CheckBox check = (CheckBox) view.findViewById(R.id.checkbox);
		// The listener is removed before setChecked, so restoring a recycled box's state does not
		// fire it as if the user had tapped. It is attached again after the state is set.
		check.setOnCheckedChangeListener(null);
		// The tag tells the shared listener which contact a box belongs to.
		check.setTag(contact);
		check.setChecked(isSelected(selected, contact));
		check.setOnCheckedChangeListener(listener);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindContact(context, convertView, parent, contacts.get(position), selected, listener);
	}
}
