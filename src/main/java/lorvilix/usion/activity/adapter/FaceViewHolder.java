/*
 * Caches the single face ImageView of a grid cell, stored in the cell's tag.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;

public final class FaceViewHolder {
  ImageView icon;
}
