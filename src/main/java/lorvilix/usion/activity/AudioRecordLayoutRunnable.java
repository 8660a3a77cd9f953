/*
 * Deferred task that asks AudioRecordActivity to redraw the bars in one LinearLayout between a
 * start value and an end value fixed when the task is built.
 */
package lorvilix.usion.activity;

import android.widget.LinearLayout;

final class AudioRecordLayoutRunnable implements Runnable
{

    final AudioRecordActivity activity;
    final LinearLayout layout;
    final int startValue;
    final int endValue;

    AudioRecordLayoutRunnable(AudioRecordActivity activity, LinearLayout layout, int startValue, int endValue)
    {
        this.activity = activity;
        this.layout = layout;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public final void run()
    {
        // Skipped if recording has ended before the task runs, so late posts leave the bars alone.
        if (activity.isRecording)
        {
            activity.updateBars(layout, startValue, endValue);
        }
    }
}
