/*
 * View holder for a row with a progress bar, size text, title, subtitle and thumbnail, kept
 * together with the owning adapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ProgressHolder {

    ProgressBar progressBar;

    TextView sizeText;

    TextView title;

    TextView subtitle;

    final ChatMessageAdapter adapter;

    ImageView thumbnail;

    ProgressHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
