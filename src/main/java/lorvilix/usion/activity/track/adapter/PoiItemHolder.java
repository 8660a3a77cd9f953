/*
 * Holds the name and address labels of one POI row and turns taps and long presses on the whole
 * row into calls to the adapter's listeners. Each handler does nothing when no listener is set or
 * the row has no position.
 */
package lorvilix.usion.activity.track.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;

final class PoiItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

	TextView titleView;
	TextView addressView;
	final PoiResultAdapter adapter;

	public PoiItemHolder(PoiResultAdapter poiResultAdapter, View view) {
		super(view);
		this.adapter = poiResultAdapter;
		this.titleView = (TextView) view.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_poi_item_name);
		this.addressView = (TextView) view.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_poi_item_address);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		if (this.adapter.itemClickListener != null) {
			// The position is read at click time and, when known, used as an index into poiList.
			int pos = this.getAdapterPosition();
			if (pos == RecyclerView.NO_POSITION) {
				return;
			}
			this.adapter.itemClickListener.onItemClick(this.adapter.poiList.get(pos));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onLongClick(View v) {
		if (this.adapter.itemLongClickListener != null) {
			int pos = this.getAdapterPosition();
			// NO_POSITION occurs when the row has no current adapter position, for instance while
			// it is being removed.
			if (pos == RecyclerView.NO_POSITION) {
				return false;
			}
			this.adapter.itemLongClickListener.onItemLongClick(pos, this.adapter.poiList.get(pos));
		}
		// Returns false even after notifying the listener, so the long press is not consumed and
		// releasing the finger can also fire onClick.
		return false;
	}
}
