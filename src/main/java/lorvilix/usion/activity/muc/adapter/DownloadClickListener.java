/*
 * Handles clicks on a file message, and what it does depends on the message's current status. For
 * STATUS[3] or STATUS[2] it moves the message to STATUS[4], stores that in the per-user database,
 * broadcasts a download request and refreshes the adapter. For STATUS[0] it opens the local file.
 * For STATUS[4] it only shows a short toast. Any other status does nothing.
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

final class DownloadClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Msg msg;

    DownloadClickListener(MessageAdapter messageAdapter, Msg msg) {
        owner = messageAdapter;
        this.msg = msg;
    }

    public final void onClick(View view) {
        if (Msg.STATUS[3].equals(msg.getStatus())
                || Msg.STATUS[2].equals(msg.getStatus())) {
            // The status is set before the database write and the broadcast, so the stored row and
            // the broadcast copy both carry STATUS[4]. A second click then reaches the toast
            // branch instead of sending the request again.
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
            // The extension is the text after the last dot of the lowercased name, so "Report.PDF"
            // gives "pdf". With no dot, lastIndexOf returns -1 and the whole name is looked up.
            String name = file.getName().toLowerCase();
            owner.openFile(file, MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf(".") + 1)));
        } else if (Msg.STATUS[4].equals(msg.getStatus())) {
            Toast.makeText(owner.context, "正在下载,请稍等..",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
