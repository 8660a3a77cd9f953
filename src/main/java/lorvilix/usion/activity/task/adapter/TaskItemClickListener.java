/*
 * Forwards a btn_member_list tap to the adapter's item click listener, with a null AdapterView and
 * the position also used as the id.
 */
package lorvilix.usion.activity.task.adapter;

import android.view.View;

final class TaskItemClickListener implements View.OnClickListener {

	final TaskAdapter adapter;
	final int position;

	TaskItemClickListener(TaskAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.itemClickListener.onItemClick(null, view, position, position);
	}

}
