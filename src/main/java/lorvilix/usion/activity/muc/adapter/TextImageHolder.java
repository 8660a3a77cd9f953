/*
 * View holder that pairs an image view with a text view for the owning adapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TextImageHolder {

    final ChatMessageAdapter adapter;
    ImageView image;
    TextView text;

    TextImageHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
