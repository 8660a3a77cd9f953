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
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public final void afterTextChanged(Editable arg0) {
	}

}
