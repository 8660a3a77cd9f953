/*
 * Caches one contact row's layout, avatar, name text and action button, so the owning
 * ContactListAdapter need not look them up again.
 */
package lorvilix.usion.activity.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ContactViewHolder {
    final ContactListAdapter owner;
    RelativeLayout rowLayout;
    ImageView avatar;
    TextView nameText;
    Button actionButton;

    ContactViewHolder(ContactListAdapter owner) {
        this.owner = owner;
    }
}
