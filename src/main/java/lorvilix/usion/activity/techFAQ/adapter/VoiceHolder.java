/*
 * View holder that caches the icon and duration views of a voice row.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class VoiceHolder {
    ImageView iconView;
    TextView durationView;
    final MessageListAdapter adapter;

    VoiceHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
