/*
 * Click handler for a file message that picks an action by the message's status. For STATUS[3] or
 * STATUS[2] it moves the message to STATUS[4], saves that in the per-user database and broadcasts
 * a download request. For STATUS[0] it opens the pager activity. For STATUS[4] it only shows a
 * toast saying the download is in progress. Any other status does nothing.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.activity.techFAQ.TechImageVideoPagerActivity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class MessageClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;
	final Msg message;

    MessageClickListener(MessageListAdapter adapter, Msg msg) {
    	this.adapter = adapter;
    	this.message = msg;
    }

    @Override
    public final void onClick(View view) {
        if (Msg.STATUS[3].equals(message.getStatus()) || Msg.STATUS[2].equals(message.getStatus())) {
            // The new status is set before the database write and the broadcast, so both carry
            // STATUS[4], and a second click then lands in the toast branch.
            message.setStatus(Msg.STATUS[4]);
            // The database file name is the current user's JID plus ".db", and the entry is
            // updated under the sender's username taken from the sender JID.
            ChatDatabase data = new ChatDatabase(adapter.context, ChatUtils.getUserJid(adapter.context) + ".db");
            String s = ChatUtils.getUsernameFromJid(message.getSender());
            data.updateTechniqueMessageEntry(message, s);
            Intent intent = new Intent("lorvilix.usion.downloadfile");
            intent.putExtra("isAccept", true);
            intent.putExtra("msg", message);
            adapter.context.sendBroadcast(intent);
            // Refreshing the list redraws this row with its new status.
            adapter.notifyDataSetChanged();
        } else if (Msg.STATUS[0].equals(message.getStatus())) {
            Intent intent = new Intent(adapter.context, TechImageVideoPagerActivity.class);
            intent.putExtra("lorvilix.usion.DATA", message);
            intent.putExtra("lorvilix.usion.ID", adapter.account);
            adapter.context.startActivity(intent);
        } else if (Msg.STATUS[4].equals(message.getStatus())) {
            Toast.makeText(adapter.context, "正在下载,请稍等..", Toast.LENGTH_SHORT).show();
        }
    }

}
