/*
 * Holds the single text view of a text-only message row.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.TextView;

final class TextViewHolder {
    TextView text;
    final MessageAdapter owner;

    TextViewHolder(MessageAdapter messageAdapter) {
        owner = messageAdapter;
    }
}
