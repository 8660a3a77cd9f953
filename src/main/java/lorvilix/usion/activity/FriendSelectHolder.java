/*
 * Caches one friend row's views in its tag so FriendSelectAdapter.getView can rebind recycled rows
 * without repeated lookups.
 */
package lorvilix.usion.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FriendSelectHolder {

    final FriendSelectAdapter adapter;
    RelativeLayout row;
    ImageView avatar;
    TextView nameView;
    TextView sortView;
    CheckBox checkBox;

    FriendSelectHolder(FriendSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
