/*
 * Opens the sender's profile through UsionActivity.openProfile, using the adapter's context and
 * the sendid and sendname of the TaskEntity captured when the row was bound.
 */
package lorvilix.usion.activity.task.adapter;

import android.view.View;

import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.task.TaskEntity;

final class SenderClickListener implements View.OnClickListener {

	final SelectableTaskAdapter adapter;
	final TaskEntity entity;

	SenderClickListener(SelectableTaskAdapter adapter, TaskEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View view) {
		UsionActivity.openProfile(adapter.context, entity.getSendid(), entity.getSendname());

	}

}
