/*
 * Closes the operation dialog and tries to recall the message, checking in order. A message with
 * no server message ID gets a not-supported notice, one past the age limit gets a too-late notice,
 * and only the rest start a RevokeMessageTask on the shared thread pool.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.entity.Msg;

final class RecallClickListener implements View.OnClickListener {
    private final Msg msg;
    private final MessageLongClickListener parent;

    RecallClickListener(MessageLongClickListener listener, Msg msg) {
        super();
        parent = listener;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view) {
        parent.dialog.dismiss();
        // Age in milliseconds; 0x493e0 is 300000 ms, five minutes. A message exactly that old, or
        // dated in the future, can still be recalled.
        long l = System.currentTimeMillis() - msg.getDate();
        if (msg.getMessageID() == null) {
            (new DialogBuilder(parent.activity.context))
            .setTitle("提示")
            .setMessage("该消息不支持撤回。")
            .setPositiveButton((DialogCallback) null).show();
        }
        else if (l > 0x493e0L) {
            (new DialogBuilder(parent.activity.context))
            .setTitle("提示")
            .setMessage("发送时间超过5分钟的消息，不能被撤回。")
            .setPositiveButton((DialogCallback) null).show();
        }
        else {
            RevokeMessageTask task = new RevokeMessageTask(
                    parent.activity, msg);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
        }
    }
}
