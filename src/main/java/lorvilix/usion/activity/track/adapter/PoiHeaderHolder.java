/*
 * Wraps one of PoiResultAdapter's header views as is; binding leaves its content untouched.
 */
package lorvilix.usion.activity.track.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class PoiHeaderHolder extends RecyclerView.ViewHolder {

	final PoiResultAdapter adapter;

	public PoiHeaderHolder(PoiResultAdapter poiResultAdapter, View view) {
		super(view);
		this.adapter = poiResultAdapter;
	}
}
