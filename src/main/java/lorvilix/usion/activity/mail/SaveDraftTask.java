/*
 * Posts draft form fields, passed as the one Map to execute, to the activity's draft URL, with a
 * loading dialog stored on the activity shown during the request. On success it shows a toast,
 * returns replyCount to the caller when that count is positive, and finishes the activity.
 * Otherwise it shows the server's message in an alert dialog, or a fixed failure text when the
 * reply is not JSON.
 */
package lorvilix.usion.activity.mail;

import android.app.Activity;
import android.content.Intent;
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

final class SaveDraftTask extends AsyncTask<Map, Integer, String>
{
    final MailDetailActivity activity;
    
    SaveDraftTask(final MailDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    protected final String doInBackground(final Map... array) {
        final Map map = array[0];
        ChatUtils.getCookie(this.activity.context);
        return HttpUtils.postParams(this.activity.draftUrl, map);
    }
    
    @Override
    protected final void onPostExecute(String s) {
        super.onPostExecute(s);
        this.activity.loadingDialog.dismiss();
        boolean optBoolean = false;
        String string = null;
        try {
            // A null reply becomes an empty string, which JSONObject rejects, so it takes the
            // catch path like any other non-JSON text.
            final JSONObject jsonObject = new JSONObject(s == null ? "" : s);
            optBoolean = jsonObject.optBoolean("success");
            // A reply with no message field throws here after success has already been read, so a
            // successful reply without a message still counts as saved.
            string = jsonObject.getString("message");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            MailOpsHelper.checkCookieExpired(this.activity.context, s);
            string = "保存草稿箱失败！";
        }
        if (optBoolean) {
            ToastUtil.show(this.activity.context, "已保存至草稿箱！");
            // A result intent is set only when LoadMailTask counted at least one reply; otherwise
            // the caller gets no explicit result.
            if (this.activity.replyCount > 0) {
                final Intent intent = new Intent();
                intent.putExtra("count", this.activity.replyCount);
                this.activity.setResult(Activity.RESULT_OK, intent);
            }
            this.activity.finish();
            return;
        }
        new AlertDialogBuilder(this.activity.context).setTitle("提示").setMessage(string).setPositiveButton((DialogClickListener)null).show();
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.loadingDialog = new LoadingDialog(this.activity.context, "正在保存...");
        this.activity.loadingDialog.show();
    }
}
