/*
 * Click handler that only dismisses the menu popup of the profile activity it was built with.
 */
package lorvilix.usion.activity;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
	final ProfileActivity activity;

	PopupDismissListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.menuPopup.dismiss();
	}
}
