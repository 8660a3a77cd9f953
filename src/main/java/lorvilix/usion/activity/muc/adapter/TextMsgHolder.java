/*
 * View holder for a text message row with its text view, bubble layout and MessageAdapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class TextMsgHolder {

    TextView text;

    RelativeLayout bubble;

    final MessageAdapter activity;

    TextMsgHolder(MessageAdapter adapter) {
        this.activity = adapter;
    }
}
