/*
 * View holder with one text view and the owning adapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.TextView;

final class TextHolder {

    final ChatMessageAdapter adapter;
    TextView text;

    TextHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
