/*
 * On any touch, closes the emoji grid, unchecks emojiCheckBox and moves focus to the touched view.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.MotionEvent;
import android.view.View;

// 触摸时隐藏表情面板并让被触摸的视图获取焦点
final class HideOnTouchListener implements View.OnTouchListener {
	final TechChatActivity activity;

	HideOnTouchListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.activity.emojiGrid.setVisibility(View.GONE);
		this.activity.emojiCheckBox.setChecked(false);
		view.requestFocus();
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
