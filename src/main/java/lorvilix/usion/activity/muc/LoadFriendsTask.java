/*
 * Reloads MucInviteCreateRoomActivity's friends in the background from the per-user database named
 * by the user jid plus ".db", and sorts them. On the UI thread it reaches the activity through its
 * adapter's inviteActivity and rebuilds letterIndex and sections from the sort-key letters. It
 * then clears the selection, refreshes the list and dismisses the loading dialog. friends must
 * already be assigned by doInBackground before this rebuild reads it.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;

import java.util.Collections;
import java.util.HashMap;

final class LoadFriendsTask extends AsyncTask {
	
	final MucInviteCreateRoomActivity activity;
	
	LoadingDialog progressDialog;
	
	LoadFriendsTask(final MucInviteCreateRoomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
		activity.friends = new ChatDatabase(activity.context,
				(new StringBuilder()).append(ChatUtils.getUserJid(activity.context)).append(".db").toString()).
				getFriends();
		Collections.sort(activity.friends);
		return null;
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		String s;
		InviteFriendAdapter inviteFriendAdapter = activity.adapter;

		inviteFriendAdapter.inviteActivity.letterIndex = new HashMap<String, Integer>();
		// sections gets one slot per friend, holding the letter only at each section's first
		// index; for example, letters B, C, C give {B=0, C=1} and [B, C, null].
		inviteFriendAdapter.inviteActivity.sections = new String[inviteFriendAdapter.inviteActivity.friends.size()];
		for (int i = 0; i < inviteFriendAdapter.inviteActivity.friends.size(); i++) {
			s = MucInviteCreateRoomActivity.getSectionLetter(inviteFriendAdapter.inviteActivity.friends.get(i).getSortKey());
			if (!((i - 1) >= 0 ? MucInviteCreateRoomActivity.getSectionLetter(inviteFriendAdapter.inviteActivity.friends.get(i - 1).getSortKey()) : " ").equals(s)) {
				s = MucInviteCreateRoomActivity.getSectionLetter(inviteFriendAdapter.inviteActivity.friends.get(i).getSortKey());
				inviteFriendAdapter.inviteActivity.letterIndex.put(s, Integer.valueOf(i));
				inviteFriendAdapter.inviteActivity.sections[i] = s;
			}
		}

		// The selection is cleared so no checkbox refers to an entry of the list before the
		// reload.
		inviteFriendAdapter.inviteActivity.selectedIds.clear();
		activity.adapter.notifyDataSetChanged();
		progressDialog.dismiss();
		super.onPostExecute((Void) result);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new LoadingDialog(activity.context, activity.getResources().getString(R.string.moving_group));
		progressDialog.show();
		super.onPreExecute();
	}
}
