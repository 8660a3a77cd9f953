/*
 * View holder for an image message row with an avatar image, a label and its MessageAdapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageMsgHolder {

    ImageView avatar;

    TextView label;

    final MessageAdapter activity;

    ImageMsgHolder(MessageAdapter adapter) {
        this.activity = adapter;
    }
}
