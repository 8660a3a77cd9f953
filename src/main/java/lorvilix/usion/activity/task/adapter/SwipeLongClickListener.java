package lorvilix.usion.activity.task.adapter;

import android.view.View;

final class SwipeLongClickListener implements View.OnLongClickListener {

	final SwipeTaskAdapter adapter;
	final int position;

	SwipeLongClickListener(SwipeTaskAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public boolean onLongClick(View v) {
		// Marks the gesture so the ACTION_UP that ends this long press does not also fire a tap.
		adapter.swiping = true;
		v.getParent().requestDisallowInterceptTouchEvent(true);
		// handed on as the list position, which counts the pull-to-refresh header row first
		adapter.itemLongClickListener.onItemLongClick(null, v, position + 1, position);
		return true;
	}

}
