/*
 * Lets the menu key close the home menu popup while that popup has key focus.
 */
package lorvilix.usion.activity;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener implements View.OnKeyListener {

	final HomeActivity activity;

	MenuKeyListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only key-down is matched, so one press dismisses the popup once and the key-up is not
		// consumed.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_MENU)) {
			activity.menuPopup.dismiss();
			// Returning true consumes the press; all other keys return false and pass on as usual.
			return true;
		}
		return false;
	}

}
