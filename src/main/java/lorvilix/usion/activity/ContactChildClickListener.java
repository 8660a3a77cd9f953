/*
 * Handles taps on friend rows of the contact list by opening ProfileActivity for that friend. The
 * friend is looked up in the fragment's contactAdapter by group and child position, and its jid,
 * name and nickname travel as the "jid", "name" and "nick" extras.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import lorvilix.usion.entity.FriendEntity;

final class ContactChildClickListener implements ExpandableListView.OnChildClickListener {
	final ContactFragment fragment;
	long lastClickTime;

	ContactChildClickListener(ContactFragment contactFragment) {
		this.fragment = contactFragment;
		this.lastClickTime = 0;
	}

	@Override
	public final boolean onChildClick(ExpandableListView view, View v, int groupPosition, int childPosition, long id) {
		lastClickTime = System.currentTimeMillis();
		FriendEntity item = fragment.contactAdapter.getFriend(groupPosition, childPosition);
		String jid = item.getJid();
		String name = item.getName();
		String nick = item.getNickname();
		Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
		intent.putExtra("jid", jid);
		intent.putExtra("name", name);
		intent.putExtra("nick", nick);
		fragment.startActivity(intent);
		// Returning false reports the click to the list view as unhandled.
		return false;
	}
}
