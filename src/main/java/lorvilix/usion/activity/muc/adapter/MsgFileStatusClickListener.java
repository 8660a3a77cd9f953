/*
 * Acts on a clicked file message according to its status string. For STATUS[2] or STATUS[3], it
 * marks the message STATUS[4], stores it, broadcasts a download request and refreshes the list.
 * For STATUS[0], it opens the file with a MIME type taken from its extension. For STATUS[4], it
 * shows a short toast, and any other status is ignored.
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

final class MsgFileStatusClickListener implements View.OnClickListener {

    final Msg msg;

    final ChatMessageAdapter adapter;

    MsgFileStatusClickListener(ChatMessageAdapter chatMessageAdapter, Msg msg) {
        this.adapter = chatMessageAdapter;
        this.msg = msg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (Msg.STATUS[3].equals(this.msg.getStatus()) || Msg.STATUS[2].equals(this.msg.getStatus())) {
            // The status changes before the database write and the broadcast so both carry
            // STATUS[4]. A second click then lands in the toast branch instead of requesting
            // another download.
            this.msg.setStatus(Msg.STATUS[4]);
            ChatDatabase db = new ChatDatabase(this.adapter.context, String.valueOf(ChatUtils.getUserJid(this.adapter.context)) + ".db");
            db.updateMessage(this.msg, ChatUtils.getUsernameFromJid(this.msg.getSender()));
            // Broadcasts isAccept true with the updated message under action
            // "lorvilix.wesion.muc.downloadfile". notifyDataSetChanged then redraws the rows so
            // the new status shows.
            Intent intent = new Intent("lorvilix.wesion.muc.downloadfile");
            intent.putExtra("isAccept", true);
            intent.putExtra("msg", this.msg);
            this.adapter.context.sendBroadcast(intent);
            this.adapter.notifyDataSetChanged();
        } else if (Msg.STATUS[0].equals(this.msg.getStatus())) {
            File file = new File(this.msg.getFilePath());
            String name = file.getName().toLowerCase();
            // Same extension rule as a plain file click: the text after the last dot, or the whole
            // name when there is no dot.
            this.adapter.openFile(file, MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1)));
        } else if (Msg.STATUS[4].equals(this.msg.getStatus())) {
            Toast.makeText(this.adapter.context, "正在下载,请稍等..", Toast.LENGTH_SHORT).show();
        }
    }
}
