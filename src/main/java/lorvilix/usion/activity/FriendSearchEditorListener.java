/*
 * Reacts to the keyboard's search key on the friend search field, runs the contact query on the
 * trimmed text, then hides the keyboard.
 */
package lorvilix.usion.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class FriendSearchEditorListener implements TextView.OnEditorActionListener {

	final FriendSearchActivity activity;

	FriendSearchEditorListener(FriendSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other editor actions fall through untouched.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String query = activity.searchEdit.getText().toString().trim();
			if (query.isEmpty()) {
				activity.queryContacts(query);
			}
			activity.hideSoftInput(activity.searchEdit);
		}
		// Returning false lets the default editor-action handling run as well.
		return false;
	}

}
