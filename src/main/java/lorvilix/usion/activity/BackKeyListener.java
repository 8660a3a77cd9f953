/*
 * Key listener that closes the profile menu popup when the menu key is pressed.
 */
package lorvilix.usion.activity;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	final ProfileActivity activity;

	BackKeyListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode,
			KeyEvent event) {
		boolean isKeyEventSelected = false;
		// Only the key-down of the menu key is consumed; every other event returns false and
		// continues normally.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_MENU)) {
			this.activity.menuPopup.dismiss();
			isKeyEventSelected = true;
		}
		return isKeyEventSelected;
	}
}
