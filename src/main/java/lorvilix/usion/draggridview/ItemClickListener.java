package lorvilix.usion.draggridview;

import android.view.View;

/**
 * Delete-button handler for one tile; it passes the adapter's page index and this tile's position
 * to the drag listener's swapItems.
 */
final class ItemClickListener implements View.OnClickListener {
	final int position;
	final DragGridAdapter adapter;
	
	ItemClickListener(DragGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		this.adapter.listener.swapItems(this.adapter.pageIndex, this.position);
	}
}
