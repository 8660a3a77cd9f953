/*
 * Copies a long-pressed message to the clipboard from the action dialog and confirms with a short
 * toast.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.activity.MailTaskListActivity;
import lorvilix.usion.entity.Msg;

// Copies the message text (or the mail title) to the clipboard
final class CopyMessageClickListener implements View.OnClickListener {
    final MessageLongClickListener listener;
    final Msg msg;

    CopyMessageClickListener(MessageLongClickListener messageLongClickListener, Msg msg) {
        this.listener = messageLongClickListener;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before copying, so it closes even if a later step throws.
        listener.dialog.dismiss();
        ClipboardManager clipboardManager = (ClipboardManager) listener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String msg = this.msg.getMsg();
        // Mail messages (type MSG_TYPE[6]) copy the title parsed by
        // MailTaskListActivity.parseMailEntity instead of the message body.
        if (Msg.MSG_TYPE[6].equalsIgnoreCase(this.msg.getMsgType())) {
            msg = MailTaskListActivity.parseMailEntity(this.msg).getMailTitle();
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, msg));
        Toast.makeText(listener.activity.context, "已复制", Toast.LENGTH_SHORT).show();
    }
}
