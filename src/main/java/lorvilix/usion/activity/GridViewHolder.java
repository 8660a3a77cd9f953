/*
 * Holds the thumbnail and duration views of one video grid cell; VideoGridAdapter stores it as the
 * cell's tag so a reused cell skips the lookups.
 */
package lorvilix.usion.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder {
    TextView duration;
    ImageView thumbnail;
    final VideoGridAdapter adapter;

    GridViewHolder(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }
}
