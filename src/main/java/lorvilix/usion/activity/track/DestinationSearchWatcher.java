/*
 * Drives the destination picker's live search: each text change either hides the result list when
 * the box is empty, or shows it and runs a city-scoped POI search for the typed text.
 */
package lorvilix.usion.activity.track;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;

final class DestinationSearchWatcher implements TextWatcher {
	final TrackSelectDestinationActivity activity;

	DestinationSearchWatcher(TrackSelectDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
		// An empty box hides the list and starts no search. Any other change searches from page 0
		// in the activity's current city, so every non-empty edit sends a new request.
		if (charSequence.length() <= 0) {
			activity.searchList.setVisibility(View.GONE);
		} else {
			activity.searchList.setVisibility(View.VISIBLE);
			activity.poiSearch.searchInCity((new PoiCitySearchOption()).city(activity.city)
					.keyword(charSequence.toString()).pageNum(0));
		}
	}

}
