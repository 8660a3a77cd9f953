/*
 * View holder that caches the bubble, text and time views of a plain text row.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class DefaultTextHolder {
    RelativeLayout bubble;
    TextView textView;
    TextView timeView;
    final MessageListAdapter adapter;

    DefaultTextHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
