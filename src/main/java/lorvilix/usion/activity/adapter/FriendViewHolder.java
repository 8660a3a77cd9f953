/*
 * Caches a friend row's name label and avatar so FriendListAdapter.getView skips repeated view
 * lookups.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
    TextView nameText;
    ImageView avatar;
    final FriendListAdapter adapter;

    FriendViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
