/*
 * Runs when a recording finishes playing. It releases the visualizer and hides the waveform, then
 * either advances through the online playlist or resets the local player's controls and time
 * display. In online mode the next URL plays until the list runs out, after which play is enabled
 * again.
 */
package lorvilix.usion.activity;

import android.media.MediaPlayer;
import android.view.View;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioRecordActivity activity;

    PlaybackCompletionListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.visualizer.release();
        activity.waveLayout.setVisibility(View.GONE);
        activity.visualizerLabel.setVisibility(View.GONE);
        activity.clearFinishStatus();
        if (activity.isOnline) {
            activity.currentIndex ++;
            if (activity.currentIndex < activity.playUrls.size()) {
                mp.reset();
                activity.playNext();
            } else {
                activity.playButton.setEnabled(true);
                activity.pauseButton.setEnabled(false);
                // Undoes the increment so currentIndex stays on the last entry; with three URLs it
                // ends at 2, not 3.
                activity.currentIndex --;
            }
        } else {
            activity.playButton.setEnabled(true);
            activity.pauseButton.setEnabled(false);
            activity.discardButton.setEnabled(true);
            activity.clearFinishStatus();
            activity.elapsedText.setText("00:00");
            activity.seekBar.setProgress(0);
            mp.reset();
        }
    }
}
