/*
 * When a finger lifts and MoveTouchListener did not flag a drag, this leaves select mode and fires
 * the view's click. Returning false passes every event on.
 */
package lorvilix.usion.activity.muc;

import android.view.MotionEvent;
import android.view.View;

final class ItemTouchListener implements View.OnTouchListener {
	ItemTouchListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			if (!MucRoomSettingActivity.isForeground) {
				// 退出选择模式
				this.activity.adapter.exitSelectMode();
				view.performClick();
			}
		}
		}
		return false;
	}

	final MucRoomSettingActivity activity;
}
