/*
 * Toggles a friend row's selection on click by passing the adapter, the clicked view and the row's
 * friend to ContactsAdapter.toggleFriendCheck, which does the work.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.entity.FriendEntity;

final class FriendClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;
    final FriendEntity entity;
    final int childPosition;

    FriendClickListener(ContactsAdapter adapter, FriendEntity entity, int childPosition) {
        this.adapter = adapter;
        this.entity = entity;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(View view) {
        ContactsAdapter.toggleFriendCheck(adapter, view, entity);
    }
}
