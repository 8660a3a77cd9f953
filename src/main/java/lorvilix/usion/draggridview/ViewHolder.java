package lorvilix.usion.draggridview;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one tile's child views and its adapter; getView stores it as the view's tag.
 */
final class ViewHolder {
	final DragGridAdapter adapter;
	RelativeLayout contentLayout;
	ImageView iconView, actionButton;
	TextView titleView;
	
	ViewHolder(DragGridAdapter adapter) {
		this.adapter = adapter;
	}
}
