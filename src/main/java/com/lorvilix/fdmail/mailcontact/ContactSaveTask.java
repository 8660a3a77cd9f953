/*
 * Saves a contact or a group membership on the server off the UI thread while a non-cancelable
 * loading dialog is shown. onPreExecute creates the dialog, and doInBackground posts a data field
 * holding JSON built from the three execute arguments. onPostExecute then dismisses the dialog,
 * reports the outcome and, on success, reloads a contact list through activity.loadContacts.
 */
package com.lorvilix.fdmail.mailcontact;

import android.os.AsyncTask;

import lorvilix.usion.core.Global;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import lorvilix.usion.component.LoadingDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ContactSaveTask extends AsyncTask<String, Integer, String> {
	LoadingDialog dialog;
	boolean multiMember;
	/**
	 * Starts as the save endpoint and is overwritten with the list URL to reload after a
	 * successful save.
	 */
	String url;
	String groupName;
	final MailContactActivity activity;
	
	ContactSaveTask(MailContactActivity activity1) {
		activity = activity1;
		url = Global.appRootUrl + "/webmail/module/contacts.do?method=preserveContact";
		multiMember = false;
	}

	/**
	 * Arguments are groupName, member and opType in that order; a member string containing an
	 * underscore marks the save as multi-member, which later picks the reload target.
	 */
	private String submitContact(String... params) {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jo;
		try {
			groupName = params[0];
			jo = new JSONObject();
			jo.put("groupName", params[0]);
			jo.put("member", params[1]);
			jo.put("opType", params[2]);
			map.put("data", jo.toString());
			multiMember = params[1].contains("_");
		} catch (JSONException je) {
			je.printStackTrace();
		}
		ChatUtils.getCookie(activity.activityContext);
		String resultStr = HttpUtils.postParams(url, map);
		return resultStr;
	}

	@Override
	protected String doInBackground(String... params) {
		return submitContact(params);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// dialog is set in onPreExecute, which AsyncTask runs before this method.
		dialog.dismiss();
		try {
			JSONObject jasonObject = new JSONObject(result == null ? "" : result);
			if (jasonObject.optBoolean("success")) {
				new AlertDialogBuilder(activity.activityContext)
						.setTitle(R.string.txt_tip).setMessage(R.string.txt_succeed_add)
						.setClickListener((DialogClickListener) null).show();
				// A multi-member save with a pending group reloads that group through urlTemplate
				// with its id, 7 and 3; any other success reloads with "0", 0 and 1.
				if (multiMember && activity.pendingGroup != null) {
					url = String.format(Locale.getDefault(),
							activity.urlTemplate, activity.pendingGroup.getId(),
							7, 3);
				} else {
					url = String.format(Locale.getDefault(),
							activity.urlTemplate, "0", 0, 1);
				}
				activity.loadContacts(url);
			} else {
				new AlertDialogBuilder(activity.activityContext)
						.setTitle(R.string.txt_tip)
						.setMessage(jasonObject.getString("message"))
						.setClickListener((DialogClickListener) null).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			new AlertDialogBuilder(activity.activityContext)
					.setTitle(R.string.txt_tip).setMessage(R.string.txt_data_loading_failed)
					.setClickListener((DialogClickListener) null).show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog(activity.activityContext,
				activity.getString(R.string.txt_saving));
		dialog.setCancelable(false);
		dialog.show();
	}
}
