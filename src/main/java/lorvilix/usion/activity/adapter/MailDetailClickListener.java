/*
 * Click handler that opens MailDetailActivity for a mail message. Before it starts the activity,
 * it fills the mail entity's receiver and receiver name from the message's receiver JID and the
 * XMPP roster. The entity, the message and the username (as back title) go in the intent, and the
 * activity starts for a result.
 */
package lorvilix.usion.activity.adapter;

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

//邮件
final class MailDetailClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final Msg msg;
	final MailEntity mailEntity;

	MailDetailClickListener(ChatMessageAdapter owner, Msg msg, MailEntity mailEntity) {
		super();
		this.owner = owner;
		this.msg = msg;
		this.mailEntity = mailEntity;
	}

	public final void onClick(View view) {
		String username = ChatUtils.getUsernameFromJid(this.msg.getReceiver());
		// The roster is looked up with the full receiver JID, so XmppService.roster must be
		// non-null when the row is clicked.
		RosterEntry entry = XmppService.roster.getEntry(this.msg.getReceiver());
		Intent intent = new Intent(this.owner.context, MailDetailActivity.class);
		// The receiver name starts as the bare username taken from the JID, and it becomes the
		// roster display name only when the contact has a roster entry.
		this.mailEntity.setReceiver(username);
		this.mailEntity.setReceiverName(username);
		if (entry != null) {
			this.mailEntity.setReceiverName(entry.getName());
		}

		intent.putExtra("MailEntity", this.mailEntity);
		intent.putExtra("back", username);
		intent.putExtra("Msg", this.msg);
		// The owner's context must be an Activity, or this cast throws.
		Activity activity = (Activity) this.owner.context;
		// The request code is shared with ChatActivity.recentLimit, so the host tells this result
		// apart by that value.
		int requestCode = ChatActivity.recentLimit;
		activity.startActivityForResult(intent, requestCode);
	}
}
