/*
 * Asks for confirmation before the user leaves the room. Confirming hands this listener to
 * LeaveConfirmListener, which reaches the settings screen through its activity field and starts
 * the removal.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

/**
 * 退群监听器
 * 
 */
final class LeaveClickListener implements View.OnClickListener {
	LeaveClickListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		DialogBuilder dialog = new DialogBuilder(this.activity.context);
		dialog.setTitle("退出该群").setMessage("是否退出该群?").setNegativeButton((DialogCallback) null)
				.setPositiveButton(new LeaveConfirmListener(this)).show();
	}

	final MucRoomSettingActivity activity;
}
