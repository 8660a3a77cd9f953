/*
 * Leaves the activity's selection mode on any click of the view it is set on.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

// 点击时退出选择模式
final class ChatActionClickListener implements View.OnClickListener {
	final TechChatActivity activity;

	ChatActionClickListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.exitSelectionMode();
	}
}
