/*
 * Caches the views of a file message row (title, time, size, type icon and progress bar) for the
 * MessageAdapter that owns it.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class FileHolder {
    final MessageAdapter owner;
    TextView titleView;
    TextView timeView;
    TextView sizeView;
    ImageView iconView;
    ProgressBar progressBar;

    FileHolder(MessageAdapter messageAdapter) {
        owner = messageAdapter;
    }
}
