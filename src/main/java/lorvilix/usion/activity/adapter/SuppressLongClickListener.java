/*
 * Returns false on every long click, so the event is left unconsumed and default handling
 * continues.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class SuppressLongClickListener implements View.OnLongClickListener {
    final SingleChatMessageAdapter adapter;

    SuppressLongClickListener(SingleChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onLongClick(View view) {
        return false;
    }
}
