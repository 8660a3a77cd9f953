/*
 * Opens a profile from a JID, name and nick given by the caller, with the same request code 8 as
 * the sender-profile listener, so results from both arrive alike. The adapter's context must be an
 * Activity.
 */
package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;

final class OpenProfileWithInfoClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final String jid;
	final String name;
	final String nick;
	
	OpenProfileWithInfoClickListener(SingleChatMessageAdapter owner, String jid, String name, String nick) {
		this.owner = owner;
		this.jid = jid;
		this.name = name;
		this.nick = nick;
	}

	@Override
	public final void onClick(View view) {
        Intent intent = new Intent(owner.context, ProfileActivity.class);
        intent.putExtra("jid", jid);
        intent.putExtra("name", name);
        intent.putExtra("nick", nick);
        ((Activity) owner.context).startActivityForResult(intent, 8);
    }

}
