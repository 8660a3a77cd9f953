/*
 * List adapter for the contact picker that reads the activity's friends list, which must already
 * be sorted by sort key. Each friend is shown with an avatar, a nickname/name label, a selection
 * checkbox and a letter header on the first row of its letter group. The constructor fills the
 * activity's letterIndex, which SelectContactsLetterListener uses to scroll, and sectionLetters.
 * getView draws checkbox state from the activity's contacts and selectedContacts and attaches a
 * ContactClickListener that edits those selections.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.HashMap;

final class ContactAdapter extends BaseAdapter {

	public ContactAdapter(SelectContactsActivity arg) {
		activity = arg;
		// Maps each first letter to the position of its first friend. If the first letters come
		// out as A, A, B, this gives {A=0, B=2}, and sectionLetters becomes [A, null, B].
		activity.letterIndex = new HashMap();
		activity.sectionLetters = new String[activity.friends.size()];
		for (int i = 0; i < activity.friends.size(); i++) {
			String currentStr = SelectContactsActivity.getFirstLetter(activity.friends.get(i).getSortKey());
			// Position 0 is compared against a single space, so the first friend starts a group.
			String previewStr = i - 1 >= 0 ? SelectContactsActivity.getFirstLetter(activity.friends.get(i - 1).getSortKey()) : " ";
			if (!previewStr.equals(currentStr)) {
				String name = SelectContactsActivity.getFirstLetter(activity.friends.get(i).getSortKey());
				activity.letterIndex.put(name, Integer.valueOf(i));
				activity.sectionLetters[i] = name;
			}
		}
	}

	public final int getCount() {
		return activity.friends.size();
	}

	private FriendEntity getContact(int position) {
		return activity.friends.get(position);
	}

	public final Object getItem(int position) {
		return getContact(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		 ContactViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ContactViewHolder(this);
			convertView = LayoutInflater.from(activity.context).inflate(R.layout.friend_list_item, null);
			viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.main);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar_image);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.name_text);
			viewHolder.header = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}
		final FriendEntity entity = getContact(position);
		// Rows are recycled, so the checkbox is reset before this friend's state is applied. It is
		// made non-clickable so that taps reach the row's click listener.
		viewHolder.checkBox.setFocusable(false);
		viewHolder.checkBox.setClickable(false);
		viewHolder.checkBox.setChecked(false);
		viewHolder.checkBox.setEnabled(true);
		// Friends already in contacts show as checked and disabled, and ContactClickListener
		// ignores them, so they cannot be toggled.
		if (activity.contacts.contains(entity.getName())) {
			viewHolder.checkBox.setChecked(true);
			viewHolder.checkBox.setEnabled(false);
		}
		if (activity.selectedContacts.contains(entity.getName())) {
			viewHolder.checkBox.setChecked(true);
		}
		viewHolder.nickname.setText(entity.getNickname() + "/" + entity.getName());
		 int avatarSize = activity.context.getResources().getDimensionPixelSize(R.dimen.getbackpwd_logo_relative);
		 XmppService.setUserImage(activity.context, viewHolder.avatar, avatarSize, ChatUtils.toUserJid(entity.getName()));
		String currentStr = SelectContactsActivity.getFirstLetter(entity.getSortKey());
		// Uses the same first-letter comparison as the constructor: a header is shown only when
		// this row's letter differs from the previous row's.
		String previewStr = position - 1 >= 0 ? SelectContactsActivity.getFirstLetter(getContact(position - 1).getSortKey()) : " ";
		if (!previewStr.equals(currentStr)) {
			viewHolder.header.setText(currentStr);
			viewHolder.header.setVisibility(View.VISIBLE);
			viewHolder.header.setEnabled(false);
		} else {
			viewHolder.header.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind so that it refers to the friend now at this
		// position.
		viewHolder.layout.setOnClickListener(new ContactClickListener(this, entity));
		return convertView;
	}

	final SelectContactsActivity activity;
}
