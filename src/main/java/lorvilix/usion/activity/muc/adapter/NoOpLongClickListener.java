/*
 * Long-click listener that always returns false, so the long click counts as not consumed and
 * Android goes on with its default long-press handling.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;

final class NoOpLongClickListener implements View.OnLongClickListener {

    final ChatMessageAdapter adapter;

    NoOpLongClickListener(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        return false;
    }
}
