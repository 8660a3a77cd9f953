/*
 * Opens a mail's detail screen from a chat message, first filling the mail entity's receiver from
 * the message.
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

final class OpenMailDetailClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final Msg message;
	final MailEntity entity;
	
	OpenMailDetailClickListener(SingleChatMessageAdapter owner, Msg message, MailEntity entity) {
		this.owner = owner;
		this.message = message;
		this.entity = entity;
	}

	@Override
	public final void onClick(View view) {
		final String receiverUser=ChatUtils.getUsernameFromJid(message.getReceiver());
        // The roster is looked up with the full receiver JID, while the entity gets the user name
        // derived from it.
        RosterEntry entry=XmppService.roster.getEntry(message.getReceiver());
        Intent intent = new Intent(owner.context, MailDetailActivity.class);
        entity.setReceiver(receiverUser);
        // Display name defaults to the user name and is replaced by the roster name when the
        // receiver is in the roster.
        entity.setReceiverName(receiverUser);
        if(entry!=null){
        	entity.setReceiverName(entry.getName());
        }
        
        // The bound entity itself is modified before being added to the intent.
        intent.putExtra("MailEntity", entity);
        intent.putExtra("back", receiverUser);
        intent.putExtra("Msg", message);
        ((Activity) owner.context).startActivityForResult(intent, ChatActivity.recentLimit);
    }
}
