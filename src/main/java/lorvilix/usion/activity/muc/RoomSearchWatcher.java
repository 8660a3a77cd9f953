/*
 * Re-filters the room list on every text change by passing the whole current text to the adapter's
 * filter; the before and after callbacks do nothing.
 */
package lorvilix.usion.activity.muc;

import android.text.Editable;
import android.text.TextWatcher;

final class RoomSearchWatcher implements TextWatcher 
{
	private final MucRoomListActivity activity;
	RoomSearchWatcher(MucRoomListActivity activity){
		this.activity = activity;
	}
	@Override
	public final void afterTextChanged(Editable s){
		
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after){
		
	}
	@Override
	public final void onTextChanged(CharSequence s,int start,int before,int count){
		// Filtering runs off the UI thread, and its results arrive later through
		// RoomFilter.publishResults.
		this.activity.adapter.getFilter().filter( s );
	}
}
