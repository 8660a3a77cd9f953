/*
 * Click handler that closes the profile menu popup and then asks the activity to save the avatar
 * image.
 */
package lorvilix.usion.activity;

import android.view.View;

final class PopupDismissRefreshListener implements View.OnClickListener {
	final ProfileActivity activity;

	PopupDismissRefreshListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.menuPopup.dismiss();
		this.activity.saveAvatarImage();
	}
}
