/*
 * View holder that keeps a bubble's text view and its RelativeLayout container next to the owning
 * adapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class BubbleHolder {

    final ChatMessageAdapter adapter;
    TextView text;
    RelativeLayout bubble;

    BubbleHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
