/*
 * Returning true claims every touch event, so the view's own touch handling never runs and the
 * event counts as consumed.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.MotionEvent;
import android.view.View;

// 消费所有触摸事件
final class ConsumeTouchListener implements View.OnTouchListener {
	final TechChatActivity activity;

	ConsumeTouchListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
