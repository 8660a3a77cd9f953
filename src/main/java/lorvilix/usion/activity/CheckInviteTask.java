/*
 * Invites the checked contacts into an existing room on a background thread and reports the
 * outcome in a dialog. Before inviting, it sends a room-check IQ carrying the invitee count; a
 * positive exceed count in the reply stops the task with code "6". Otherwise it sends the
 * invitation, and reply error code "5" also stops it. The fields set in the background are read
 * later by onPostExecute and by InviteApplyCallback. On success the hosting activity finishes with
 * RESULT_OK.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.activity.muc.packet.CheckRoomIQ;
import lorvilix.usion.activity.muc.packet.InvitationIQ;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

final class CheckInviteTask extends AsyncTask {
    LoadingDialog progressDialog;
    /**
     * Holds the exceed count from the check reply, or the invitation reply's error text for code
     * 5. InviteApplyCallback passes it to the overflow notice.
     */
    String memberCountText;
    String errorMessage;
    /**
     * Outcome code read by onPostExecute: "6" when the check reports a positive exceed, otherwise
     * the invitation reply's error code. Null or any other value falls through to the generic
     * error dialog.
     */
    String statusCode;
    String roomName;
    final ContactsActivity host;
    String maxMembersText;

    CheckInviteTask(ContactsActivity activity) {
        host = activity;
    }

    /**
     * Returns true after a successful invite and also when no contact is checked, because the
     * whole body is skipped for a null or empty list. Each stopping case returns false with
     * statusCode or errorMessage set.
     */
    private Boolean checkInvitation(String... strings) {
        if (host.checkedContacts != null && host.checkedContacts.size() > 0) {
            try {
                roomName = strings[0];
                MucRoomManager.getInstance();
                String roomId = roomName;
                // The invitee count as a string; for example, three checked contacts give "3".
                String preloadNum = String.valueOf(host.checkedContacts.size());
                CheckRoomIQ iq = new CheckRoomIQ();
                iq.setPreloadNum(preloadNum);
                iq.setRoomId(roomId);

                XMPPConnection conn = XmppConnection.getConnection();
                // A dropped connection ends here with the disconnect message as errorMessage, and
                // no request is sent.
                if (!conn.isConnected()) {
                    throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
                }
                // The collector is registered before sending, so a reply with this packet ID
                // cannot be missed.
                // Waits at most Smack's default reply timeout; null means no reply came in time.
                CheckRoomIQ response = (CheckRoomIQ) XmppConnection.request(conn, iq, SmackConfiguration.getPacketReplyTimeout());
                if (response == null) {
                    throw new XMPPException("服务器未响应");
                }
                if (response.getType() == IQ.Type.ERROR) {
                    throw new XMPPException(response.getError());
                }

                // Only a "true" result carries limit data. The exceed text is parsed as an int, so
                // "2" stops with code 6, while "0" or a negative value goes on to the invitation.
                String checkResult = response.getResult();
                if (checkResult.equals("true")) {
                    maxMembersText = response.getMaxUsers();
                    memberCountText = response.getExceed();
                    if (Integer.parseInt(memberCountText) > 0) {
                        statusCode = "6";
                        return false;
                    }
                }

                MucRoomManager.getInstance();
                Context context = host.context;
                InvitationIQ inviteResponse = MucRoomManager.sendInvitation(roomName, host.checkedContacts);
                statusCode = inviteResponse.getErrorCode();

                // Only code 5 stops here; a null or any other error code counts as success.
                if (statusCode != null && statusCode.equals("5")) {
                    memberCountText = inviteResponse.getErrorText();
                    return false;
                }
            } catch (XMPPException e) {
                // Both catch blocks keep the exception message for the generic dialog. statusCode
                // is still unset at this point, so onPostExecute picks the else branch.
                e.printStackTrace();
                errorMessage = e.getMessage();
                return false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
                return false;
            }
        }
        return true;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return checkInvitation((String[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean success = (Boolean) obj;
        // The loading dialog from onPreExecute is dismissed before any result dialog opens.
        progressDialog.dismiss();
        if (!success) {
            if ("5".equals(statusCode)) {
                new DialogBuilder(host.context).setTitle(R.string.group_title).setMessage(host.getString(R.string.invite_dialog_error)).setPositiveButton((DialogCallback) null).show();
            } else if ("6".equals(statusCode)) {
                // Code 6 offers an apply button whose callback reads this task's exceed count,
                // room name and the host's checked contacts.
                new DialogBuilder(host.context).setTitle(R.string.group_title).setMessage("您的群成员已达上限" + maxMembersText + "人").setPositiveButton("申请开通", new InviteApplyCallback(this)).setNegativeButton((DialogCallback) null).show();
            } else {
                new DialogBuilder(host.context).setTitle(R.string.group_title).setMessage(host.getString(R.string.join_room_error) + errorMessage).setPositiveButton((DialogCallback) null).show();
            }
        } else {
            // On success, RESULT_OK goes back to the caller and the contacts screen closes.
            host.setResult(Activity.RESULT_OK);
            host.finish();
        }
        super.onPostExecute(success);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new LoadingDialog(host.context, R.string.invite);
        progressDialog.show();
        super.onPreExecute();
    }
}
