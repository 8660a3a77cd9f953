package lorvilix.usion.activity;

final class AudioRecordStartRunnable implements Runnable
{

    final AudioRecordActivity activity;

    AudioRecordStartRunnable(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Runnable wrapper so onDelayedStart can be posted for later.
     */
    public final void run()
    {
        activity.onDelayedStart();
    }
}
