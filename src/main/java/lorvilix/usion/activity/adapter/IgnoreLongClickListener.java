package lorvilix.usion.activity.adapter;

import android.view.View;

/**
 * Returns false so the long press is not consumed and default handling continues.
 */
final class IgnoreLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter2 adapter;

    IgnoreLongClickListener(ChatMessageAdapter2 adapter) {
        this.adapter = adapter;
    }

    public final boolean onLongClick(View view) {
        return false;
    }
}
