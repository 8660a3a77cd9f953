/*
 * View holder that caches the icon, name, size, status and progress views of a file row.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class FileHolder {
    ImageView iconView;
    ProgressBar progressBar;
    TextView sizeView;
    TextView statusView;
    TextView nameView;
    final MessageListAdapter adapter;

    FileHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
