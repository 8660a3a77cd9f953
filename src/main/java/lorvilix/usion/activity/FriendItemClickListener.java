/*
 * Toggles one friend's selection on NewGroupActivity when its row is tapped, keeping the row's
 * check box, activity.selectedFriends and the confirm button's count in step.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import lorvilix.usion.R;
import lorvilix.usion.entity.FriendEntity;

final class FriendItemClickListener implements OnClickListener {

    final FriendSelectAdapter adapter;
    final FriendEntity friend;

    FriendItemClickListener(FriendSelectAdapter adapter, FriendEntity friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View view) {
        // 勾选
        CheckBox box = (CheckBox) view.findViewById(R.id.sns_cbox_state);
        // The box is found inside the tapped row and toggled here because FriendSelectAdapter
        // makes it unclickable; its current state, not the list, decides whether the friend is
        // added or removed.
        if (box.isChecked()) {
            box.setChecked(false);
            adapter.activity.selectedFriends.remove(friend);
        } else {
            box.setChecked(true);
            adapter.activity.selectedFriends.add(friend);
        }

        adapter.activity.confirmButton.setText("确定(" + adapter.activity.selectedFriends.size() + ")");
    }
}
