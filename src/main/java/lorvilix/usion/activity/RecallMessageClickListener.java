/*
 * Recall entry of the long-press menu: it closes the menu and refuses, with an info dialog,
 * messages that have no server id or were sent more than five minutes ago. Any other message goes
 * to RevokeTask.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.Msg;

final class RecallMessageClickListener implements View.OnClickListener
{
    final MessageLongClickListener owner;
    final Msg msg;

    RecallMessageClickListener(MessageLongClickListener owner, Msg msg)
    {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.dialog.dismiss();
        // The message age is in milliseconds, and 300000 ms is 5 minutes. For example, a message
        // sent 240000 ms ago can still be recalled, while one sent 301000 ms ago cannot.
        long l = System.currentTimeMillis() - this.msg.getDate();
        // A null message id is refused whatever the age. An allowed recall runs RevokeTask on
        // THREAD_POOL_EXECUTOR, beside other AsyncTasks rather than queued behind them.
        if (this.msg.getMessageID() == null)
            new DialogBuilder(this.owner.activity.context).setTitle("提示").setMessage("该消息不支持撤回。").setPositiveButton((DialogCallback)null).show();
        // Only messages sent within the last five minutes can be recalled
        else if (l > 300000L)
            new DialogBuilder(this.owner.activity.context).setTitle("提示").setMessage("发送时间超过5分钟的消息，不能被撤回。").setPositiveButton((DialogCallback)null).show();
        else
            new RevokeTask(this.owner.activity, this.msg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
