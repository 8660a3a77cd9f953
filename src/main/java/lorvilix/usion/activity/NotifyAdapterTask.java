/*
 * Runnable that SendMessageTask posts to the UI thread to refresh the message adapter after a
 * failed send.
 */
package lorvilix.usion.activity;

final class NotifyAdapterTask implements Runnable
{
    final SendMessageTask task;

    NotifyAdapterTask(SendMessageTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        this.task.activity.messageAdapter.notifyDataSetChanged();
    }
}
