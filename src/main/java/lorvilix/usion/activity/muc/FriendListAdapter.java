/*
 * Backs MucMainActivity's friend picker list. Row 0 is a header that opens the room list, and rows
 * 1 onward show activity.friends in their stored order, each with an avatar, "nickname/name" text
 * and a checkbox that reflects activity.selectedIds. The constructor builds the activity's
 * letterIndex and sections from the friends' sort keys, the same computation LoadContactsTask
 * repeats after a reload. A row click goes to ItemClickListener, which edits the selection; the
 * adapter itself only reads it.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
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

final class FriendListAdapter extends BaseAdapter {
	
	final MucMainActivity activity;
	
	private LayoutInflater inflater;
	
	FriendViewHolder holder;
	
	public FriendListAdapter(final MucMainActivity activity, final Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		// letterIndex maps each section letter to the index of its first friend, and sections
		// holds that letter only at that index and null elsewhere; for example, letters A, A, B
		// give {A=0, B=2} and [A, null, B].
		activity.letterIndex = new HashMap<String, Integer>();
		activity.sections = new String[activity.friends.size()];
		for (int i = 0; i < activity.friends.size(); i++) {
			String s = MucMainActivity.getSectionLetter(activity.friends.get(i).getSortKey());
			// The first friend is compared with a single space, so it opens a section unless its
			// own letter is a space.
			if (!((i - 1) >= 0 ? MucMainActivity.getSectionLetter(activity.friends.get(i - 1).getSortKey()) : " ").equals(s)) {
				s = MucMainActivity.getSectionLetter(activity.friends.get(i).getSortKey());
				activity.letterIndex.put(s, Integer.valueOf(i));
				activity.sections[i] = s;
			}
		}
	}
	
	// Row 0 is the room list entry, so friends start at row 1
	private FriendEntity getFriend(final int position) {
		return activity.friends.get(position - 1);
	}
	
	@Override
	public final int getCount() {
		// One extra row for the header at position 0.
		return activity.friends.size() + 1;
	}
	
	@Override
	public final Object getItem(final int position) {
		return getFriend(position);
	}
	
	@Override
	public final long getItemId(final int id) {
		return id;
	}
	
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup viewGroup) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_invitation_user_list, viewGroup, false);
			holder = new FriendViewHolder(this);
			holder.letterText = (TextView) view.findViewById(R.id.item_invitation_user_list_textView_alpha);
			holder.avatar = (ImageView) view.findViewById(R.id.contact_row_avatar);
			holder.infoText = (TextView) view.findViewById(R.id.item_invitation_user_list_textView_name);
			holder.headerText = (TextView) view.findViewById(R.id.contact_row_header);
			holder.contentLayout = (RelativeLayout) view.findViewById(R.id.contact_row_parent);
			holder.headerLayout = (RelativeLayout) view.findViewById(R.id.item_invitation_user_list_rela_search);
			holder.checkBox = (CheckBox) view.findViewById(R.id.item_invitation_user_list_checkBox);
			holder.rowLayout = (RelativeLayout) view.findViewById(R.id.contact_row_disclosure);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FriendViewHolder) convertView.getTag();
		}
		// Every part is hidden first because a recycled view may still carry the other row type's
		// visibility.
		holder.contentLayout.setVisibility(View.GONE);
		holder.headerText.setVisibility(View.GONE);
		holder.headerLayout.setVisibility(View.GONE);
		// The checkbox takes no focus or clicks, so a tap reaches the row listener, which toggles
		// it.
		holder.checkBox.setFocusable(false);
		holder.checkBox.setClickable(false);
		if (position == 0) {
			holder.headerText.setVisibility(View.VISIBLE);
			holder.headerText.setOnClickListener(new OpenRoomListListener(this));
		} else {
			FriendEntity friend = getFriend(position);
			holder.contentLayout.setVisibility(View.VISIBLE);
			// The checkbox is reset before selectedIds is checked, since a recycled row may still
			// be checked from another friend.
			holder.checkBox.setEnabled(true);
			holder.checkBox.setChecked(false);
			if (activity.selectedIds.contains(friend.getName())) {
				holder.checkBox.setChecked(true);
			}
			holder.infoText.setText((new StringBuilder()).append(friend.getNickname()).append("/")
					.append(friend.getName()).toString());
			int avatarSize = activity.context.getResources().getDimensionPixelSize(R.dimen.friend_select_padding);
			String userJid = ChatUtils.toUserJid(friend.getName());
			XmppService.setUserImage(activity.context, holder.avatar, avatarSize, userJid);
			holder.rowLayout.setOnClickListener(new ItemClickListener(this, friend));
			String s = MucMainActivity.getSectionLetter(friend.getSortKey());
			// Friends are offset by one row, so the previous friend sits at friends index position
			// - 2. For example, position 3 shows friend 2 and compares with friend 1, while
			// position 1 compares with a space.
			if (!((position - 2) >= 0 ? MucMainActivity.getSectionLetter(activity.friends.get(position - 2).getSortKey()) : " ").equals(s)) {
				holder.letterText.setText(s);
				holder.letterText.setVisibility(View.VISIBLE);
				holder.letterText.setEnabled(false);
			} else {
				holder.letterText.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
}
