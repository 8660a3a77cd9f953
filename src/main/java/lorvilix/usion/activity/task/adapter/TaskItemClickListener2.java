package lorvilix.usion.activity.task.adapter;

import android.view.View;

/**
 * Sends a row tap to the adapter's item click listener. The position is passed as both position
 * and id, and the AdapterView argument is null. setOnItemClickListener must have been called
 * before any row is tapped.
 */
final class TaskItemClickListener2 implements View.OnClickListener {
    final TaskListAdapter2 adapter;
    final int position;

    TaskItemClickListener2(TaskListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        this.adapter.itemClickListener.onItemClick(null, v, this.position, (long) this.position);
    }
}
