/*
 * Looks up the user's display name in the background and stores it. doInBackground posts a person
 * search and parses the JSON reply. onPostExecute then removes the task from the service's task
 * list, saves a found name under NAME (and under NAME_PROXY when the login and proxy usernames
 * match) and broadcasts "usion.action.USER_NAME".
 */
package com.lorvilix.fdmail.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.image.AccountPreferences;
import com.ixretro.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserNameTask extends AsyncTask {

	UserNameTask(MailService service) {
		mailService = service;
	}

	private String fetchUserName(String keyword,String from,String size) {
		String url = String.format(mailService.personSearchUrl, keyword, Integer.valueOf(from), Integer.valueOf(size));
		String result = null;
		ChatUtils.getCookie(MailService.instance);
		String response =  HttpUtils.postForText(url, null);
		try {

			// A null response becomes an empty string, which fails to parse and so reaches the
			// cookie-expiry check.
			JSONObject json = new JSONObject(response == null ? "" : response);
			boolean success = json.optBoolean("success");
			if (success) {
				JSONArray array = json.getJSONArray("result");
				// The loop keeps overwriting result, so the second element of the last entry wins:
				// [[1,"A"],[2,"B"]] gives "B". An unsuccessful reply leaves null.
				for (int i = 0; i < array.length(); i++) {
					JSONArray item = array.getJSONArray(i);
					result = item.getString(1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MailOpsHelper.checkCookieExpired(mailService,response);
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		// The caller must pass a real String[] of keyword, from and size; with this raw AsyncTask,
		// separate arguments arrive as an Object[] and fail the cast.
		String args[] = (String[]) params;
		return fetchUserName(args[0],args[1],args[2]);
	}

	@Override
	protected final void onPostExecute(Object output) {
		String result = (String) output;

		super.onPostExecute(result);
		mailService.tasks.remove(this);
		LogUtil.e("MailService",result+ "result");
		if (result != null) {
			Context context = MailService.instance;
			SharedPreferences preferences = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
			preferences.edit().putString("NAME", result).commit();
			String username = AccountPreferences.getUsername(context);
			if (username.equalsIgnoreCase(AccountPreferences.getProxyUsername(context))) {
			preferences.edit().putString("NAME_PROXY", result).commit();
			}
			Intent intent = new Intent("usion.action.USER_NAME");
			mailService.sendBroadcast(intent);
		}
	}

	final MailService mailService;
}
