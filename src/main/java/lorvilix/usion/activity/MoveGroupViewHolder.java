/*
 * Caches one group row's views in its tag so MoveGroupListAdapter can rebind recycled rows without
 * looking them up again.
 */
package lorvilix.usion.activity;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MoveGroupViewHolder {

    final MoveGroupListAdapter adapter;
    TextView nameView;
    TextView countView;
    CheckBox checkBox;
    RelativeLayout container;

    MoveGroupViewHolder(MoveGroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
