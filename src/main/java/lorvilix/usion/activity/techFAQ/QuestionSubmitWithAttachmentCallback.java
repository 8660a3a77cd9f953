/*
 * Handles a server reply and, when its result is true, calls OpenQuestionActivity.submitQuestion
 * with the question fields captured at construction. Every reply dismisses the loading dialog
 * first. A body containing the SSO login path is handled through pendingRequests and the same
 * broadcast as PropertyLoadCallback, with submit-specific toasts. onError toasts the exception
 * only while the activity's context is set.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;

import com.lorvilix.image.ToastUtil;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带附件的问题提交回调
 */
final class QuestionSubmitWithAttachmentCallback extends StringCallback {
    final OpenQuestionActivity activity;
    final LoadingDialog dialog;
    final String questionTitle;
    final String questionContent;
    final String propertyType;
    final String propertyId;
    final String attachmentId;
    final String tag;
    final String extra;

    /**
     * propertyId and attachmentId are not parameters; both reach submitQuestion as null.
     */
    QuestionSubmitWithAttachmentCallback(OpenQuestionActivity openQuestionActivity, LoadingDialog loadingDialog, String questionTitle, String questionContent, String propertyType, String tag, String extra) {
        this.activity = openQuestionActivity;
        this.dialog = loadingDialog;

        this.questionTitle = questionTitle;
        this.questionContent = questionContent;
        this.propertyType = propertyType;
        this.propertyId = null;
        this.attachmentId = null;
        this.tag = tag;
        this.extra = extra;
    }

    @Override
    public final void onError(Call call, Exception exception) {
        if (this.activity.context != null) {
            this.dialog.dismiss();
            Toast.makeText(this.activity.context, "问题提交失败 错误信息：" + exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        Log.e("OpenQuestionActivity", "response: " + response);
        this.dialog.dismiss();
        if (response.contains("/ssoAuth/login")) {
            // A positive count means an earlier lapse already sent the broadcast. For example, 1
            // is reset to 0, a toast shows, and the activity finishes.
            if (this.activity.pendingRequests > 0) {
                this.activity.pendingRequests = 0;
                Toast.makeText(this.activity.context, "提交问题失败 错误信息：cookie失效", Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            }
            this.activity.loadingDialog = new LoadingDialog(this.activity.context, this.activity.getString(R.string.moving_group));
            this.activity.loadingDialog.show();
            Toast.makeText(this.activity.context, "cookie失效,正在进行单点登录,请稍后重试提交问题", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("lorvilix.wesion.connection_connected");
            this.activity.context.sendBroadcast(intent);
            OpenQuestionActivity openQuestionActivity = this.activity;
            // This is the same counter PropertyLoadCallback reads, so the next lapse seen by
            // either callback closes the activity.
            openQuestionActivity.pendingRequests++;
            // Keeps the login-page body out of the JSON parse below.
            return;
        }
        try {
            // On a true result the stored fields go to submitQuestion; a false result ends with no
            // message.
            if (new JSONObject(response).optBoolean("result"))
                OpenQuestionActivity.submitQuestion(this.activity, this.questionTitle, this.questionContent, this.propertyType, this.propertyId, this.attachmentId, this.tag, this.extra);
        } catch (JsonSyntaxException | JSONException e) {
            // A body that is not a JSON object toasts the parser's message and nothing is
            // submitted.
            Exception error = e;
            error.printStackTrace();
            ToastUtil.show(this.activity.context, "数据格式错误 错误信息：" + error.getMessage());
        }

    }
}
