/*
 * Callback given the adapter position and PoiInfo of a long-pressed POI row.
 */
package lorvilix.usion.activity.track.adapter;

public interface OnItemLongClickListener {

	void onItemLongClick(int pos, Object object);
}
