/*
 * Switches the mail account to act for another user. onPreExecute shows a loading dialog and the
 * proxy id is posted in the background. onPostExecute closes the dialog, then on success saves the
 * proxy, updates the buttons and label, broadcasts the change and clicks item 0, or else shows the
 * error in a toast. An empty proxy id switches back to the user's own account.
 */
package com.lorvilix.fdmail.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.R;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.image.AccountPreferences;
import com.lorvilix.image.ToastUtil;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理用户切换任务
 */
final class UserProxySwitchTask extends AsyncTask<Object, Void, Object> {
	
	String proxyId;
	String proxyName;
	/**
	 * Set in onPreExecute, which runs before onPostExecute, so the dismiss there has a dialog.
	 */
	LoadingDialog progressDialog;
	
	final MailFolderFragment fragment;

	public UserProxySwitchTask(final MailFolderFragment parentFragment, String proxyId, String proxyName) {
		super();
        this.fragment=parentFragment;
		this.proxyId = proxyId;
        this.proxyName= proxyName; 
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		Map<String, String> userParams = new HashMap<String, String>();
		userParams.put("userProxyID", proxyId);
		// The cookie is fetched before userProxyID is posted to userProxyUrl.
		ChatUtils.getCookie(fragment.context);
		String data = HttpUtils.postParams(MailFolderFragment.userProxyUrl, userParams); 
		return data;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		String responseText = (String) result;
		progressDialog.dismiss();
		boolean success = false;
		String message = "";
		try {
			// A null response is parsed as an empty string, which throws, so it takes the failure
			// path with the op_fail message.
			JSONObject jsonObject = new JSONObject(responseText == null ? "" : responseText);
			success = jsonObject.optBoolean("success");
			message = jsonObject.optString("error");
		} catch (JSONException e1) {
			e1.printStackTrace();
			MailOpsHelper.checkCookieExpired(fragment.context, responseText);
			message = fragment.getString(R.string.op_fail);
		}
		Intent intent;
		if (success) {
			// An empty id stores the user's own name and id as the proxy, hides the switch button
			// and unchecks the account box.
			if(proxyId.isEmpty()) {
				AccountPreferences.setProxyUsername(fragment.context, AccountPreferences.getUsername(fragment.context));
				AccountPreferences.setProxyName(fragment.context, AccountPreferences.getName(fragment.context));
				fragment.switchButton.setVisibility(View.GONE);
				fragment.addAccountButton.setVisibility(View.VISIBLE);
				fragment.accountCheckBox.setChecked(false);
			} else {
				fragment.switchButton.setVisibility(View.VISIBLE);
				fragment.addAccountButton.setVisibility(View.GONE);
				AccountPreferences.setProxyUsername(fragment.context, proxyId);
				AccountPreferences.setProxyName(fragment.context, proxyName);
			}
			fragment.contactAdapter.notifyDataSetChanged();
			// The values are read back from preferences, so both branches label and broadcast what
			// was stored.
			String proxyId = AccountPreferences.getProxyUsername(fragment.context);
			String proxyName = AccountPreferences.getProxyName(fragment.context);
			BaseActivity activity = (BaseActivity) fragment.context;
			activity.applyThemeBackground();
			String displayName = proxyId;
			if(proxyName!=null) {
				displayName = proxyName + "/" + proxyId;
			}
			fragment.accountCheckBox.setText(displayName);
			// Other receivers get the new proxy id under userProxyID; then item 0 is clicked with
			// null views.
			intent = new Intent("usion.action.USER_PROXY");
			intent.putExtra("userProxyID", proxyId);
			fragment.context.sendBroadcast(intent);
			// 触发第一项的点击
			fragment.onItemClick(null, null, 0, 0);
		}
		else {
			// 切换失败
			ToastUtil.show(fragment.context, message);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 显示提示框
		progressDialog = new LoadingDialog(fragment.context, fragment.getString(R.string.waitting));
		progressDialog.show();
	}

}
