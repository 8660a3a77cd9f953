/*
 * Handles clicks on a message's sender area. It picks the receiver address when type equals
 * Msg.FROM_TYPE[1] and the sender address otherwise, and reduces that address to a username
 * through ChatUtils.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class SenderClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Msg msg;
    final String type;

    SenderClickListener(MessageAdapter owner, Msg msg, String type) {
        this.owner = owner;
        this.msg = msg;
        this.type = type;
    }

    public final void onClick(View view) {
        String address = msg.getSender();
        ChatUtils.getUsernameFromJid(type.equals(Msg.FROM_TYPE[1])
                ? msg.getReceiver()
                : address);
    }
}
