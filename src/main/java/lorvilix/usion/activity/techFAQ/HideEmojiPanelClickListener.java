/*
 * On click, hides the activity's bottomMenu when it is VISIBLE; a menu that is INVISIBLE or GONE
 * is left as it is.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

// 点击时若底部菜单可见则将其隐藏
final class HideEmojiPanelClickListener implements View.OnClickListener {
	final TechChatActivity activity;

	HideEmojiPanelClickListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.bottomMenu.getVisibility() == View.VISIBLE) {
			this.activity.bottomMenu.setVisibility(View.GONE);
		}
	}
}
