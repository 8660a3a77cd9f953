/*
 * Handles the avatar source dialog by dismissing it first. Position 0 then opens the camera and
 * position 1 the gallery; any other position only closes the dialog.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {

	SettingItemClickListener(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.dialog.dismiss();
		switch(position) {
		case 0:
			SettingFragment.startCamera(fragment);
			return;
		case 1:
			SettingFragment.startGallery(fragment);
			return;
		default:
			return;
		}
	}

	final SettingFragment fragment;
}
