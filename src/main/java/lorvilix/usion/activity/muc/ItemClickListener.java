/*
 * Toggles one friend's selection when its row is tapped. The checkbox is looked up inside the
 * clicked view, so it must be a descendant of the row layout the listener is set on. Unchecking
 * removes the name from selectedIds and relabels the confirm button with the remaining count;
 * checking passes the name to addMember.
 */
package lorvilix.usion.activity.muc;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.R;
import lorvilix.usion.entity.FriendEntity;

final class ItemClickListener implements View.OnClickListener {
	
	final FriendEntity entity;
	
	final FriendListAdapter adapter;
	
	ItemClickListener(final FriendListAdapter fa, final FriendEntity e) {
		adapter = fa;
		entity = e;
	}
	
	@Override
	public final void onClick(final View view) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_invitation_user_list_checkBox);
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			MucMainActivity activity = adapter.activity;
			activity.selectedIds.indexOf(entity.getName());
			activity.selectedIds.remove(entity.getName());
			int size = activity.selectedIds.size();
			if (size > 0) {
				// For example, 3 names left gives the label followed by (3); with none left the
				// plain label is shown.
				activity.confirmButton.setText("\u786e\u5b9a(" + size + ")");
			} else {
				activity.confirmButton.setText("\u786e\u5b9a");
			}
		} else {
			checkBox.setChecked(true);
			String nickname = entity.getNickname();
			adapter.activity.addMember(entity.getName());
		}
	}
}
