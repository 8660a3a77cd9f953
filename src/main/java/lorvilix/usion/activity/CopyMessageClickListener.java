/*
 * Menu action for a long-pressed message: it closes MessageLongClickListener's menu, copies the
 * message text to the clipboard and shows a short toast.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.entity.Msg;

final class CopyMessageClickListener implements View.OnClickListener
{
    final MessageLongClickListener owner;
    final Msg msg;

    CopyMessageClickListener(MessageLongClickListener owner, Msg msg)
    {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view)
    {
        // The menu is dismissed first, so it is already closed even if the copy below throws.
        this.owner.dialog.dismiss();
        // The older android.text.ClipboardManager is used, and its setText stores plain text.
        ClipboardManager clipboardManager = (ClipboardManager)this.owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = this.msg.getMsg();
        // For MSG_TYPE[6] messages, the title parsed by MailTaskListActivity is copied instead of
        // the raw message body.
        if (Msg.MSG_TYPE[6].equalsIgnoreCase(this.msg.getMsgType()))
            text = MailTaskListActivity.parseMailEntity(this.msg).getMailTitle();
        clipboardManager.setText(text);
        Toast.makeText(this.owner.activity.context, "已复制", Toast.LENGTH_SHORT).show();
    }
}
