/*
 * View holder with a single label text view and the owning adapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.TextView;

final class LabelHolder {

    TextView label;

    final ChatMessageAdapter adapter;

    LabelHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
