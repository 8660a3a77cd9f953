/*
 * Listens for chat broadcasts on behalf of ContactFragment and acts only while
 * UsionApplication.isAlive is true. The intent action selects the branch. A friend being added
 * makes the fragment reload its groups. Presence updates and friend deletions are only logged, and
 * avatar updates are matched but do nothing.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lorvilix.usion.app.UsionApplication;

/**
 * Reacts to chat broadcasts only while UsionApplication.isAlive is set.
 */
final class ContactBroadcastReceiver extends BroadcastReceiver {
	final ContactFragment fragment;

	private ContactBroadcastReceiver(ContactFragment contactFragment) {

		this.fragment = contactFragment;
	}

	ContactBroadcastReceiver(ContactFragment contactFragment, byte b) {
		this(contactFragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (UsionApplication.isAlive) {
			String action = intent.getAction();
			if ("lorvilix.wesion.chat.presence.update".equals(action)) {
				Log.e("ContactFragment", "ACTION_CHAT_PRESENCE_UPDATE");
			} else if ("lorvilix.wesion.chat.friend.added".equals(action)) {
				Log.e("ContactFragment", "ACTION_CHAT_FRIEND_ADDED");
				// Only this branch touches the fragment, so group lists refresh on additions but
				// not on deletions.
				this.fragment.reloadGroups();
			} else if ("lorvilix.wesion.chat.friend.deleted".equals(action)) {
				Log.e("ContactFragment", "ACTION_CHAT_FRIEND_DELETED");
			} else if ("lorvilix.wesion.avatar.update".equals(action)) {
			}
		}
	}
}
