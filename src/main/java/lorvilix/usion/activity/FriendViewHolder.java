/*
 * Holds a friend row's name and avatar views, stored as the swipe layout's tag so recycled rows
 * skip the lookups.
 */
package lorvilix.usion.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
    ImageView avatarView;
    final FriendListAdapter adapter;
    TextView nameView;

    FriendViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
