/*
 * Click handler for a received file message that acts on the message's status. A message in
 * STATUS[2] or STATUS[3] is moved to STATUS[4], saved to the per-user database, and announced by a
 * download broadcast. A message in STATUS[0] is opened with a MIME type guessed from its
 * extension. STATUS[4] only shows a wait toast, and any other status does nothing.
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

final class ReceivedFileClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final Msg msg;

    ReceivedFileClickListener(ChatMessageAdapter owner, Msg msg) {
        super();
        this.owner = owner;
        this.msg = msg;
    }

    public final void onClick(View view) {
        ChatDatabase database;
        if (Msg.STATUS[3].equals(this.msg.getStatus()) || Msg.STATUS[2].equals(this.msg.getStatus())) {
            // The status is changed before the database write and the broadcast, so both the
            // stored row and the broadcast message already carry STATUS[4], and a second click
            // only shows the toast.
            this.msg.setStatus(Msg.STATUS[4]);
            // A new database helper is opened on each click, on a file named from the user's JID
            // plus ".db".
            database = new ChatDatabase(this.owner.context, ChatUtils.getUserJid(this.owner.context) + ".db");
            String username = ChatUtils.getUsernameFromJid(this.msg.getSender());
            // The row is stored under the sender's bare username.
            database.updateMessage(this.msg, username);
            Intent intent = new Intent("lorvilix.wesion.muc.downloadfile");
            // The broadcast carries isAccept=true and the updated message for whatever receiver
            // handles downloadfile.
            intent.putExtra("isAccept", true);
            intent.putExtra("msg", this.msg);
            this.owner.context.sendBroadcast(intent);
            // Redraws the list so the row shows its new status at once.
            this.owner.notifyDataSetChanged();
        } else if (Msg.STATUS[0].equals(this.msg.getStatus())) {
            File file = new File(this.msg.getFilePath());
            String name = file.getName().toLowerCase();
            // The extension is the text after the last dot, for example "Report.PDF" becomes
            // "report.pdf" and then "pdf"; a name with no dot gives index -1 + 1 = 0, so the whole
            // name is used.
            name = name.substring(name.lastIndexOf(".") + 1);
            // MimeTypeMap returns null for an unknown extension, and that null is passed to
            // openFile unchanged.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name);
            this.owner.openFile(file, mimeType);
        } else if (Msg.STATUS[4].equals(this.msg.getStatus())) {
            // The toast text reads "Downloading, please wait".
            Toast.makeText(this.owner.context, "正在下载,请稍等..", Toast.LENGTH_SHORT).show();
        }

    }
}
