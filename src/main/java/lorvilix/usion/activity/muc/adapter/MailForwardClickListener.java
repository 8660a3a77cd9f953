/*
 * Opens the mail detail screen for a message's mail after filling in the mail's receiver from the
 * message. The receiver jid becomes an account name through ChatUtils.getUsernameFromJid. When the
 * receiver is in the roster, the roster name replaces that account name as the display name.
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

final class MailForwardClickListener implements View.OnClickListener {

    final MailEntity mail;

    final Msg msg;

    final ChatMessageAdapter adapter;

    MailForwardClickListener(ChatMessageAdapter chatMessageAdapter, Msg msg, MailEntity mailEntity) {
        this.adapter = chatMessageAdapter;
        this.msg = msg;
        this.mail = mailEntity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String account = ChatUtils.getUsernameFromJid(this.msg.getReceiver());
        // Reads the static XmppService.roster, which must already be set. A jid not in the roster
        // gives null and leaves the account name as the receiver name.
        RosterEntry entry = XmppService.roster.getEntry(this.msg.getReceiver());
        Intent intent = new Intent(this.adapter.context, MailDetailActivity.class);
        // The MailEntity given to the constructor is changed in place, so these values stay on it
        // for later clicks.
        this.mail.setReceiver(account);
        this.mail.setReceiverName(account);
        if (entry != null) {
            this.mail.setReceiverName(entry.getName());
        }
        intent.putExtra("MailEntity", this.mail);
        intent.putExtra("back", account);
        // The screen is started for a result with ChatActivity.recentLimit as request code, which
        // requires the adapter's context to be an Activity.
        intent.putExtra("Msg", this.msg);
        ((Activity) this.adapter.context).startActivityForResult(intent, ChatActivity.recentLimit);
    }
}
