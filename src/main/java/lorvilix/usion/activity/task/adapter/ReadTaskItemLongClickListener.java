/*
 * Forwards a long press on a task row to the adapter's long-click listener, keeping the
 * surrounding view from intercepting the gesture.
 */
package lorvilix.usion.activity.task.adapter;

import android.view.View;

final class ReadTaskItemLongClickListener implements View.OnLongClickListener {
    final ReadTaskListAdapter adapter;
    final int position;

    ReadTaskItemLongClickListener(ReadTaskListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final boolean onLongClick(View v) {
        // Stops the parent from intercepting the rest of this touch gesture, for example as a
        // scroll, while the long press is handled.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        this.adapter.itemLongClickListener.onItemLongClick(null, v, this.position, (long) this.position);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
