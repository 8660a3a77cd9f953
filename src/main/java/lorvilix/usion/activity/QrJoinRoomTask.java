/*
 * Requests a QR invitation for a room in the background, then on the UI thread either opens the
 * multi-user chat screen or shows an error dialog. joinRoom fills the status, room name and error
 * fields that onPostExecute reads, so those fields mean something only after the background step
 * finishes. The loading dialog may arrive already showing from LoginTask; this task shows it only
 * if needed and dismisses it on completion.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.activity.muc.MultiUserChatActivity;
import lorvilix.usion.activity.muc.packet.QRInvitationIQ;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ActivityStack;

import org.jivesoftware.smack.XMPPException;

final class QrJoinRoomTask extends AsyncTask {
    final MainActivity activity;
    LoadingDialog progressDialog;
    String roomJid;
    String roomName;
    String status;
    String errorDetail;
    String errorMessage;

    QrJoinRoomTask(MainActivity activity, LoadingDialog progressDialog, String roomJid) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.roomJid = roomJid;
    }

    private Boolean joinRoom(String... args) {
        try {
            QRInvitationIQ responseIq = MainActivity.requestQrInvitation(this.activity, args[0]);
            this.status = responseIq.getSucceed();
            // Only the exact string false counts as failure; any other value is treated as success
            // and takes the room subject as its name.
            if (this.status.equals("false")) {
                this.errorMessage = responseIq.getErrorCode();
                this.errorDetail = responseIq.getErrorType();
                return Boolean.valueOf(false);
            }
            this.roomName = responseIq.getSubject();
            return Boolean.valueOf(true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // An empty errorMessage matches none of the numbered cases, so the dialog falls to the
            // default branch and shows the exception message as the detail.
            this.errorMessage = "";
            this.errorDetail = e.getMessage();
            return Boolean.valueOf(false);
        } catch (XMPPException e) {
            e.printStackTrace();
            this.errorMessage = "";
            this.errorDetail = e.getMessage();
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return joinRoom((String) params[0]);
    }

    @Override
    protected final void onPostExecute(Object o) {
        Intent intent;
        Boolean success = (Boolean) o;
        this.progressDialog.dismiss();
        if (success.booleanValue()) {
            intent = new Intent(this.activity.context, MultiUserChatActivity.class);
            intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, this.roomJid);
            intent.putExtra("roomname", this.roomName);
            this.activity.startActivity(intent);
            ActivityStack.getInstance();
            ActivityStack.finishActivitiesUntil(MainActivity.class);
        } else {
            // Server error codes 1 through 5 each map to a fixed message. Any other code,
            // including the empty one set on exceptions, shows the generic message with
            // errorDetail appended.
            switch (this.errorMessage) {
                case "1":
                    MainActivity.showErrorDialog(this.activity, "该二维码不存在");
                    break;
                case "2":
                    MainActivity.showErrorDialog(this.activity, "该群二维码已失效");
                    break;
                case "3":
                    MainActivity.showErrorDialog(this.activity, "该群已不存在");
                    break;
                case "4":
                    MainActivity.showErrorDialog(this.activity, "二维码邀请无权限");
                    break;
                case "5":
                    MainActivity.showErrorDialog(this.activity, "该群人数已达上限");
                    break;
                default:
                    MainActivity.showErrorDialog(this.activity, "其它错误:" + this.errorDetail);
                    break;
            }
        }
        super.onPostExecute(success);
    }

    @Override
    protected final void onPreExecute() {
        // Skips show() when LoginTask has passed in a dialog that is already showing.
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        super.onPreExecute();
    }
}
