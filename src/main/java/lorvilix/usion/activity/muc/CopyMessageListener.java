/*
 * Closes the MessageLongClickListener's operation dialog, copies the long-pressed message's text
 * to the clipboard and confirms with a short toast.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.activity.MailTaskListActivity;
import lorvilix.usion.entity.Msg;

final class CopyMessageListener implements View.OnClickListener {
    private final Msg msg;
    private final MessageLongClickListener parent;

    CopyMessageListener(MessageLongClickListener messageLongClickListener, Msg msg) {
        super();
        parent = messageLongClickListener;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view) {
        parent.dialog.dismiss();
        ClipboardManager cm = (ClipboardManager) parent.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = msg.getMsg();

        // Messages of type Msg.MSG_TYPE[6] copy the mail title parsed by
        // MailTaskListActivity.parseMailEntity instead of the raw body.
        if (Msg.MSG_TYPE[6].equalsIgnoreCase(msg.getMsgType())) {
            text = MailTaskListActivity.parseMailEntity(msg).getMailTitle();
        }

        // Replaces whatever the clipboard held before.
        cm.setText(text);
        Toast.makeText(parent.activity.context, "已复制", Toast.LENGTH_SHORT)
                .show();
    }
}
