/*
 * Closes the home screen's scan-result popup on click.
 */
package lorvilix.usion.activity;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

	final HomeActivity activity;

	DismissDialogListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.scanResultPopup.dismiss();
	}

}
