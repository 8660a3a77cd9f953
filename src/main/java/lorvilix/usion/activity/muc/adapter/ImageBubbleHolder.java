/*
 * View holder for an image bubble that keeps the image view and a text view with the owning
 * adapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageBubbleHolder {

    final ChatMessageAdapter adapter;
    ImageView image;
    TextView text;

    ImageBubbleHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
