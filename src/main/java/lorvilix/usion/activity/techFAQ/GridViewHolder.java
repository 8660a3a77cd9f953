/*
 * Holds one grid cell's thumbnail and duration views, kept as the cell's tag so a reused cell
 * skips the lookups.
 */
package lorvilix.usion.activity.techFAQ;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * GridView的ViewHolder
 */
final class GridViewHolder {
    ImageView imageView;
    final TechImageVideoGridAdapter owner;
    TextView textView;

    GridViewHolder(TechImageVideoGridAdapter adapter) {
        this.owner = adapter;
    }
}
