/*
 * Reloads MucMainActivity's friends in the background from the signed-in user's database, named by
 * the user jid plus ".db", and sorts them. Back on the UI thread it rebuilds letterIndex and
 * sections exactly as FriendListAdapter's constructor does, clears the selection, and refreshes
 * the list before closing the loading dialog. The rebuild must come before notifyDataSetChanged so
 * the refreshed rows and the section lookup match the new list.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

import java.util.Collections;
import java.util.HashMap;

final class LoadContactsTask extends AsyncTask {
	
	final MucMainActivity activity;
	
	LoadingDialog progressDialog;
	
	LoadContactsTask(final MucMainActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
		activity.friends = (new ChatDatabase(activity.context, (new StringBuilder()).
				append(ChatUtils.getUserJid(activity.context)).append(".db").toString())).getFriends();
		// The section index assumes friends that share a letter sit next to each other; if a
		// letter's friends were split apart, a later run would overwrite that letter's entry in
		// letterIndex.
		Collections.sort(activity.friends);
		return null;
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		Void void1;
		void1 = (Void)result;
		FriendListAdapter friendListAdapter = activity.adapter;
		friendListAdapter.activity.letterIndex = new HashMap<String,Integer>();
		friendListAdapter.activity.sections = new String[friendListAdapter.activity.friends.size()];
		for (int i = 0; i < friendListAdapter.activity.friends.size(); i++) {
			String s = MucMainActivity.getSectionLetter(friendListAdapter.activity.friends.get(i).getSortKey());
			if (!((i - 1) >= 0 ? MucMainActivity.getSectionLetter(friendListAdapter.activity.friends.get(i - 1).getSortKey()) : " ").equals(s)) {
				s = MucMainActivity.getSectionLetter(friendListAdapter.activity.friends.get(i).getSortKey());
				friendListAdapter.activity.letterIndex.put(s, Integer.valueOf(i));
				friendListAdapter.activity.sections[i] = s;
			}
		}
		
		// The selection is dropped along with the old list, so the picker starts with nothing
		// checked.
		friendListAdapter.activity.selectedIds.clear();
		activity.adapter.notifyDataSetChanged();
		progressDialog.dismiss();
		super.onPostExecute(void1);
	}
	
	@Override
	protected final void onPreExecute() {
		progressDialog = new LoadingDialog(activity.context, activity.getResources().getString(R.string.moving_group));
		progressDialog.show();
		super.onPreExecute();
	}
	
}
