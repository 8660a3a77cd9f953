/*
 * Creates a multi-user chat room from a list of member names in the background while a loading
 * dialog shows each step. createRoom runs four server steps in order: a size check, room creation,
 * joining the new room and inviting the members. Only after a successful invitation does it record
 * the owner and members in the local database. The state field carries the outcome from the worker
 * thread to onPostExecute, which opens the room or shows an error dialog chosen by that state.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.activity.muc.MultiUserChatActivity;
import lorvilix.usion.activity.muc.packet.CheckRoomIQ;
import lorvilix.usion.activity.muc.packet.CreateRoomIQ;
import lorvilix.usion.activity.muc.packet.InvitationIQ;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ActivityStack;
import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPException;

final class CreateRoomTask extends AsyncTask {
	private LoadingDialog progressDialog;
	ArrayList<String> members;
	String roomName;
	/**
	 * memberLimit comes from the size check or from a refused invitation with code 5, and is shown
	 * in the limit dialogs. memberCount holds the excess from the check or the invitation's error
	 * text, and RoomUpgradeConfirmListener sends it on.
	 */
	String memberLimit;
	String memberCount;
	/**
	 * Outcome code: -1 means success, 0 to 3 name the step that threw, 6 means the size check
	 * found an excess, and other values are the server's invitation error code.
	 */
	int state;
	final int stepCheck;
	final int stepCreate;
	final int stepInvite;

	final ContactFragment fragment;

	public CreateRoomTask(ContactFragment fragment, ArrayList<String> members, String roomName) {
		this.fragment = fragment;
		this.state = 0;
		this.stepCheck = 0;
		this.stepCreate = 1;
		this.stepInvite = 2;
		this.members = members;
		this.roomName = roomName;
	}

	private String createRoom() {
		publishProgress(new Integer[]{Integer.valueOf(0)});
		try {
			MucRoomManager.getInstance();
			// The requested size is the members plus the creator, so 3 names ask for 4. A result
			// other than "true" skips the limit test, and creation goes ahead.
			CheckRoomIQ checkRoom = MucRoomManager.checkRoom(String.valueOf(this.members.size() + 1));
			if (checkRoom.getResult().equals("true")) {
				this.memberLimit = checkRoom.getMaxUsers();
				this.memberCount = checkRoom.getExceed();
				// A positive excess stops here with state 6 and an empty result, which leads to
				// the upgrade offer dialog.
				if (Integer.parseInt(this.memberCount) > 0) {
					this.state = 6;
					return "";
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			this.state = 0;
			return e.getMessage();
		} catch (XMPPException e) {
			e.printStackTrace();
			this.state = 0;
			return e.getMessage();
		}
		publishProgress(new Integer[]{Integer.valueOf(1)});
		CreateRoomIQ createRoomIQ = null;
		try {
			MucRoomManager.getInstance();
			createRoomIQ = MucRoomManager.createRoom(this.roomName);
		} catch (XMPPException e) {
			e.printStackTrace();
			this.state = 1;
			return e.getMessage();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			this.state = 1;
			return e.getMessage();
		}
		publishProgress(new Integer[]{2});
		String result = createRoomIQ.getResult();
		try {
			MucRoomManager.getInstance();
			MucRoomManager.joinRoom(this.fragment.hostActivity, result);
		} catch (XMPPException e) {
			e.printStackTrace();
			this.state = 2;
			return e.getMessage();
		}
		publishProgress(new Integer[]{3});
		try {
			MucRoomManager.getInstance();
			InvitationIQ sendInvitation = MucRoomManager.sendInvitation(result, this.members);
			// A refused invitation returns the room id without saving any room users. Its error
			// code becomes the state, so codes 0, 1 or 2 would show those steps' messages.
			if (sendInvitation.getSucceed().equals("false")) {
				this.state = Integer.parseInt(sendInvitation.getErrorCode());
				if (this.state == 5) {
					this.memberLimit = sendInvitation.getMaxUsers();
					this.memberCount = sendInvitation.getErrorText();
				}
				return result;
			}
			ChatDatabase chatDatabase = this.fragment.dbHelper;
			String userJid = ChatUtils.getUserJid(this.fragment.hostActivity);
			MucRoomManager.getInstance();
			// The creator is saved as owner under the room directory, and each member under a path
			// resolved from its jid, with role "none".
			chatDatabase.saveRoomUser(userJid, MucRoomManager.getRoomDirectory(this.fragment.hostActivity), "owner", result, true);
			for (int i = 0; i < this.members.size(); i++) {
				String toUserJid = ChatUtils.toUserJid(this.members.get(i));
				ChatDatabase chatDatabase2 = this.fragment.dbHelper;
				MucRoomManager.getInstance();
				chatDatabase2.saveRoomUser(toUserJid, MucRoomManager.resolveRoomPath(this.fragment.hostActivity, toUserJid), "none", result, false);
			}
		} catch (XMPPException e) {
			e.printStackTrace();
			this.state = 3;
			return e.getMessage();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			this.state = 3;
			return e.getMessage();
		}
		this.state = -1;
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return createRoom();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is the room id on success or on a refused invitation, the exception message
		// when a step threw, or an empty string for state 6.
		String roomId = (String) result;
		super.onPostExecute(roomId);
		this.progressDialog.dismiss();
		switch (this.state) {
		case -1:
			Intent intent = new Intent(this.fragment.hostActivity, MultiUserChatActivity.class);
			intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, roomId);
			this.fragment.startActivity(intent);

			ActivityStack.getInstance();
			ActivityStack.finishActivitiesUntil(MainActivity.class);
			return;
		case 0:
			ContactFragment.showMessageDialog(this.fragment, this.fragment.getString(R.string.error_create_group) + roomId);
			return;
		case 1:
			ContactFragment.showMessageDialog(this.fragment, this.fragment.getString(R.string.error_create_room) + roomId);
			return;
		case 2:
			ContactFragment.showMessageDialog(this.fragment, this.fragment.getString(R.string.error_join_room) + roomId);
			return;
		// Both limit dialogs show memberLimit; state 6 also offers an upgrade request through
		// RoomUpgradeConfirmListener.
		case 5:
			new DialogBuilder(this.fragment.hostActivity).setTitle(R.string.app_name).setMessage("您的群成员已达上限" + this.memberLimit + "人").setPositiveButton((DialogCallback) null).show();
			return;
		case 6:
			new DialogBuilder(this.fragment.hostActivity).setTitle(R.string.app_name).setMessage("您的群成员已达上限" + this.memberLimit + "人").setPositiveButton("申请开通", new RoomUpgradeConfirmListener(this)).setNegativeButton((DialogCallback) null).show();
			return;
		// State 3 and any unmatched invitation code land here with the generic message.
		default:
			ContactFragment.showMessageDialog(this.fragment, this.fragment.getString(R.string.error_create_group));
			return;
		}
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog = new LoadingDialog(this.fragment.hostActivity, R.string.loading_create_room);
		this.progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] numArr = (Integer[]) values;
		super.onProgressUpdate(numArr);
		// Steps 0 and 1 share the creating message, so the check and the creation show as one
		// phase.
		switch (numArr[0].intValue()) {
		case 0:
		case 1:
			this.progressDialog.setMessage(R.string.loading_room_creating);
			return;
		case 2:
			this.progressDialog.setMessage(R.string.loading_join_room);
			return;
		case 3:
			this.progressDialog.setMessage(R.string.loading_invite);
			return;
		default:
			return;
		}
	}
}
