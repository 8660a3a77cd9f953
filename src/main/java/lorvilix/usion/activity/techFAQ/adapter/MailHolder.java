/*
 * View holder that caches the title view of a mail row.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.widget.TextView;

final class MailHolder {
    TextView titleView;
    final MessageListAdapter adapter;

    MailHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
