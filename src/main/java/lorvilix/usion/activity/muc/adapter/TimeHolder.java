/*
 * View holder with a single time text view and the owning adapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.TextView;

final class TimeHolder {

    final ChatMessageAdapter adapter;
    TextView time;

    TimeHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
