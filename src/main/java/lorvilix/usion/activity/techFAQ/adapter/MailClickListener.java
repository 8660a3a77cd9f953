/*
 * Opens the mail detail screen for a mail message. It sets the mail entity's receiver to the
 * message receiver's username. The receiver name is the roster entry's name when the receiver is
 * in the roster, and the username otherwise. Both the entity and the message go in as extras, and
 * the adapter's context must be an Activity.
 */
package lorvilix.usion.activity.techFAQ.adapter;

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
    final MessageListAdapter adapter;
    final Msg message;
    final MailEntity mailEntity;

    MailClickListener(MessageListAdapter adapter, Msg message, MailEntity mailEntity) {
        this.adapter = adapter;
        this.message = message;
        this.mailEntity = mailEntity;
    }

    public void onClick(View view) {
        String receiver = ChatUtils.getUsernameFromJid(this.message.getReceiver());
        RosterEntry re = XmppService.roster.getEntry(this.message.getReceiver());
        Intent intent = new Intent(this.adapter.context, MailDetailActivity.class);
        // The entity is changed in place, so the receiver fields stay set on the shared object
        // after the click.
        this.mailEntity.setReceiver(receiver);
        // The username is a fallback that is overwritten below when a roster entry exists.
        this.mailEntity.setReceiverName(receiver);
        if (re != null) {
            this.mailEntity.setReceiverName(re.getName());
        }
        intent.putExtra("MailEntity", this.mailEntity);
        intent.putExtra("Msg", this.message);
        ((Activity) this.adapter.context).startActivityForResult(intent, ChatActivity.recentLimit);
    }
}
