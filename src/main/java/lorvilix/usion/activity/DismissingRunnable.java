/*
 * Wraps a task so that the loading dialog closes after it, whether the task returns or throws.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.LoadingDialog;

final class DismissingRunnable implements Runnable
{

    final CaptureActivity activity;
    private final LoadingDialog dialog;
    private final Runnable task;

    public DismissingRunnable(CaptureActivity captureactivity, Runnable runnable, LoadingDialog loadingdialog)
    {
        activity = captureactivity;
        dialog = loadingdialog;
        task = runnable;
    }

    public final void run()
    {
        try
        {
            task.run();
        }
        finally
        {
            // dismiss is tried only while the dialog still has a window; an exception from the
            // task still propagates after this block.
            if (dialog.getWindow() != null)
            {
                dialog.dismiss();
            }
        }
    }
}
