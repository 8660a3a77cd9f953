/*
 * Sizes voiceIcon once, after the volume bar's first layout when its width is known, to the share
 * of the bar that matches the current volume.
 */
package lorvilix.usion.activity;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

final class SeekBarLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final AudioRecordActivity activity;

    SeekBarLayoutListener(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    public final void onGlobalLayout()
    {
        // Removed at once so that later layouts do not resize the icon again.
        activity.volumeBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int progress = activity.volumeBar.getProgress();
        int width;
        if (progress == 0)
        {
            width = 0;
        } else
        {
            // Example: width 400, maximum 15 and progress 6 give 160 pixels.
            width = (activity.volumeBar.getWidth() * progress) / activity.volumeBar.getMax();
        }
        // -2 is WRAP_CONTENT for the height and 80 is Gravity.BOTTOM.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(width, -2, 80);
        activity.voiceIcon.setLayoutParams(layoutparams);
    }
}
