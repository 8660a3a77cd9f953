/*
 * Caches the views of one friend row in the contacts list (name, avatar, checkbox and row layout),
 * together with its owning ContactsAdapter.
 */
package lorvilix.usion.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactsFriendViewHolder {
    TextView nameView;
    final ContactsAdapter adapter;
    LinearLayout itemLayout;
    ImageView avatarView;
    CheckBox checkBox;

    ContactsFriendViewHolder(ContactsAdapter adapter) {
        this.adapter = adapter;
    }
}
