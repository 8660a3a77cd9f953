/*
 * Passes a row tap to TaskListAdapter's item click listener, giving null as the AdapterView and
 * the row position as both position and id.
 */
package lorvilix.usion.activity.task.adapter;

import android.view.View;

final class TaskListItemClickListener implements View.OnClickListener {

	final TaskListAdapter adapter;
	final int position;

	TaskListItemClickListener(TaskListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.itemClickListener.onItemClick(null, view, position, position);
	}

}
