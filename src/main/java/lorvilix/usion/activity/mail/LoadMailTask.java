/*
 * Fetches one mail's full details from the URL passed to execute, then merges them into the
 * activity's current mail, its draft copy and the local mail database before redrawing.
 * onPreExecute shows the progress bar and hides the tip view. onPostExecute hides the bar and then
 * applies the mail, shows an alert dialog, or shows the tip view again. The reply is expected to
 * be JSON with a success flag and a result array whose first object is the mail.
 */
package lorvilix.usion.activity.mail;

import android.content.ContentValues;
import android.os.AsyncTask;

import android.view.View;
import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.json.MailDatabase;
import com.google.gson.Gson;

import org.json.JSONObject;

final class LoadMailTask extends AsyncTask<String, Integer, String>
{
    final MailDetailActivity activity;
    
    LoadMailTask(final MailDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    protected final String doInBackground(final String... array) {
        // Only the first execute argument is used, as the request URL.
        final String s = array[0];
        ChatUtils.getCookie(this.activity.context);
        return HttpUtils.postForText(s, null);
    }
    
    @Override
    protected final void onPostExecute(String s) {
        super.onPostExecute(s);
        this.activity.progressBar.setVisibility(View.GONE);
        MailEntity mailEntity;
        try {
            // A null or non-JSON reply throws into the catch, which passes the raw text to
            // checkCookieExpired and leaves mailEntity null.
            final JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getBoolean("success")) {
                // Only the first result object is parsed; the TypeToken supplies the MailEntity
                // type to Gson.
                s = jsonObject.getJSONArray("result").getJSONObject(0).toString();
                mailEntity = (MailEntity)new Gson().fromJson(s, new MailEntityTypeToken(this).getType());
            }
            else {
                mailEntity = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MailOpsHelper.checkCookieExpired(this.activity.context, s);
            mailEntity = null;
        }
        if (mailEntity != null) {
            // replyCount grows only when the mail still has iconState 0; iconState is set to 1
            // below, so a reload of the same mail does not count it again.
            if (this.activity.currentMail.getIconState() == 0) {
                ++this.activity.replyCount;
            }
            this.activity.currentMail.setAdjList(mailEntity.getAdjList());
            this.activity.currentMail.setAdjSize(mailEntity.getAdjSize());
            this.activity.currentMail.setAdjunct(mailEntity.getAdjunct());
            this.activity.currentMail.setContent(mailEntity.getContent());
            // Keeps the draft's attachments, size and content in step with the freshly loaded
            // mail.
            this.activity.draftMail.setAdjunct(this.activity.currentMail.getAdjunct());
            this.activity.draftMail.setAdjSize(this.activity.currentMail.getAdjSize());
            this.activity.draftMail.setContent(this.activity.currentMail.getContent());
            this.activity.currentMail.setIconState(1);
            final ContentValues contentValues = new ContentValues();
            contentValues.put("iconState", Integer.valueOf(this.activity.currentMail.getIconState()));
            contentValues.put("content", this.activity.currentMail.getContent());
            // Both calls run for the same mail: update writes the new iconState and content by id
            // and mail type, then save stores the whole object.
            MailDatabase.getInstance(this.activity.context).update(this.activity.deviceModel, this.activity.currentMail.getId(), contentValues, this.activity.currentMail.getMailType());
            MailDatabase.getInstance(this.activity.context).save(this.activity.deviceModel, this.activity.currentMail);
            this.activity.showMailInfo();
        }
        else if (s != null) {
            // An HTML reply containing this title is answered with an alert dialog; every other
            // failure, including a null reply, shows the tip view instead.
            if (s.contains("<title>出现异常啦</title>")) {
                new AlertDialogBuilder(this.activity.context).setTitle("获取失败")
                        .setMessage("邮件可能已被删除或不存在")
                        .setPositiveButton((DialogClickListener)null).show();
            }
            else {
                this.activity.findViewById(R.id.rl_tip).setVisibility(View.VISIBLE);
            }
        }
        else {
            this.activity.findViewById(R.id.rl_tip).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected final void onPreExecute() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.rl_tip).setVisibility(View.GONE);
        super.onPreExecute();
    }
}
