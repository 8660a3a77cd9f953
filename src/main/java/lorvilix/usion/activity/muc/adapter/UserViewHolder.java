/*
 * Caches a member cell's name, avatar, presence, remove and invite views, and is stored as the
 * row's tag.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UserViewHolder {
    TextView nameView;
    ImageView avatarView;
    ImageView presenceView;
    ImageView removeView;
    ImageView inviteView;

    UserViewHolder() {
    }
}
