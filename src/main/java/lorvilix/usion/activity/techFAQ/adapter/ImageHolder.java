/*
 * View holder that caches the image and caption views of an image row.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageHolder {
    TextView captionView;
    ImageView imageView;
    final MessageListAdapter adapter;

    ImageHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
