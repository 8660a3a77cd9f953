/*
 * Creates a group chat room for MucInviteCreateRoomActivity in the background, joins it, and
 * invites the activity's existing members plus the newly selected ones. Before each stage, status
 * is set to that stage's number (0 create, 1 join, 2 invite) and the same number is published as
 * progress. If a stage throws, status still names that stage when onPostExecute runs. Full success
 * sets status to -1 and returns the room id; a failure returns the exception message, which
 * onPostExecute appends to the matching prompt.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.MainActivity;
import lorvilix.usion.activity.muc.packet.CreateRoomIQ;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ActivityStack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

final class CreateRoomTask extends AsyncTask {
	
	final MucInviteCreateRoomActivity activity;
	
	private LoadingDialog progressDialog;
	
	int status;
	
	CreateRoomTask(final MucInviteCreateRoomActivity activity) {
		status = 0;
		this.activity = activity;
	}
	
	/**
	 * Parameter 0 is the room name; s is later reused to hold the room id from the create reply.
	 */
	private String createRoom(final String[] strings) {
		String s = strings[0];
		// The step is noted here: a late onProgressUpdate must not overwrite the final -1
		status = 0;
		publishProgress(new Integer[] { Integer.valueOf(0) });
		CreateRoomIQ createroomiq = null;
		try {
			MucRoomManager.getInstance();
			createroomiq = MucRoomManager.createRoom(s);
		} catch (XMPPException xmppexception) {
			xmppexception.printStackTrace();
			return xmppexception.getMessage();
		} catch (IllegalStateException illegalstateexception) {
			illegalstateexception.printStackTrace();
			return illegalstateexception.getMessage();
		}
		// Reached only when createRoom did not throw, so createroomiq is non-null below.
		status = 1;
		publishProgress(new Integer[] { Integer.valueOf(1) });
		s = createroomiq.getResult();
		try {
			MucRoomManager.getInstance();
			MucRoomManager.joinRoom(activity.context, s);
		} catch (XMPPException xmppexception1) {
			xmppexception1.printStackTrace();
			return xmppexception1.getMessage();
		}
		status = 2;
		publishProgress(new Integer[]{2});
		// Both id lists are concatenated without removing duplicates; if both are empty no
		// invitation is sent and the task still succeeds.
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(activity.memberIds);
		list.addAll(activity.selectedIds);
		if (list.size() > 0) {
			try {
				MucRoomManager.getInstance();
				Context context = activity.context;
				// The invitation reply is not checked: only a thrown exception counts as a failure
				// here.
				MucRoomManager.sendInvitation(s, list);
			} catch (XMPPException xmppexception) {
				xmppexception.printStackTrace();
				return xmppexception.getMessage();
			} catch (IllegalStateException illegalstateexception1) {
				illegalstateexception1.printStackTrace();
				return illegalstateexception1.getMessage();
			}
		}
		status = -1;
		return s;
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
		return createRoom((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		String s = (String) result;
		super.onPostExecute(s);
		progressDialog.dismiss();
		DialogBuilder dialogbuilder;
		switch (status) {
			case 0:
				dialogbuilder = new DialogBuilder(activity.context).setTitle(R.string.prompt).setMessage(activity.getString(R.string.create_room_failed) + s);
				DialogCallback dialogcallback = null;
				dialogbuilder.setPositiveButton(dialogcallback).show();
				break;
			case 1:
				new DialogBuilder(activity.context).setTitle(R.string.prompt).setMessage(activity.getString(R.string.join_room_failed) + s).setPositiveButton((DialogCallback) null).show();
				break;
			case 2:
				new DialogBuilder(activity.context).setTitle(R.string.prompt).setMessage(activity.getString(R.string.invite_failed) + s).setPositiveButton((DialogCallback) null).show();
				break;
			// Reached only with status -1, since every other path out of createRoom leaves 0, 1 or
			// 2; s is then the room id.
			default:
				Intent intent = new Intent(activity.context, MultiUserChatActivity.class);
				intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, s);
				activity.startActivity(intent);
				ActivityStack.getInstance().finishActivitiesUntil(MainActivity.class);
				break;
		}
		
	}
	
	@Override
	protected final void onPreExecute() {
		progressDialog = new LoadingDialog(activity.context, R.string.creating_room_wait);
		progressDialog.show();
		super.onPreExecute();
	}
	
	@Override
	protected final void onProgressUpdate(final Object[] values) {
		Integer[] integers = (Integer[]) values;
		super.onProgressUpdate(integers);
		switch (integers[0].intValue()) {
			case 0:
				progressDialog.setMessage(R.string.creating_room);
				break;
			case 1:
				progressDialog.setMessage(R.string.joining_room);
				break;
			case 2:
				progressDialog.setMessage(R.string.inviting_members);
				break;
			default:
				break;
		}
	}
}
