/*
 * Refreshes the message adapter of the activity held by a failed ResendMessageRunnable, which
 * posts it to the UI thread.
 */
package lorvilix.usion.activity.muc;

final class ResendNotifyRunnable implements Runnable {
    private final ResendMessageRunnable task;

    ResendNotifyRunnable(ResendMessageRunnable task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.messageAdapter.notifyDataSetChanged();
    }
}
