/*
 * Acts on a clicked media message according to its status string. For STATUS[2] or STATUS[3], it
 * marks the message STATUS[4], saves it, broadcasts a download request and refreshes the list. For
 * STATUS[0], it opens the image and video pager on the message, and for STATUS[4] it shows a short
 * toast; other statuses do nothing.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.activity.ImageVideoPagerActivity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class MsgStatusClickListener implements View.OnClickListener {

    final Msg msg;

    final ChatMessageAdapter adapter;

    MsgStatusClickListener(ChatMessageAdapter chatMessageAdapter, Msg msg) {
        this.adapter = chatMessageAdapter;
        this.msg = msg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (Msg.STATUS[3].equals(this.msg.getStatus()) || Msg.STATUS[2].equals(this.msg.getStatus())) {
            // The status is set first so the stored row and the broadcast message both hold
            // STATUS[4], which sends repeat clicks to the toast branch.
            this.msg.setStatus(Msg.STATUS[4]);
            ChatDatabase db = new ChatDatabase(this.adapter.context, String.valueOf(ChatUtils.getUserJid(this.adapter.context)) + ".db");
            db.updateMessage(this.msg, ChatUtils.getUsernameFromJid(this.msg.getSender()));
            Intent intent = new Intent("lorvilix.wesion.muc.downloadfile");
            intent.putExtra("isAccept", true);
            intent.putExtra("msg", this.msg);
            this.adapter.context.sendBroadcast(intent);
            // Redraws the list so the row reflects the new status at once.
            this.adapter.notifyDataSetChanged();
        } else if (Msg.STATUS[0].equals(this.msg.getStatus())) {
            Intent intent2 = new Intent(this.adapter.context, ImageVideoPagerActivity.class);
            // Uses the same extra keys as the image click listeners: the message under
            // "lorvilix.usion.DATA" and ownerJid under "lorvilix.usion.ID".
            intent2.putExtra("lorvilix.usion.DATA", this.msg);
            intent2.putExtra("lorvilix.usion.ID", this.adapter.ownerJid);
            this.adapter.context.startActivity(intent2);
        } else if (Msg.STATUS[4].equals(this.msg.getStatus())) {
            Toast.makeText(this.adapter.context, "正在下载,请稍等..", Toast.LENGTH_SHORT).show();
        }
    }
}
