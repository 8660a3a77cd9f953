/*
 * Background task that asks the technical FAQ XMPP service for a chat session on a question, then
 * opens the chat screen. onPreExecute shows a non-cancelable loading dialog and doInBackground
 * sends the session request. onPostExecute dismisses that dialog and either starts
 * TechChatActivity or shows a failure toast. The dialog field is set only in onPreExecute, so the
 * task must be started through execute.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.TechChatActivity;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetSessionIQ;
import lorvilix.usion.activity.techFAQ.task.TechFaqRequester;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.image.ToastUtil;

import org.jivesoftware.smack.XMPPException;

final class CreateChatTask extends AsyncTask {
    final HomeActivity activity;
    String quaereId;
    String userName;
    String nick;
    String quaereName;
    TechFaqRequester sessionHelper;
    LoadingDialog progressDialog;

    public CreateChatTask(HomeActivity activity, String quaereId, String userName, String nick, String quaereName) {

        this.activity = activity;
        this.quaereId = quaereId;
        this.userName = userName;
        this.nick = nick;
        this.quaereName = quaereName;
        this.sessionHelper = TechFaqRequester.getInstance(this.activity.context);
    }

    /**
     * Sends a fixed status text, the question id, the user name and the logged-in account. An
     * XMPPException is logged and turned into null, which onPostExecute treats as failure.
     */
    private TechniqueGetSessionIQ requestSession() {
        TechniqueGetSessionIQ iq;
        try {
            iq = TechFaqRequester.sendSessionRequest("未抢答", this.quaereId, this.userName,
                    ChatUtils.getUsername(this.activity.context));
        } catch (XMPPException e) {
            e.printStackTrace();
            iq = null;
        }
        return iq;
    }

    protected final Object doInBackground(Object[] params) {
        return requestSession();
    }

    protected final void onPostExecute(Object result) {
        TechniqueGetSessionIQ iq = (TechniqueGetSessionIQ) result;
        super.onPostExecute(iq);
        this.progressDialog.dismiss();
        // A null reply, a non-result reply and an empty session id all end in the same failure
        // toast.
        if (iq != null && iq.isResult()) {
            String sessionId = iq.getSessionId();
            if (sessionId == null || sessionId.isEmpty()) {
                ToastUtil.show(this.activity.context, "聊天创建失败");
            } else {
                // The chat partner is the session id, "@", then the technique account; session
                // "s1" gives "s1@" followed by that account.
                String user = sessionId + "@" + ChatUtils.getTechniqueAccount();
                Intent intent = new Intent(this.activity.context, TechChatActivity.class);
                intent.putExtra("user", user);
                intent.putExtra("quaereId", this.quaereId);
                intent.putExtra("name", this.userName);
                intent.putExtra("nick", this.nick);
                intent.putExtra("quaereName", this.quaereName);
                intent.putExtra("userType", 0);
                this.activity.startActivity(intent);
            }
        } else {
            ToastUtil.show(this.activity.context, "聊天创建失败");
        }

    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new LoadingDialog(this.activity.context, this.activity.getString(R.string.creating_session));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
