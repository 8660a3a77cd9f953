/*
 * Caches one notice row's views in its tag so NewFriendMsgAdapter can fill recycled rows without
 * repeated lookups.
 */
package lorvilix.usion.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class NewFriendMsgHolder {

    final NewFriendMsgAdapter adapter;
    ImageView icon;
    TextView titleView;
    TextView msgView;
    TextView statusView;
    TextView dateView;
    TextView badgeView;

    NewFriendMsgHolder(NewFriendMsgAdapter adapter) {
        this.adapter = adapter;
    }
}
