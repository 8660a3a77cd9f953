/*
 * On every text change, starts a search for the trimmed text and switches the screen to its
 * loading state.
 */
package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FriendSearchWatcher implements TextWatcher {

	final FriendSearchActivity activity;

	FriendSearchWatcher(FriendSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		// The search itself runs later: SearchTimerTask posts SearchTaskRunnable to the UI thread,
		// which calls searchWithCache.
		FriendSearchActivity.scheduleSearch(activity, text.toString().trim());
		// The hint is hidden and the spinner shown straight away; ContactSearchTask reverses both
		// when results arrive.
		activity.hintView.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

}
