/*
 * View holder for a link row, made of a content layout and a text view that the adapter fills.
 */
package lorvilix.usion.activity.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class LinkHolder {
    final ChatMessageAdapter owner;
    LinearLayout contentLayout;
    TextView voiceText;

    LinkHolder(ChatMessageAdapter owner) {
        super();
        this.owner = owner;
    }
}
