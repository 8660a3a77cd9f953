/*
 * Handles swipe menu actions on friend rows. Only the first action, index 0, is handled, and it
 * asks for confirmation before deleting. The prompt names the friend by nickname and name, and the
 * positive button hands the name and group position to DeleteFriendConfirmListener.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.FriendEntity;

final class DeleteFriendListener implements com.baoyz.swipemenuexpandablelistview.SwipeMenuExpandableListView.OnMenuItemClickListener {
    final ContactFragment fragment;

    DeleteFriendListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public final void onMenuItemClick(int groupPosition, int childPosition, int index) {
        switch (index) {
            case 0:
                // 删除好友
                FriendEntity friend = fragment.contactAdapter.getFriend(groupPosition, childPosition);
                friend.getJid();
                String name = friend.getName();
                String nick = friend.getNickname();
                // Nothing is deleted here; the work starts only from the confirm callback.
                new DialogBuilder(fragment.hostActivity).setTitle("删除确认")
                        .setMessage("确定要删除" + nick + "/" + name + "吗?").setNegativeButton((DialogCallback) null)
                        .setPositiveButton(new DeleteFriendConfirmListener(this, name, groupPosition)).show();
                break;
        }
    }
}
