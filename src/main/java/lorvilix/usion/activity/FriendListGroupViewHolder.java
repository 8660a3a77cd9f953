/*
 * Holds a group row's arrow, count layout, label and title views; getGroupView stores one as each
 * row's tag, while configureHeader builds one per call.
 */
package lorvilix.usion.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FriendListGroupViewHolder {
    ImageView arrowView;
    final FriendListAdapter adapter;
    LinearLayout countLayout;
    TextView labelView;
    TextView titleView;

    FriendListGroupViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
