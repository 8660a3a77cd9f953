/*
 * View holder that caches the layout and text view of a text row.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class TextHolder {
    LinearLayout layout;
    TextView textView;
    final MessageListAdapter adapter;

    TextHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
