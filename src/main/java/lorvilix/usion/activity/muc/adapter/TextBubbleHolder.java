/*
 * View holder for a text bubble. Its text view is what the touch listeners hand to GestureHandler,
 * and it sits next to the bubble layout and a time label.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class TextBubbleHolder {

    final ChatMessageAdapter adapter;
    TextView text;
    RelativeLayout bubble;
    TextView time;

    TextBubbleHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
