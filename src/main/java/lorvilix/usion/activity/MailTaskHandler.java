/*
 * Main-thread handler that shows a toast on MailTaskListActivity for messages whose what is 1,
 * taking the text from msg.obj as a String; other messages are ignored.
 */
package lorvilix.usion.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvilix.image.ToastUtil;

import java.lang.ref.WeakReference;

public final class MailTaskHandler extends Handler {
    /**
     * Weak so queued messages do not keep a finished activity alive; if it has been collected, the
     * message is dropped.
     */
    private final WeakReference<MailTaskListActivity> activityRef;

    MailTaskHandler(MailTaskListActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        MailTaskListActivity activity = this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    ToastUtil.show(activity, (String) msg.obj);
                    break;
            }
        }
    }
}
