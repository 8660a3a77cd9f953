/*
 * On a long press, asks the parent not to intercept further touches, reports the press to the
 * adapter's long-click listener with the position as the id, and consumes it so no click follows.
 */
package lorvilix.usion.activity.task.adapter;

import android.view.View;

final class TaskListItemLongClickListener implements View.OnLongClickListener {

	final TaskListAdapter adapter;
	final int position;

	TaskListItemLongClickListener(TaskListAdapter adapter, int position) {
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
