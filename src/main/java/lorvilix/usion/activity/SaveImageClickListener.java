/*
 * On click, runs SaveClipRunnable through CaptureActivity.runWithProgress with a fixed progress
 * message; the runnable reads path and activity from this listener.
 */
package lorvilix.usion.activity;

import android.os.Handler;
import android.view.View;

final class SaveImageClickListener implements View.OnClickListener
{

    final String path;
    final CaptureActivity activity;

    SaveImageClickListener(CaptureActivity captureactivity, String s)
    {
        activity = captureactivity;
        path = s;
    }

    public final void onClick(View view)
    {
        Runnable runnable = new SaveClipRunnable(this);
        Handler handler = activity.handler;
        activity.runWithProgress("\u6B63\u5728\u4FDD\u5B58", runnable);
    }
}
