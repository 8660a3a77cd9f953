/*
 * Caches the views of one group header row in the contacts list: title, count text, arrow image,
 * group checkbox and header layout, along with its owning adapter.
 */
package lorvilix.usion.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactsGroupViewHolder {
    final ContactsAdapter adapter;
    TextView countView;
    TextView titleView;
    LinearLayout headerLayout;
    ImageView arrowView;
    CheckBox groupCheckBox;

    ContactsGroupViewHolder(ContactsAdapter adapter) {
        this.adapter = adapter;
    }
}
