/*
 * Runs the create-room flow for MucMainActivity off the UI thread: it creates the room named by
 * the first parameter, joins it, then invites the selected friends. Each stage publishes a
 * progress value, and onProgressUpdate turns that value into the loading dialog's message. A stage
 * that throws records a code in status and returns the exception message. onPostExecute, back on
 * the UI thread, dismisses the dialog and switches on status: -1 opens the chat screen for the new
 * room, and any other code shows a prompt. status, memberLimit and reasonText are written by the
 * worker and read in onPostExecute.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.MainActivity;
import lorvilix.usion.activity.muc.packet.CreateRoomIQ;
import lorvilix.usion.activity.muc.packet.InvitationIQ;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ActivityStack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

final class CreateMucTask extends AsyncTask {
	
	final MucMainActivity activity;
	
	private LoadingDialog progressDialog;
	
	String reasonText;
	
	/**
	 * Outcome code read by onPostExecute: -1 means success, 0 create failed, 1 join failed, 2 the
	 * invite request threw, and any other value is the server's invitation error code, such as 5.
	 */
	int status = 0;
	
	final int stepCreate = 0;
	final int stepInvite = 2;
	final int stepNotify = 1;
	
	/**
	 * Maximum member count from the invitation reply, set only when the error code is 5 and shown
	 * in the member-limit prompt.
	 */
	String memberLimit;
	
	CreateMucTask(final MucMainActivity activity) {
		
		this.activity = activity;
	}
	
	/**
	 * Returns the new room id on success, and also when the invitation reply reports an error;
	 * returns the exception message when a step throws. The caller tells these cases apart only
	 * through status.
	 */
	private String createRoom(final String[] strs) {
		String roomName = strs[0];
		publishProgress(new Integer[]{0});
		CreateRoomIQ createroomiq = null;
		
		try {
			MucRoomManager.getInstance();
			createroomiq = MucRoomManager.createRoom(roomName);
		} catch (XMPPException xmppexception) {
			xmppexception.printStackTrace();
			status = 0;
			return xmppexception.getMessage();
		} catch(IllegalStateException illegalstateexception) {
			illegalstateexception.printStackTrace();
			status = 0;
			return illegalstateexception.getMessage();
		}
		publishProgress(new Integer[]{1});
		// createroomiq is non-null here because both catches return; getResult supplies the room
		// id used for joining and inviting.
		String roomId = createroomiq.getResult();
		try {
			MucRoomManager.getInstance();
			MucRoomManager.joinRoom(activity.context, roomId);
		} catch (XMPPException e) {
			e.printStackTrace();
			status = 1;
			return e.getMessage();
		}
		publishProgress(new Integer[]{2});
		// The selection is copied into a new list; with no friend selected the invite step is
		// skipped and the task ends with status -1.
		ArrayList<String> memberIdList = new ArrayList<String>();
		memberIdList.addAll(activity.selectedIds);
		if (memberIdList.size() > 0) {
			try {
				MucRoomManager.getInstance();
				Context context = activity.context;
				InvitationIQ invitationIQ = MucRoomManager.sendInvitation(roomId, memberIdList);
				// A reply with succeed "false" makes its numeric error code the status, so code 5
				// leads to the member-limit prompt while the room id is still returned.
				if(invitationIQ.getSucceed().equals("false")) {
					status = Integer.parseInt(invitationIQ.getErrorCode());
							if(status == 5) {	
									reasonText = invitationIQ.getErrorText();
									memberLimit = invitationIQ.getMaxUsers();
							}
					return roomId;
				} 
			} catch(XMPPException xmppe) {
				xmppe.printStackTrace();
				status = 2;
				return xmppe.getMessage();
			} catch(IllegalStateException isel) {
				isel.printStackTrace();
				status = 2;
				return isel.getMessage();
			} 
		}
		status = -1;
		return roomId;
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
		return createRoom((String[])params);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		String roomId;
		// On the failure paths result is the exception message rather than an id, so cases 0 to 2
		// append that message to their prompt.
		roomId=(String)result;
		super.onPostExecute(roomId);
		progressDialog.dismiss();
		DialogBuilder dialogbuilder;
		switch(status) {
			case -1:
				Intent intent = new Intent(activity.context, MultiUserChatActivity.class);
				intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, roomId);
				activity.startActivity(intent);
				ActivityStack.getInstance().finishActivitiesUntil(MainActivity.class);
				break;
			case 0:
				dialogbuilder = (new DialogBuilder(activity.context)).setTitle(R.string.prompt).setMessage((new StringBuilder()).
						append(activity.getString(R.string.create_room_failed)).append(roomId).toString());
				dialogbuilder.setPositiveButton(null).show();
				break;
			case 1:
				(new DialogBuilder(activity.context)).setTitle(R.string.prompt).setMessage((new StringBuilder()).
						append(activity.getString(R.string.join_room_failed)).append(roomId).toString()).setPositiveButton(null).show();
				break;
			case 2:
				(new DialogBuilder(activity.context)).setTitle(R.string.prompt).setMessage((new StringBuilder()).
						append(activity.getString(R.string.invite_failed)).append(roomId).toString()).setPositiveButton(null).show();
				break;	
			// Member-limit prompt: a fixed text, then memberLimit, then a fixed suffix; for
			// example, memberLimit "50" puts 50 between the two.
			case 5:
				(new DialogBuilder(activity.context)).setTitle(R.string.prompt).setMessage((new StringBuilder()).
						append("您的群成员已达上限").append(memberLimit).append("人").toString()).setPositiveButton(new MemberLimitCallback(this)).show();
				break;
			// Any other server error code lands here and shows the plain creation-failed text with
			// no detail.
			default:
				(new DialogBuilder(activity.context)).setTitle(R.string.prompt).setMessage((new StringBuilder()).
                        append(activity.getString(R.string.create_room_failed)).toString()).setPositiveButton(null).show();
				break;
		}
	}
	
	@Override
	protected final void onPreExecute() {
		// The dialog is built here on the UI thread before doInBackground starts, so progress
		// updates and onPostExecute find it set.
		progressDialog = new LoadingDialog(activity.context, R.string.creating_room_wait);
		progressDialog.show();
		super.onPreExecute();
	}
	
	@Override
	protected final void onProgressUpdate(final Object[] values) {
		Integer[] order = (Integer[])values; 
		super.onProgressUpdate(order);
		// Values 0, 1 and 2 match the publishProgress calls for creating, joining and inviting;
		// any other value leaves the message unchanged.
		switch(order[0]) {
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
	};
	
}
