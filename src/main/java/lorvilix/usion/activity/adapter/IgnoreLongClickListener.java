/*
 * Long-click handler that returns false, leaving the event unconsumed so the view's default
 * long-click handling still runs.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class IgnoreLongClickListener implements View.OnLongClickListener {
    final SingleChatMessageAdapter adapter;

    IgnoreLongClickListener(SingleChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onLongClick(View view) {
        return false;
    }
}
