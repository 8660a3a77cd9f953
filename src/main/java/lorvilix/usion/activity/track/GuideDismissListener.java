/*
 * Closes the map guide dialog: if the dialog's checkbox is ticked, it stores a flag so the guide
 * is not shown again.
 */
package lorvilix.usion.activity.track;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.R;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class GuideDismissListener implements DialogClickListener {
	final TrackSelectPlaceActivity activity;
	final View view;
	final SharedPreferences preferences;

	GuideDismissListener(TrackSelectPlaceActivity activity, View view, SharedPreferences pref) {
		this.activity = activity;
		this.view = view;
		this.preferences = pref;
	}

	@Override
	public final void onClick() {
		// The checkbox is looked up in the dialog's own inflated view. Storing false under the key
		// that TrackSelectPlaceActivity.onCreate reads makes onCreate return before it builds the
		// guide on later visits.
		if (((CheckBox) view.findViewById(R.id.chk_show_guide)).isChecked()) {
			SharedPreferences.Editor watchEditor = preferences.edit();
			watchEditor.putBoolean("TrackSelectPlaceActivity_showGuide", false);
			watchEditor.commit();
		}
	}
}
