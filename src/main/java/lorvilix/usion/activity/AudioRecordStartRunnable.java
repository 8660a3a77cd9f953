package lorvilix.usion.activity;

final class AudioRecordStartRunnable implements Runnable
{

    final AudioRecordActivity activity;

    AudioRecordStartRunnable(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Loads the play list off the UI thread.
     */
    public final void run()
    {
        activity.loadAudioUrls();
    }
}
