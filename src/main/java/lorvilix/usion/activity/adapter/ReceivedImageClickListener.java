/*
 * Click handler for a received file message that chooses its action by status. STATUS[2] or
 * STATUS[3] starts a download: the message moves to STATUS[4], is written to the per-user
 * database, and is sent out in a download broadcast. STATUS[0] opens the local file with a MIME
 * type guessed from its extension. STATUS[4] shows a wait toast, and other statuses are ignored.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.io.File;

//通用文件
final class ReceivedImageClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final Msg msg;

    ReceivedImageClickListener(ChatMessageAdapter owner, Msg msg) {
        super();
        this.owner = owner;
        this.msg = msg;
    }

    public final void onClick(View view) {
        if (Msg.STATUS[3].equals(this.msg.getStatus()) || Msg.STATUS[2].equals(this.msg.getStatus())) {
            // The status is set first, so the saved row, the broadcast copy and the redrawn list
            // all show STATUS[4]; a repeated tap then reaches the toast branch.
            this.msg.setStatus(Msg.STATUS[4]);
            // The database file is named after the user's JID with ".db" added, and a new helper
            // is made on every click.
            ChatDatabase database = new ChatDatabase(this.owner.context, ChatUtils.getUserJid(this.owner.context) + ".db");
            String username = ChatUtils.getUsernameFromJid(this.msg.getSender());
            database.updateMessage(this.msg, username);
            // The broadcast action and the isAccept flag must match the receiver that performs the
            // download.
            Intent intent = new Intent("lorvilix.wesion.muc.downloadfile");
            intent.putExtra("isAccept", true);
            intent.putExtra("msg", this.msg);
            this.owner.context.sendBroadcast(intent);
            // Refreshes every row so the changed status shows right away.
            this.owner.notifyDataSetChanged();
        } else if (Msg.STATUS[0].equals(this.msg.getStatus())) {
            File file = new File(this.msg.getFilePath());
            String name = file.getName().toLowerCase();
            // Takes the text after the last dot, for example "clip.MP4" becomes "mp4"; with no dot
            // at all, the whole lowercased name is used.
            name = name.substring(name.lastIndexOf(".") + 1);
            // An extension MimeTypeMap does not know yields null, and that null goes to openFile
            // as is.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name);
            this.owner.openFile(file, mimeType);
        } else if (Msg.STATUS[4].equals(this.msg.getStatus())) {
            // The toast text reads "Downloading, please wait".
            Toast.makeText(this.owner.context, "正在下载,请稍等..", Toast.LENGTH_SHORT).show();
        }

    }
}
