/*
 * Caches an app row's icon, name, description and toggle views in the row's tag, so recycled rows
 * skip view lookups.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppItemViewHolder {
  ImageView iconView;
  
  TextView nameView;
  
  TextView descView;
  
  ImageView selectView;
  
  final AppItemAdapter owner;
  
  public AppItemViewHolder(AppItemAdapter owner) {
  	this.owner = owner;
  }
}
