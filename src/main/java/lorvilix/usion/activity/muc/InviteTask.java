/*
 * Sends invitations for the selected friends of MucInviteCreateRoomActivity to an existing room,
 * whose jid is the first parameter, while a loading dialog shows. The worker returns true when
 * nothing is selected or the reply is not a member-limit error. It returns false when the reply
 * carries code 5 or the request throws. onPostExecute then either finishes the activity with
 * RESULT_OK or shows a prompt: the member-limit text for code 5, otherwise the invite-failed text
 * with the exception message.
 */
package lorvilix.usion.activity.muc;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.packet.InvitationIQ;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.LoadingDialog;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPException;

final class InviteTask extends AsyncTask {
	
	final MucInviteCreateRoomActivity activity;
	
	String errorDetail;
	
	String errorMessage;
	
	LoadingDialog progressDialog;
	
	String statusCode;
	
	InviteTask(final MucInviteCreateRoomActivity activity) {
		this.activity = activity;
	}
	
	private Boolean inviteMembers(final String[] strings) {
		boolean invited;
		// A null or empty selection counts as success without contacting the server, so the
		// activity simply closes.
		if (activity.selectedIds == null
				|| activity.selectedIds.size() <= 0) {
			return true;
		}
		
		try {
			MucRoomManager.getInstance();
			Context context = activity.context;
			String roomJid = strings[0];
			ArrayList<String> selectedIds = activity.selectedIds;
			InvitationIQ invitationiq = MucRoomManager.sendInvitation(roomJid, selectedIds);
			statusCode = invitationiq.getErrorCode();
			// Only code 5 is treated as failure; a null code or any other code counts as a
			// successful invitation.
			if (statusCode != null
					&& statusCode.equals("5")) {
				errorDetail = invitationiq.getErrorText();
				invited = false;
			} else {
				invited = true;
			}
		} catch (XMPPException e) {
			// statusCode is not assigned on this path, so onPostExecute shows the generic failure
			// with the message stored here.
			e.printStackTrace();
			errorMessage = e.getMessage();
			invited = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
			invited = false;
		}
		return invited;
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
		return inviteMembers((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		Boolean success = (Boolean) result;
		progressDialog.dismiss();
		if (!success) {
			if ("5".equals(statusCode)) {
				new DialogBuilder(activity.context).setTitle(R.string.prompt).setMessage(activity.getString(R.string.member_limit_reached)).
				setPositiveButton(new InviteDismissCallback(this)).show();
			} else {
				new DialogBuilder(activity.context).setTitle(R.string.prompt).setMessage((new StringBuilder()).
						append(activity.getString(R.string.invite_failed)).append(errorMessage).toString()).setPositiveButton((DialogCallback) null).show();
			}
		} else {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		super.onPostExecute(success);
	}
	
	@Override
	protected final void onPreExecute() {
		progressDialog = new LoadingDialog(activity.context, R.string.inviting_members);
		progressDialog.show();
		super.onPreExecute();
	}
	
}
