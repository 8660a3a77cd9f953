/*
 * On click, sets bottomMenu to GONE only if it is currently VISIBLE; any other visibility state is
 * left unchanged.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

// 点击时若底部菜单可见则将其隐藏
final class HideExtraPanelClickListener implements View.OnClickListener {
	final TechChatActivity activity;

	HideExtraPanelClickListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.bottomMenu.getVisibility() == View.VISIBLE) {
			this.activity.bottomMenu.setVisibility(View.GONE);
		}
	}
}
