/*
 * Lets the user drag the seek bar to move playback; the bar counts in seconds and
 * MediaPlayer.seekTo takes milliseconds, hence the factor of 1000.
 */
package lorvilix.usion.activity;

import android.widget.SeekBar;

final class AudioSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final AudioRecordActivity activity;

    AudioSeekBarListener(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        // Only user drags during playback cause a seek; updates made by the code arrive with
        // fromUser false and are ignored. Example: progress 45 seeks to 45000 ms.
        if (activity.isPlaying && fromUser)
        {
            activity.playPosition = progress;
            activity.mediaPlayer.seekTo(progress * 1000);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
