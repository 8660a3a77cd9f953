/*
 * Holds the subtitle TextView of a message row for the MessageAdapter that owns it.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.TextView;

final class SubtitleHolder {
    final MessageAdapter owner;
    TextView subtitleView;

    SubtitleHolder(MessageAdapter messageAdapter) {
        owner = messageAdapter;
    }
}
