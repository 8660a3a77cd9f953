/*
 * Copies the check box state into the members adapter's expanded flag and redraws the grid. The
 * adapter must already have been built by LoadMembersTask.
 */
package lorvilix.usion.activity.muc;

import android.widget.CompoundButton;

final class SelectModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	SelectModeCheckListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		this.activity.adapter.setExpanded(isChecked);
		this.activity.adapter.notifyDataSetChanged();
	}

	final MucRoomSettingActivity activity;
}
