/*
 * Click handler that runs AddFriendTask for a mail person, with the JID built from the person's id
 * and the person's display name.
 */
package lorvilix.usion.activity.adapter;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.activity.mail.entity.MailPerson;
import lorvilix.usion.util.ChatUtils;

final class PersonLoadClickListener implements View.OnClickListener {
	final MailPersonAdapter owner;
	final MailPerson person;

	PersonLoadClickListener(MailPersonAdapter owner, MailPerson person) {
		super();
		this.owner = owner;
		this.person = person;
	}

	public final void onClick(View view) {
		String jid = ChatUtils.toUserJid(this.person.getId());
		String name = this.person.getName();
		(new AddFriendTask(this.owner, jid, name))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
}
