/*
 * Handles taps on a file message by its status. For STATUS[2] or STATUS[3] it switches the message
 * to STATUS[4], saves it to the per-user chat database and broadcasts a download request. For
 * STATUS[0] it opens the local file with a MIME type guessed from its extension. For STATUS[4] it
 * only shows a wait toast.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.io.File;

final class FileClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final Msg message;

    FileClickListener(MessageListAdapter adapter, Msg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (Msg.STATUS[3].equals(this.message.getStatus()) || Msg.STATUS[2].equals(this.message.getStatus())) {
            // The status is changed and stored before the broadcast, so a second tap reaches the
            // STATUS[4] branch instead of starting another download.
            this.message.setStatus(Msg.STATUS[4]);
            // The database file name is the user's jid plus ".db", which gives each account its
            // own file.
            ChatDatabase chatDatabase = new ChatDatabase(this.adapter.context, new StringBuilder(String.valueOf(ChatUtils.getUserJid(this.adapter.context))).append(".db").toString());
            String jid = ChatUtils.getUsernameFromJid(this.message.getSender());
            chatDatabase.updateTechniqueMessageEntry(this.message, jid);
            Intent intent = new Intent("lorvilix.usion.downloadfile");
            intent.putExtra("isAccept", true);
            intent.putExtra("msg", this.message);
            this.adapter.context.sendBroadcast(intent);
            this.adapter.notifyDataSetChanged();
        } else if (Msg.STATUS[0].equals(this.message.getStatus())) {
            File file = new File(this.message.getFilePath());
            String fileName = file.getName().toLowerCase();
            // "report.pdf" gives "pdf". With no dot, lastIndexOf returns -1 and the whole name is
            // used. An unknown extension makes the MIME type null.
            String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
            String fileMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
            this.adapter.openFile(file, fileMimeType);
        } else if (Msg.STATUS[4].equals(this.message.getStatus())) {
            Toast.makeText(this.adapter.context, "正在下载,请稍等..", Toast.LENGTH_SHORT).show();
        }
    }
}
