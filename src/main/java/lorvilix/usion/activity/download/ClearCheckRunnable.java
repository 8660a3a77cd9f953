/*
 * Unchecks the activity's toggle button when run; as a Runnable it can be posted to the UI thread,
 * where view changes must happen.
 */
package lorvilix.usion.activity.download;

final class ClearCheckRunnable implements Runnable
{
    final UpdateDownloadActivity activity;
    
    ClearCheckRunnable(final UpdateDownloadActivity updatedownloadactivity)
    {
        super();
        this.activity = updatedownloadactivity;
    }
    
    @Override
    public final void run()
    {
        this.activity.toggleButton.setChecked(false);
    }
}
