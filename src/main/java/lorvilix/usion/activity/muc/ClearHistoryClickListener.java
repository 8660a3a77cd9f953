/*
 * Asks the user to confirm clearing the room's chat history. Only the positive button goes on: it
 * hands this listener to ClearHistoryConfirmListener, which reaches the settings screen through
 * the activity field.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class ClearHistoryClickListener implements View.OnClickListener {
	ClearHistoryClickListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		DialogBuilder dialog = new DialogBuilder(this.activity.context);
		dialog.setTitle("删除提示").setMessage("删除所有的聊天记录？")
				.setNegativeButton((DialogCallback) null)
				.setPositiveButton(new ClearHistoryConfirmListener(this)).show();
	}

	final MucRoomSettingActivity activity;
}
