/*
 * Acts on a clicked file message according to its status. If the status is STATUS[3] or STATUS[2],
 * it switches to STATUS[4], saves the row to the database named after the current user, broadcasts
 * the downloadfile action with isAccept true and the message, then redraws the list. If the status
 * is STATUS[0], it opens the file with a MIME type guessed from its extension. If the status is
 * STATUS[4], it only shows a toast.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.io.File;

final class FileClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Msg msg;

    FileClickListener(MessageAdapter messageAdapter, Msg msg) {
        owner = messageAdapter;
        this.msg = msg;
    }

    public final void onClick(View view) {
        if (Msg.STATUS[3].equals(msg.getStatus())
                || Msg.STATUS[2].equals(msg.getStatus())) {
            // The status changes first so that both the database update and the broadcast message
            // see STATUS[4], and a repeated tap reaches the toast branch.
            msg.setStatus(Msg.STATUS[4]);
            ChatDatabase chatHelper = new ChatDatabase(owner.context,
                    ChatUtils.getUserJid(owner.context) + ".db");
            String accountJid = ChatUtils.getUsernameFromJid(msg.getSender());
            chatHelper.updateMessage(msg, accountJid);
            Intent intent = new Intent("lorvilix.wesion.muc.downloadfile");
            intent.putExtra("isAccept", true);
            intent.putExtra("msg", msg);
            owner.context.sendBroadcast(intent);
            owner.notifyDataSetChanged();
        } else if (Msg.STATUS[0].equals(msg.getStatus())) {
            File file = new File(msg.getFilePath());
            // A name like "notes.TXT" lowercases to give the extension "txt". If the name has no
            // dot, the whole name is passed in, and an unknown extension gives MimeTypeMap a null
            // type.
            String name = file.getName().toLowerCase();
            owner.openFile(file, MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf(".") + 1)));
        } else if (Msg.STATUS[4].equals(msg.getStatus())) {
            Toast.makeText(owner.context, "正在下载,请稍等..",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
