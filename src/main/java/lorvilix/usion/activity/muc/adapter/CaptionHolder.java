/*
 * Holds the caption TextView of a message row, tied to the MessageAdapter that owns it.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.TextView;

final class CaptionHolder {
    final MessageAdapter owner;
    TextView captionView;

    CaptionHolder(MessageAdapter messageAdapter) {
        owner = messageAdapter;
    }
}
