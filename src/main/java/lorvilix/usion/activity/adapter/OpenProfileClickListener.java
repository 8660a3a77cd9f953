/*
 * Opens the profile of a message's sender, expecting a result with request code 8; the adapter's
 * context must be an Activity.
 */
package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class OpenProfileClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final Msg message;
	
	OpenProfileClickListener(SingleChatMessageAdapter owner, Msg message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
        Intent intent = new Intent(owner.context, ProfileActivity.class);
		final String sender = message.getSender();
		intent.putExtra("jid", sender);
		// name is the user name taken from the sender JID; nick comes from the message's real-from
		// field.
		intent.putExtra("name", ChatUtils.getUsernameFromJid(sender));
		intent.putExtra("nick", message.getRealFrom());
        ((Activity) owner.context).startActivityForResult(intent, 8);
    }

}
