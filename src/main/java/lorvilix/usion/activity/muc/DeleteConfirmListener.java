/*
 * Deletes the confirmed message from the per-user ChatDatabase and from the in-memory msgList,
 * then refreshes the adapter. The table is named by the room taken from roomJid, and the row is
 * found by its server message ID or, when it has none, by its local row id.
 */
package lorvilix.usion.activity.muc;

import android.widget.Toast;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class DeleteConfirmListener implements DialogCallback {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        super();
        parent = deleteClickListener;
    }

    @Override
    public final void onAction() {
        // The database file is the local user name plus ".db", e.g. "user1.db" for user1.
        ChatDatabase database = new ChatDatabase(parent.parent.activity.context, 
                MultiUserChatActivity.localUserName + ".db");
        String to = ChatUtils.getUsernameFromJid(parent.parent.activity.roomJid);
        String messageID = parent.parent.activity.msgList.get(parent.position).getMessageID();

        // Playback is stopped whether or not the delete succeeds.
        parent.parent.activity.messageAdapter.stopPlayback();
        if (messageID == null) {
            int ret = database.deleteMessageById(to, parent.parent.activity.msgList.get(parent.position).getRowid());
            // The list entry is removed only when the database reports at least one deleted row,
            // so screen and storage stay in step; on zero rows the message stays and a failure
            // toast is shown.
            if (ret > 0) {
                parent.parent.activity.msgList.remove(parent.position);
                parent.parent.activity.messageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(parent.parent.activity.context, "删除失败",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            int ret = database.deleteMessageByMessageId(to, messageID);
            if (ret > 0) {
                parent.parent.activity.msgList.remove(parent.position);
                parent.parent.activity.messageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(parent.parent.activity.context, "删除失败",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
