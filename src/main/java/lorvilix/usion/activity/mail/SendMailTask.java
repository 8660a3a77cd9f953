/*
 * Posts a reply, passed as the one Map to execute, to the activity's write URL, with a loading
 * dialog shown during the request. onPostExecute reads success and message from the JSON reply and
 * branches on voiceReply. A voice reply clears the attachments and upload tasks and reloads the
 * mail. A text reply clears the attachment fragment, the attachment count and the reply field.
 */
package lorvilix.usion.activity.mail;

import android.os.AsyncTask;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.image.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SendMailTask extends AsyncTask<Map, Integer, String>
{
    final MailDetailActivity activity;
    /**
     * Chooses which result branch onPostExecute runs; it is set only in the constructor.
     */
    private boolean voiceReply;
    
    public SendMailTask(final MailDetailActivity activity, final boolean voiceReply) {
        super();
        this.activity = activity;
        this.voiceReply = voiceReply;
    }
    
    @Override
    protected final String doInBackground(final Map... array) {
        final Map map = array[0];
        ChatUtils.getCookie(this.activity.context);
        return HttpUtils.postParams(this.activity.writeUrl, map);
    }
    
    @Override
    protected final void onPostExecute(String s) {
        super.onPostExecute(s);
        this.activity.loadingDialog.dismiss();
        boolean optBoolean = false;
        String string;
        try {
            // A null reply becomes an empty string, so it and any non-JSON text take the catch
            // path with a fixed failure message.
            final JSONObject jsonObject = new JSONObject(s == null ? "" : s);
            optBoolean = jsonObject.optBoolean("success");
            string = jsonObject.getString("message");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            MailOpsHelper.checkCookieExpired(this.activity.context, s);
            string = "邮件发送失败！";
        }
        // Voice replies report only through fixed toasts and never show the message text.
        if (this.voiceReply) {
            if (optBoolean) {
                ToastUtil.show(this.activity.context, "语音回复成功！");
                this.activity.attachments.clear();
                this.activity.uploadTasks.clear();
                this.activity.attachmentAdapter.notifyDataSetChanged();
                this.activity.initReceiverViews();
                this.activity.loadMailContent();
            }
            else {
                ToastUtil.show(this.activity.context, "语音回复失败！");
            }
        }
        else {
            if (optBoolean) {
                ToastUtil.show(this.activity.context, "邮件回复成功！");
                this.activity.attachmentFragment.clearAll();
                this.activity.attachCountText.setText("");
                this.activity.replyEdit.setText("");
                this.activity.initReceiverViews();
            }
            else {
                // A failed text reply shows the message in a dialog and then again as a toast
                // below.
                new AlertDialogBuilder(this.activity.context).setTitle("提示").setMessage(string).setPositiveButton((DialogClickListener)null).show();
            }
            // Runs for both outcomes of a text reply, so a success also toasts the server's
            // message after the fixed success toast.
            if (string != null && !string.isEmpty()) {
                ToastUtil.show(this.activity.context, string);
            }
        }
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.loadingDialog = new LoadingDialog(this.activity.context, "正在发送...");
        this.activity.loadingDialog.show();
    }
}
