/*
 * Handles the HTTP reply for a question detail request. A reply containing "/ssoAuth/login" is
 * treated as an expired session: it triggers one single sign-on attempt, and handleSessionExpired
 * on later replies. Any other reply is read as JSON with result, errorMsg and response fields, and
 * the first entry of the decoded list is shown through showQuaereDetail. Failures are reported as
 * toasts.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.entity.QuaereEntity;
import lorvilix.usion.component.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 问题详情回调，处理HTTP响应并显示问题详情
final class QuestionDetailCallback extends StringCallback {
	final TechChatActivity activity;

	QuestionDetailCallback(TechChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取问题详情失败
	 * @param call 请求
	 * @param e 异常
	 */
	@Override
	public final void onError(Call call, Exception e) {
		// The toast is skipped when the activity has no context.
		if (this.activity.context != null) {
			Toast.makeText(this.activity.context, "获取问题详情失败 错误信息：" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 处理返回内容：cookie失效时进行单点登录，否则解析json数据并显示第一个问题实体的详情
	 * @param response 返回的字符串
	 */
	@Override
	public final void onResponse(Object response) {
		String json = (String) response;
		Log.e("TechChatActivity", "response: " + json);
		if (json.contains("/ssoAuth/login") ) {
			// retryCount counts login attempts. While it is 0 or less, one SSO login is started
			// and the counter raised; once above 0, handleSessionExpired runs instead.
			if (this.activity.retryCount > 0) {
				TechChatActivity.handleSessionExpired(this.activity);
				Toast.makeText(this.activity.context, "获取列表失败 错误信息：cookie失效", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.activity.context, "获取列表失败 错误信息：cookie失效,正在进行单点登录", Toast.LENGTH_SHORT).show();
				this.activity.loadingDialog = new LoadingDialog(this.activity.context, this.activity.getString(R.string.login_now));
				this.activity.loadingDialog.show();
				// The login is started by this broadcast rather than by a direct call; the loading
				// dialog is kept on the activity in loadingDialog.
				Intent intent = new Intent("lorvilix.wesion.connection_connected");
				this.activity.sendBroadcast(intent);
				this.activity.retryCount++;
			}
		} else {
			try {
				JSONObject jsonObj = new JSONObject(json);
				// A missing result field reads as false and a missing errorMsg as an empty string,
				// so such a reply shows the error toast with no message.
				boolean result = jsonObj.optBoolean("result");
				String errorMsg = jsonObj.optString("errorMsg");
				if (result) {
					// When response holds a JSON array, optString returns its text, which Gson
					// then decodes with the list type from QuestionListTypeToken.
					String data = jsonObj.optString("response");
					Type type = new QuestionListTypeToken(this).getType();
					Gson gson = new Gson();
					List<QuaereEntity> list = gson.fromJson(data, type);
					// Gson returns null for an empty string, and an empty list shows nothing;
					// neither case shows a toast.
					if (list != null && !list.isEmpty()) {
						QuaereEntity entity = list.get(0);
						if (entity != null) {
							this.activity.showQuaereDetail(entity);
						}
					}
				} else {
					Toast.makeText(this.activity.context, "获取问题详情失败 错误信息：" + errorMsg, Toast.LENGTH_LONG).show();
				}
			} catch (JsonSyntaxException | JSONException e) {
				// Malformed outer JSON raises JSONException and a malformed list raises
				// JsonSyntaxException; both end in the same toast.
				e.printStackTrace();
				Toast.makeText(this.activity.context, "数据格式错误 错误信息：" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
