/*
 * Long-click handler for message content. It always returns false, so the long click is never
 * consumed and the view's other handling goes on.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;

final class ContentLongClickListener implements View.OnLongClickListener {
    final MessageAdapter owner;

    ContentLongClickListener(MessageAdapter owner) {
        this.owner = owner;
    }

    public final boolean onLongClick(View v) {
        return false;
    }
}
