/*
 * Brings up the soft keyboard for the search field shortly after it gains focus.
 */
package lorvilix.usion.activity;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {

	final FriendSearchActivity activity;

	SearchFocusListener(FriendSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The keyboard is requested 300 ms after focus arrives, through ShowInputRunnable, not
			// at once.
			activity.searchEdit.postDelayed(new ShowInputRunnable(this), 300);
		}
	}

}
