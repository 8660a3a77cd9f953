/*
 * Handles the reply to a question submission and always dismisses the loading dialog first. A true
 * result with no responder toasts success and opens TechQustionActivity. With a responder set, it
 * opens TechChatActivity for the session the server returned. Both true paths then finish the
 * form. A false result toasts errorMsg, a parse failure toasts the exception message, and onError
 * toasts only while the activity's context is set.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.image.ToastUtil;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题提交回调
 */
final class QuestionSubmitCallback extends StringCallback {
    final OpenQuestionActivity activity;
    final LoadingDialog dialog;

    QuestionSubmitCallback(OpenQuestionActivity openQuestionActivity, LoadingDialog loadingDialog) {
        this.activity = openQuestionActivity;
        this.dialog = loadingDialog;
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
        try {
            JSONObject jSONObject = new JSONObject(response);
            boolean optBoolean = jSONObject.optBoolean("result");
            String optString = jSONObject.optString("errorMsg");
            if (optBoolean) {
                // A null or empty responder picks the path without a chat.
                if (this.activity.responder == null || this.activity.responder.isEmpty()) {
                    ToastUtil.show(this.activity.context, this.activity.getString(R.string.question_submit_success));
                    Intent intent = new Intent(this.activity.context, TechQustionActivity.class);
                    this.activity.startActivity(intent);
                } else {

                    // The response field is itself a JSON string and is parsed again. A bad inner
                    // string jumps to the catch, so finish is not reached.
                    JSONObject responseJson = new JSONObject(jSONObject.optString("response"));
                    String quaereId = responseJson.optString("FQUAEREID");
                    String sessionId = responseJson.optString("FSESSIONID");
                    String quaereName = responseJson.optString("FNAME");
                    // optString returns an empty string for a missing key. An absent FSESSIONID
                    // therefore still opens a chat, with a user of just "@" followed by the
                    // account.
                    if (!(quaereId == null || sessionId == null)) {
                        // The chat address is the session id joined to the technique account with
                        // @; for example, session 42 gives "42@" plus the account.
                        String chatUser = sessionId + "@" + ChatUtils.getTechniqueAccount();
                        Intent chatIntent = new Intent(this.activity.context, TechChatActivity.class);
                        chatIntent.putExtra("user", chatUser);
                        chatIntent.putExtra("quaereId", quaereId);
                        // Fixed at 1, the same value RecentItemClickListener derives for contact
                        // type "101".
                        chatIntent.putExtra("userType", 1);
                        chatIntent.putExtra("name", this.activity.responder);
                        chatIntent.putExtra("nick", this.activity.targetName);
                        chatIntent.putExtra("quaereName", quaereName);
                        this.activity.startActivity(chatIntent);
                    }
                }
                // Reached on both true-result paths, including when the chat branch starts
                // nothing.
                this.activity.finish();
                return;
            }
            Toast.makeText(this.activity.context, "问题提交失败 错误信息：" + optString, Toast.LENGTH_LONG).show();
        } catch (JsonSyntaxException | JSONException e) {
            Exception error = e;
            error.printStackTrace();
            ToastUtil.show(this.activity.context, "数据格式错误 错误信息：" + error.getMessage());
        }

    }
}
