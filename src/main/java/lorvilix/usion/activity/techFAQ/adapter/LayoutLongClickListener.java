/*
 * Long-click listener that returns false, so the event goes on to other handlers.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;

final class LayoutLongClickListener implements View.OnLongClickListener {
    final MessageListAdapter adapter;

    LayoutLongClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 不处理长按
     */
    public boolean onLongClick(View v) {
        return false;
    }
}
