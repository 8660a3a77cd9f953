/*
 * Deferred task that selects the play-list row at the activity's currentIndex, read at the moment
 * the task runs.
 */
package lorvilix.usion.activity;

final class AudioRecordSelectRunnable implements Runnable
{

    final AudioRecordActivity activity;

    AudioRecordSelectRunnable(AudioRecordActivity aducrdactivity)
    {
        activity = aducrdactivity;
    }

    public final void run()
    {
        activity.listView.setSelection(activity.currentIndex);
    }
}
