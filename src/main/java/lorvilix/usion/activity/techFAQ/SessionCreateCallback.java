/*
 * Handles the server reply to a request that opens a technical chat session. A reply containing
 * the SSO login path starts sign-on again through a broadcast. Otherwise the JSON is read, and on
 * success the returned session id becomes the chat partner's JID, the input bar is shown, and the
 * id is written to the local record for quaereId. Failures are shown as toasts.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.image.ToastUtil;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// Handles the response of the chat session creation request
final class SessionCreateCallback extends StringCallback {
    final TechChatActivity activity;
    final LoadingDialog dialog;

    SessionCreateCallback(TechChatActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onError(Call call, Exception exception) {
        // With a null context, the loading dialog stays open and no toast is shown.
        if (activity.context != null) {
            this.dialog.dismiss();
            Toast.makeText(activity.context, "聊天创建失败 错误信息：" + exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        this.dialog.dismiss();
        if (response.contains("/ssoAuth/login")) {
            // Session cookie expired: trigger single sign-on again
            Toast.makeText(activity.context, "聊天创建失败 错误信息：cookie失效,正在进行单点登录", Toast.LENGTH_SHORT).show();
            // This new loading dialog is stored on the activity and is still showing when this
            // callback returns.
            activity.loadingDialog = new LoadingDialog(activity.context, activity.getString(R.string.loading_login_server));
            activity.loadingDialog.show();
            activity.context.sendBroadcast(new Intent("lorvilix.wesion.connection_connected"));
            return;
        }
        try {
            Log.e("response", response);
            JSONObject jSONObject = new JSONObject(response);
            boolean optBoolean = jSONObject.optBoolean("result");
            String optString = jSONObject.optString("errorMsg");
            if (optBoolean) {
                // The "response" field holds a nested JSON string that is parsed again for
                // FSESSIONID. optString gives an empty string for a missing key, which leads to
                // the empty-sessionId toast.
                optString = new JSONObject(jSONObject.optString("response")).optString("FSESSIONID");
                if (optString == null || optString.isEmpty()) {
                    ToastUtil.show(activity.context, "聊天创建失败  错误信息：sessionId为空");
                    return;
                }
                // For example, a session id of abc gives the JID abc@ followed by
                // ChatUtils.getTechniqueAccount(). The adapter and UsionApplication.currentUser
                // switch to it.
                activity.contactUser = optString + "@" + ChatUtils.getTechniqueAccount();
                activity.chatAdapter.account = activity.contactUser;
                UsionApplication.currentUser = ChatUtils.getUsernameFromJid(activity.contactUser);
                activity.inputBar.setVisibility(View.VISIBLE);
                activity.acceptButton.setVisibility(View.GONE);
                ContentValues contentValues = new ContentValues();
                contentValues.put("sessionId", optString);
                // Only a record in the accepted state moves to soon-accepted in both status
                // columns. The session id is stored in every case.
                if (activity.getString(R.string.quaere_status_accepted).equals(activity.quaereStatus)) {
                    contentValues.put("liststatus", activity.getString(R.string.quaere_status_soonaccepted));
                    contentValues.put("quaerestatus", activity.getString(R.string.quaere_status_soonaccepted));
                }
                activity.database.updateTechnique(contentValues, activity.quaereId);
                return;
            }
            Toast.makeText(activity.context, "聊天创建失败 错误信息：" + optString, Toast.LENGTH_LONG).show();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, "数据格式错误 错误信息：" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, "数据格式错误 错误信息：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
