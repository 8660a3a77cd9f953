/*
 * Checks for an app update from AboutActivity behind a loading dialog. doInBackground fetches the
 * update response string through ApiClient. onPostExecute dismisses the dialog, parses the JSON
 * and stores the update details in the default shared preferences. It then uses the update type to
 * choose between an up-to-date toast and AboutActivity's update or download dialog.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckTask extends AsyncTask {
	LoadingDialog progressDialog;
	final AboutActivity activity;
	
	VersionCheckTask(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ApiClient.getInstance();
		return ApiClient.getDownloadPath(activity.context);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String data = (String) result;
		progressDialog.dismiss();
		// Null shows the failure dialog, while an empty body or one containing "html" ends
		// silently. Both paths return before super.onPostExecute.
		if(data == null) {
			new DialogBuilder(activity.context).setTitle(R.string.app_name).setMessage(R.string.error_update_check_fail).setPositiveButton(R.string.app_ok, null).show();
			return;
		} else if(data.equals("") || data.contains("html")) {
			return;
		}
		
		if(data != null) {
			try {
				JSONObject json = new JSONObject(data);
				Log.e("asdasdas", json.toString());
				boolean success = json.getBoolean("success");
				// When success is false, nothing is shown or stored.
				if(success) {
					String description = json.getString("description");
					// This description returns before the other fields are read, so a response
					// carrying it needs none of them.
					if("no packet to update".equals(description)) {
						Toast.makeText(activity.context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						return;
					}
					final int type = json.getInt("type");
					final String version = json.getString("version");
					final String targetVersion = json.getString("targetVersion");
					final String downloadPath = json.getString("downloadPath");
					final boolean fullPacket = json.getBoolean("fullPacket");
					final long size = json.getLong("size");
					final String patchMD5 = json.getString("patchMD5");
					final String targetMD5 = json.getString("targetMD5");
					
					// Bytes become megabytes with two decimals, so a size of 5242880 gives 5.00M.
					final String moInfo = String.format("%.2f", (size/1024f)/1024) + "M";
					final String packetSize = fullPacket ? "(完整apk：" + moInfo + ")" : "(增量包：" + moInfo + ")";
					
					// Each value is committed on its own, and all are written before the type
					// switch, so they are stored whatever the type, including 0.
					PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putInt("version_state", type).commit();
					PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putString("version", targetVersion).commit();
					PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putString("patchMD5", patchMD5).commit();
					PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putString("targetMD5", targetMD5).commit();
					PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putString("update_url", downloadPath).commit();
					PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putBoolean("fullPacket", fullPacket).commit();
					
					// Type 1 opens the update dialog and type 2 the download dialog. Type 0 and
					// any other value show the up-to-date toast.
					switch(type) {
						case 0:// 当前已是最新版本
							Toast.makeText(activity.context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
							break;
						case 1:
							AboutActivity.showUpdateDialog(activity, targetVersion, description);
							break;
						case 2:
							AboutActivity.showDownloadDialog(activity, targetVersion, description);
							break;
						default:
							Toast.makeText(activity.context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
							break;
					}
				}
			} catch (JSONException e) {
				// A missing or mistyped field aborts before any preference is written. The user
				// sees the update check failure dialog.
				e.printStackTrace();
				new DialogBuilder(activity.context).setTitle(R.string.app_name).setMessage(R.string.error_update_check_fail).setPositiveButton(R.string.app_ok, null).show();
			}
		}
		super.onPostExecute(data);
	}

	@Override
	protected final void onPreExecute() {
		// Created before doInBackground starts, which onPostExecute relies on when it dismisses
		// the dialog.
		progressDialog = new LoadingDialog(activity.context, "正在检查升级...");
		progressDialog.show();
		super.onPreExecute();
	}
}
