/*
 * Opens MailDetailActivity for a mail message. It fills the MailEntity's receiver fields from the
 * message receiver, passes the entity, the receiver username as "back" and the message, and starts
 * the activity for a result with ChatActivity.recentLimit as the request code.
 */
package lorvilix.usion.activity.muc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.activity.mail.MailDetailActivity;
import lorvilix.usion.activity.mail.entity.MailEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.RosterEntry;

final class MailClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Msg msg;
    final MailEntity entity;

    MailClickListener(MessageAdapter owner, Msg msg, MailEntity mailEntity) {
        this.owner = owner;
        this.msg = msg;
        this.entity = mailEntity;
    }

    public final void onClick(View view) {
        String jid = ChatUtils.getUsernameFromJid(this.msg.getReceiver());
        // The roster is looked up with the full receiver address, not the username derived above.
        // XmppService.roster must already be set, or this dereference fails.
        RosterEntry entry = XmppService.roster.getEntry(this.msg.getReceiver());
        Intent intent = new Intent(this.owner.context, MailDetailActivity.class);
        // The receiver name starts as the bare username and is replaced by the roster entry's name
        // only when that address is in the roster. For example, a contact missing from the roster
        // keeps the username.
        this.entity.setReceiver(jid);
        this.entity.setReceiverName(jid);
        if (entry != null) {
            this.entity.setReceiverName(entry.getName());
        }
        intent.putExtra("MailEntity", this.entity);
        intent.putExtra("back", jid);
        intent.putExtra("Msg", this.msg);
        ((Activity) this.owner.context).startActivityForResult(intent,
                ChatActivity.recentLimit);
    }
}
