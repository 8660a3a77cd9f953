/*
 * Loads one level of the contact tree in the background for the owning MailContactActivity. The
 * URL passed to execute is posted with no form parameters, and the JSON reply becomes a list of
 * MailContact rows. onPostExecute then stores the list by pid, caches it through contactStore and
 * refreshes the matching list on screen.
 */
package com.lorvilix.fdmail.mailcontact;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.MailContact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContactLoadTask extends AsyncTask<String, Integer, List<MailContact>> {
	final MailContactActivity activity;
	
	ContactLoadTask(MailContactActivity activity1) {
		activity = activity1;
	}

	/**
	 * Each element of result is a positional array: index 0 is id, 1 is pid, 2 is user and 3 is
	 * title. A null or empty reply makes the JSONObject constructor throw, so it lands in the
	 * catch, where checkCookieExpired sees the raw text and the list comes back empty or partial.
	 */
	private List<MailContact> parseContacts(String... params) {
		String url = params[0];
		ChatUtils.getCookie(activity.activityContext);
		String dataStr = HttpUtils.postForText(url, null);
		List<MailContact> resultList = new ArrayList<MailContact>();
		try {
			JSONObject jsonObject = new JSONObject(dataStr == null ? "" : dataStr);
			boolean success = jsonObject.optBoolean("success");
			if (success) {
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray contactArray = jsonArray.getJSONArray(i);

					String id = contactArray.getString(0);
					String pid = contactArray.getString(1);
					String user = contactArray.getString(2);
					String title = contactArray.getString(3);
					// Rows with this title are dropped, and the next two titles get the string
					// "null" as pid in place of the server's value.
					if (title.equalsIgnoreCase("最近十个联系人")) {
						continue;
					}
					if (title.equalsIgnoreCase("频繁十个联系人")) {
						pid = "null";
					}
					if (title.equalsIgnoreCase("邮件方案")) {
						pid = "null";
					}
					MailContact contact = new MailContact();
					contact.setId(id);
					contact.setPid(pid);
					contact.setUser(user);
					contact.setTitle(title);
					resultList.add(contact);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MailOpsHelper.checkCookieExpired(activity.activityContext, dataStr);
		}

		return resultList;
	}

	@Override
	protected List<MailContact> doInBackground(String... params) {
		return parseContacts(params);
	}

	@Override
	protected void onPostExecute(List<MailContact> result) {
		super.onPostExecute(result);
		if (result.size() == 0) {
			return;
		}
		// The whole list is stored under the first row's pid, so one call is expected to hold rows
		// of a single parent.
		String pid = result.get(0).getPid();
		activity.contactsByGroup.put(pid, result);
		activity.contactStore.cacheContacts(activity.deviceModel, result);
		// Rows with pid "0" refresh the contact list only while the all tab is checked; any other
		// pid refreshes the group list.
		if ("0".equalsIgnoreCase(pid)) {
			if (activity.tabGroup.getCheckedRadioButtonId() == R.id.cnt_rb_all) {
				activity.toggleBar.setVisibility(View.VISIBLE);
				activity.selectAllContacts.setVisibility(View.VISIBLE);
				activity.contactAdapter.setData(result);
				activity.contactAdapter.notifyDataSetChanged();
			}
		} else {
			activity.groupAdapter.notifyDataSetChanged();
		}
	}
}
