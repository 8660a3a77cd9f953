/*
 * Plays the tapped recording: current playback is stopped first, and currentIndex is set to the
 * tapped row before playNext starts it.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {

    final AudioRecordActivity activity;

    RecordItemClickListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.stopPlayback();
        activity.currentIndex = position;
        activity.playNext();
    }
}
