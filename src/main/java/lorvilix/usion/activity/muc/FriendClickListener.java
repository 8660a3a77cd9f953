/*
 * Forwards a click on a friend row of the invite list to InviteFriendAdapter.onFriendClicked,
 * passing the adapter, this row's friend and the clicked view.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.entity.FriendEntity;

final class FriendClickListener implements View.OnClickListener {
    final InviteFriendAdapter handler;
    final FriendEntity friend;

    FriendClickListener(InviteFriendAdapter handler, FriendEntity friend) {
        super();
        this.handler = handler;
        this.friend = friend;
    }

    @Override
    public final void onClick(View view) {
        InviteFriendAdapter.onFriendClicked(handler, friend, view);
    }
}
