/*
 * Opens the profile of a message's sender for a result with request code 8. It passes the sender
 * jid, the user name parsed from it, and the message's real-from value as the nickname.
 */
package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class MsgSenderClickListener implements View.OnClickListener {
    final SingleChatMessageAdapter adapter;
    final Msg msg;

    MsgSenderClickListener(SingleChatMessageAdapter adapter, Msg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    public final void onClick(View view) {
        // The adapter context is later cast to Activity to start for a result, so this listener
        // needs an Activity context.
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        String sender = msg.getSender();
        intent.putExtra("jid", sender);
        intent.putExtra("name", ChatUtils.getUsernameFromJid(sender));
        intent.putExtra("nick", msg.getRealFrom());
        ((Activity) this.adapter.context).startActivityForResult(intent, 8);
    }

}
