/*
 * Turns touches on a task row into either a click or a horizontal swipe that changes the task's
 * selectCode. ACTION_DOWN records the start point in the adapter. ACTION_MOVE starts a swipe by
 * setting Global.isDebug and RowSwipe.active. ACTION_UP either forwards a click, or applies the
 * swipe and redraws, and then clears both flags. While a swipe is active, events are consumed and
 * the parent is asked not to intercept them.
 */
package lorvilix.usion.activity.task.adapter;

import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.task.Task_Entity;
import lorvilix.usion.core.Global;
import com.lorvilix.image.ToastUtil;

final class SwipeTouchListener implements View.OnTouchListener {

	final SwipeTaskAdapter adapter;
	final int position;

	SwipeTouchListener(SwipeTaskAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			adapter.downX = event.getX();
			adapter.downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// && binds tighter than ||, so when online a swipe starts if one is already active or
			// the move is over 20 px sideways and under 20 px vertically. For example, dx 30 with
			// dy 5 starts a swipe, while dx 30 with dy 25 does not.
			if (!Global.isOffline && (Math.abs(adapter.downX - event.getX()) > 20.0f && Math.abs(adapter.downY - event.getY()) < 20.0f || Global.isDebug)) {
				Global.isDebug = true;
				com.handmark.pulltorefresh.library.internal.RowSwipe.active = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!Global.isDebug) {
				if (!adapter.swiping) {
					// itemClickListener must be set before any tap reaches this line.
					adapter.itemClickListener.onItemClick(null, adapter.swipedView, position, position);
				} else {
					adapter.swiping = false;
				}
			} else {
				Task_Entity te = adapter.tasks.get(position);
				// The threshold is screenWidth / 3, which is 360 px on a 1080 px screen. A
				// rightward swipe from -1 sets 0. A leftward swipe sets 1, but value "0" or
				// preGuid -1 shows a toast instead. A long swipe in either direction returns 0 or
				// 1 to -1.
				if ((adapter.downX - event.getX()) <= 0 && Math.abs(adapter.downX - event.getX()) >= adapter.screenWidth / 3
						&& te.getSelectCode() == -1) {
					if ("0".equals(te.getValue())) {
						ToastUtil.show(adapter.context, R.string.task_cannot_batch);
					} else {
						te.setSelectCode(0);
						if (adapter.swipeListener != null) {
							adapter.swipeListener.onItemSwiped(position);
						}
					}
				} else if (adapter.downX - event.getX() >= 0 && Math.abs(adapter.downX - event.getX()) >= adapter.screenWidth / 3 && te.getSelectCode() == -1) {
					if ("0".equals(te.getValue())) {
						ToastUtil.show(adapter.context, R.string.task_cannot_batch);
					} else if (te.getPreGuid() == -1) {
						ToastUtil.show(adapter.context, "您是任务发起人，不能回退!");
					} else if (te.getPreGuid() != -1) {
						te.setSelectCode(1);
						if (adapter.swipeListener != null) {
							adapter.swipeListener.onItemSwiped(position);
						}
					}
				} else if (Math.abs(adapter.downX - event.getX()) >= adapter.screenWidth / 3 && (te.getSelectCode() == 1 || te.getSelectCode() == 0)) {
					te.setSelectCode(-1);
					if (adapter.swipeListener != null) {
						adapter.swipeListener.onItemSwiped(position);
					}
				}
				adapter.swiping = false;
				adapter.notifyDataSetChanged();
			}
			Global.isDebug = false;
			com.handmark.pulltorefresh.library.internal.RowSwipe.active = false;
			break;
		}

		if (Global.isDebug) {
			if (!Global.isOffline) {
				try {
					adapter.swipedView.getParent().requestDisallowInterceptTouchEvent(true);
				} catch (Exception e) {
				}

			}
			return true;
		}

		return false;
	}
}
