/*
 * Handles the reply to the question-property request and fills the activity's unit spinner.
 * onResponse always dismisses the loading dialog first; onError does so only while the activity's
 * context is set. A body containing the SSO login path counts as a lapsed session. The first lapse
 * shows a dialog, sends a broadcast and increments pendingRequests; a later lapse resets the
 * counter, toasts and finishes the activity. Otherwise the JSON result flag decides between
 * building the spinner adapter and toasting errorMsg.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.adapter.QuestionPropertyAdapter;
import lorvilix.usion.activity.techFAQ.entity.QuestionPropertyEntity;
import lorvilix.usion.component.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问题属性的回调
 */
final class PropertyLoadCallback extends StringCallback {
    final OpenQuestionActivity activity;
    final LoadingDialog dialog;

    PropertyLoadCallback(OpenQuestionActivity openQuestionActivity, LoadingDialog loadingDialog) {
        this.activity = openQuestionActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onError(Call call, Exception exception) {
        if (this.activity.context != null) {
            this.dialog.dismiss();
            Toast.makeText(this.activity.context, "获取问题属性失败 错误信息：" + exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onResponse(Object obj) {
        String responseText = (String) obj;
        Log.e("OpenQuestionActivity", "response: " + responseText);
        this.dialog.dismiss();

        if (responseText.contains("/ssoAuth/login")) {
            // The counter is shared with QuestionSubmitWithAttachmentCallback. For example, a
            // count of 1 from an earlier lapse is reset to 0 here and the activity closes.
            if (this.activity.pendingRequests > 0) {
                this.activity.pendingRequests = 0;
                Toast.makeText(this.activity.context, "获取问题属性失败 错误信息：cookie失效", Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            }
            // Stored in the activity's loadingDialog field; this callback never dismisses it.
            this.activity.loadingDialog = new LoadingDialog(this.activity.context, this.activity.getString(R.string.moving_group));
            this.activity.loadingDialog.show();
            Toast.makeText(this.activity.context, "获取问题属性失败 错误信息：cookie失效,正在进行单点登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("lorvilix.wesion.connection_connected");
            this.activity.context.sendBroadcast(intent);
            OpenQuestionActivity openQuestionActivity = this.activity;
            openQuestionActivity.pendingRequests++;
        } else {
            try {
                JSONObject jSONObject = new JSONObject(responseText);
                // optBoolean and optString give false and an empty string for missing keys, so
                // valid JSON without a result key reaches the error toast, not the catch.
                boolean optBoolean = jSONObject.optBoolean("result");
                String optString = jSONObject.optString("errorMsg");
                if (optBoolean) {
                    String optString2 = jSONObject.optString("response");
                    // A malformed list throws JsonSyntaxException, which is caught below. A null
                    // or empty list returns without touching the spinner or showing a message.
                    List<QuestionPropertyEntity> list = (List) new Gson().fromJson(optString2, new PropertyListTypeToken(this).getType());
                    if (list != null && list.size() > 0) {
                        // A blank entity goes in ahead of the server items; for example, 3
                        // properties become 4 spinner rows with the blank one first.
                        list.add(0, new QuestionPropertyEntity());
                        this.activity.propertyAdapter = new QuestionPropertyAdapter(this.activity.context, list);
                        this.activity.unitSpinner.setAdapter(this.activity.propertyAdapter);
                        return;
                    }
                    return;
                }
                Toast.makeText(this.activity.context, "获取问题属性失败 错误信息：" + optString, Toast.LENGTH_LONG).show();
            } catch (JsonSyntaxException | JSONException e) {
                Exception error = e;
                error.printStackTrace();
                Toast.makeText(this.activity.context, "数据格式错误 错误信息：" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
