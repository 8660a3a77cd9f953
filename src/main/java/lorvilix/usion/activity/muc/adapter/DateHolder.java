/*
 * Holds the date TextView of a message row, tied to its MessageAdapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.TextView;

final class DateHolder {
    final MessageAdapter owner;
    TextView dateView;

    DateHolder(MessageAdapter messageAdapter) {
        owner = messageAdapter;
    }
}
