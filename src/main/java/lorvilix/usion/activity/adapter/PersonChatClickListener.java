/*
 * Click handler on a mail-person row that opens ProfileActivity for that person. The intent
 * carries the JID built from the person's id, the raw id as "name" and the display name as "nick".
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.activity.mail.entity.MailPerson;
import lorvilix.usion.util.ChatUtils;

final class PersonChatClickListener implements View.OnClickListener {
	final MailPersonAdapter owner;
	final MailPerson person;

	PersonChatClickListener(MailPersonAdapter owner, MailPerson person) {
		super();
		this.owner = owner;
		this.person = person;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.owner.context, ProfileActivity.class);
		String jid = ChatUtils.toUserJid(this.person.getId());
		intent.putExtra("jid", jid);
		String name = this.person.getId();
		intent.putExtra("name", name);
		String nick = this.person.getName();
		intent.putExtra("nick", nick);
		// This uses a plain startActivity with no request code, unlike the chat-row profile
		// listeners, so no result comes back here.
		this.owner.context.startActivity(intent);
	}
}
