/*
 * View holder that caches a card row's icon and title views.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CardHolder {
    ImageView iconView;
    TextView titleView;
    final MessageListAdapter adapter;

    CardHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
