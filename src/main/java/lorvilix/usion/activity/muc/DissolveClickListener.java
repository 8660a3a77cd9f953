/*
 * Shows a yes/no prompt before the room is dissolved. Confirming hands this listener to
 * DissolveConfirmListener, which starts DissolveRoomTask for the activity that both of them share.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

/**
 * 解散群聊事件监听器
 * 
 */
final class DissolveClickListener implements View.OnClickListener {
	DissolveClickListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		DialogBuilder dialog = new DialogBuilder(this.activity.context);
		dialog.setTitle("解散该群").setMessage("是否解散该群?").setNegativeButton((DialogCallback) null)
				.setPositiveButton(new DissolveConfirmListener(this)).show();
	}

	final MucRoomSettingActivity activity;
}
