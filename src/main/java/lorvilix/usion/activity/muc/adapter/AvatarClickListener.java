/*
 * On a click, takes the message's sender, or its receiver when direction equals Msg.FROM_TYPE[1],
 * and passes that jid to ChatUtils.getUsernameFromJid.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class AvatarClickListener implements View.OnClickListener {

    final String direction;

    final Msg msg;

    final ChatMessageAdapter adapter;

    AvatarClickListener(ChatMessageAdapter chatMessageAdapter, Msg msg, String direction) {
        this.adapter = chatMessageAdapter;
        this.msg = msg;
        this.direction = direction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String sender = this.msg.getSender();
        // This is plain string equality, so any direction other than FROM_TYPE[1] keeps the
        // sender, and a null direction throws here.
        if (this.direction.equals(Msg.FROM_TYPE[1])) {
            sender = this.msg.getReceiver();
        }
        ChatUtils.getUsernameFromJid(sender);
    }
}
