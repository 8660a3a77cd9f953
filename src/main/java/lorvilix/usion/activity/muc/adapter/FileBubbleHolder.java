/*
 * View holder for a file bubble that keeps its LinearLayout container and text view with the
 * owning adapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class FileBubbleHolder {

    LinearLayout container;

    final ChatMessageAdapter adapter;
    TextView text;

    FileBubbleHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
