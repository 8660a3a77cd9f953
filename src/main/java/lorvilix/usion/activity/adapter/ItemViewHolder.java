/*
 * Views are found once per inflated layout, so binding a recycled row only updates their contents.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row view holder for TaskDetailAdapter. LayoutHeightSyncListener reads its panel and container.
 */
public final class ItemViewHolder {
    View divider;
    TextView nameText;
    TextView nickText;
    RelativeLayout container;
    ImageView statusIcon;
    View badge;
    LinearLayout detailLayout;
    /**
     * Resized by LayoutHeightSyncListener to match the container's height after each layout pass.
     */
    View panel;
    final TaskDetailAdapter adapter;

    public ItemViewHolder(TaskDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
