package lorvilix.usion.activity.muc.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches a transfer row's progress bar, size, text, status and icon views.
 */
final class ProgressHolder {

    ProgressBar pb;

    TextView size;

    TextView text;

    TextView status;

    final ChatMessageAdapter adapter;

    ImageView icon;

    ProgressHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
