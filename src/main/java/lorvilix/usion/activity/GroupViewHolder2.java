package lorvilix.usion.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a group row's views. titleView and countLayout serve roster groups; labelView serves
 * letter sections.
 */
final class GroupViewHolder2 {
    ImageView arrowView;
    final FriendListAdapter adapter;
    LinearLayout countLayout;
    TextView labelView;
    TextView titleView;

    GroupViewHolder2(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
