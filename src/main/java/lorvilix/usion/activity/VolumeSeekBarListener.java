/*
 * Sets the media volume from the volume bar and resizes voiceIcon the same way as
 * SeekBarLayoutListener.
 */
package lorvilix.usion.activity;

import android.widget.FrameLayout;
import android.widget.SeekBar;

final class VolumeSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final AudioRecordActivity activity;

    VolumeSeekBarListener(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Stream 3 is AudioManager.STREAM_MUSIC, and flags 0 show no system volume UI; fromUser is
        // not checked, so changes made by code also set the volume.
        activity.audioManager.setStreamVolume(3, progress, 0);
        int width;
        if (progress == 0)
        {
            width = 0;
        } else
        {
            // Example: width 300, maximum 15 and progress 5 give 100 pixels; progress 0 skips the
            // division.
            width = (activity.volumeBar.getWidth() * progress) / activity.volumeBar.getMax();
        }
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(width, -2, 80);
        activity.voiceIcon.setLayoutParams(layoutparams);
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
