/*
 * Ends CaptureActivity with a result code taken from the message's what value, where -1 equals
 * RESULT_OK and 0 equals RESULT_CANCELED.
 */
package lorvilix.usion.activity;

import android.os.Handler;
import android.os.Message;

final class CaptureResultHandler extends Handler
{

    final CaptureActivity activity;

    CaptureResultHandler(CaptureActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        activity.setResult(msg.what);
        activity.finish();
    }
}
