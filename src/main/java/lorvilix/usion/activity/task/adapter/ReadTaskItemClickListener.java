/*
 * Forwards a tap on a task row to the adapter's item click listener, passing the row position as
 * both position and id, with a null parent view.
 */
package lorvilix.usion.activity.task.adapter;

import android.view.View;

final class ReadTaskItemClickListener implements View.OnClickListener {
    final ReadTaskListAdapter adapter;
    final int position;

    ReadTaskItemClickListener(ReadTaskListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        this.adapter.itemClickListener.onItemClick(null, view, this.position, (long) this.position);
    }
}
