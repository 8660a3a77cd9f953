/*
 * Stops the parent from intercepting the gesture, forwards the long press with the position as the
 * id, and returns true so no click follows.
 */
package lorvilix.usion.activity.task.adapter;

import android.view.View;

final class TaskItemLongClickListener implements View.OnLongClickListener {

	final TaskAdapter adapter;
	final int position;

	TaskItemLongClickListener(TaskAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View arg0) {
		arg0.getParent().requestDisallowInterceptTouchEvent(true);
		adapter.itemLongClickListener.onItemLongClick(null, arg0, position, position);
		return true;
	}

}
