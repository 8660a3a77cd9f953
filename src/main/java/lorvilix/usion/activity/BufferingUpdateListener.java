/*
 * Shows MediaPlayer buffering as the seek bar's secondary progress, scaling the percent to the
 * bar's current maximum.
 */
package lorvilix.usion.activity;

import android.media.MediaPlayer;

final class BufferingUpdateListener
    implements android.media.MediaPlayer.OnBufferingUpdateListener
{

    final AudioRecordActivity activity;

    BufferingUpdateListener(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    public final void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        int max = activity.seekBar.getMax();
        // Example: a maximum of 60 and 50 percent gives 30.
        activity.seekBar.setSecondaryProgress((max * percent) / 100);
    }
}
