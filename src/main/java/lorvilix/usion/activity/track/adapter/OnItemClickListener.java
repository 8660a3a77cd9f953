/*
 * Callback that PoiItemHolder invokes with the tapped row's PoiInfo taken from poiList.
 */
package lorvilix.usion.activity.track.adapter;

public interface OnItemClickListener {

	void onItemClick(Object object);

}
