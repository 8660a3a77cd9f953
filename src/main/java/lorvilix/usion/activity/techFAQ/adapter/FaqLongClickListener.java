/*
 * Long-click listener for FAQ rows. Returning false leaves the event unconsumed, so other handlers
 * still see it.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;

final class FaqLongClickListener implements View.OnLongClickListener {
    final MessageListAdapter adapter;

    FaqLongClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 不处理长按
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
