/*
 * Text watcher for the app search field whose three callbacks all have empty bodies, so attaching
 * it leaves typing with no effect.
 */
package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AppSearchWatcher implements TextWatcher {

	final AppSearchActivity activity;

	AppSearchWatcher(AppSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence query, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

}
