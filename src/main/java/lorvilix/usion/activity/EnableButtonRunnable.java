/*
 * Deferred task that turns AudioRecordActivity's play button back on when it runs.
 */
package lorvilix.usion.activity;

final class EnableButtonRunnable
    implements Runnable
{

    final AudioRecordActivity activity;

    EnableButtonRunnable(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.playButton.setEnabled(true);
    }
}
