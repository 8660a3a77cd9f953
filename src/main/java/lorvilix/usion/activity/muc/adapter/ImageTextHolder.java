/*
 * Holds the text and image views of a message row that shows both, for its MessageAdapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextHolder {
    TextView text;
    ImageView image;
    final MessageAdapter owner;

    ImageTextHolder(MessageAdapter messageAdapter) {
        owner = messageAdapter;
    }
}
