/*
 * Background task that posts a request with cookies, parses the JSON reply into MailPerson objects
 * and hands them to a PersonLoadCallback. onPreExecute shows the optional progress bar, and
 * doInBackground fetches and parses the reply. onPostExecute then hides the bar and reports the
 * list with the start and pageCount values read from the reply. The paging fields are written on
 * the worker thread and read afterwards in onPostExecute.
 */
package com.lorvilix.fdmail.action;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import lorvilix.usion.activity.mail.entity.MailPerson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lorvilix.usion.util.HttpUtils;

/**
 * 人员加载任务
 */
public final class PersonLoadTask extends
		AsyncTask<String, Void, List<MailPerson>> {

	private PersonLoadCallback callback;
	/**
	 * Optional; it stays null with the one-argument constructor, and both UI callbacks skip it in
	 * that case.
	 */
	ProgressBar progressBar;
	// 翻页用
	int startPage;
	// 翻页用
	int pageCount;
	
	public PersonLoadTask(PersonLoadCallback callback) {
		this.callback = callback;
	}
	
	public PersonLoadTask(PersonLoadCallback callback, ProgressBar progressBar) {
		this.callback = callback;
		this.progressBar = progressBar;
	}

	/**
	 * 解析请求到的人员信息
	 * @param urls 0:URL;1:请求内容
	 */
	private List<MailPerson> parsePersons(String... urls) {
		// urls[0] is the URL and urls[1] the request body, so execute needs at least two strings,
		// or an ArrayIndexOutOfBoundsException is thrown.
		String httpPostWithCookie = HttpUtils.postWithCookie(urls[0], urls[1]);
		List<MailPerson> persons = new ArrayList<MailPerson>();
		try {
			// A null response becomes "", which JSONObject rejects with JSONException, so a failed
			// request ends in the catch block instead of a NullPointerException.
			JSONObject json = new JSONObject(httpPostWithCookie == null ? "" : httpPostWithCookie);
			// When success is false or missing, the list stays empty and the paging fields keep
			// their prior values (0 on a new task), with no failure callback.
			if (json.optBoolean("success")) {
				pageCount = json.getInt("pageCount");
				startPage = json.getInt("start");
				JSONArray array = json.getJSONArray("result");
				for (int i = 0;i<array.length();i++) {
					// Each result entry is itself an array: index 0 is the id, 1 the name, 2 the
					// department id and 3 the value passed to setSuoxie.
					JSONArray item = array.getJSONArray(i);
					MailPerson person = new MailPerson();
					person.setId(item.getString(0));
					person.setName(item.getString(1));
					person.setDeptID(item.getString(2));
					person.setSuoxie(item.getString(3));
					persons.add(person);
				}
			} 
		} catch (JSONException e) {
			// onLoadFailed runs here on the background thread, and onPersonsLoaded still follows
			// in onPostExecute with whatever persons were parsed before the error.
			e.printStackTrace();
			if (callback != null) {
				callback.onLoadFailed(httpPostWithCookie);
			}
		}
		return persons;
	}

	@Override
	protected final List<MailPerson> doInBackground(String... params) {
		return parsePersons(params);
	}
	
	@Override
	protected final void onPostExecute(final List<MailPerson> result) {
		super.onPostExecute(result);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (callback != null) {
			callback.onPersonsLoaded(result,startPage,pageCount);
		}
	}
	
	
	@Override
	protected final void onPreExecute() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);//设置等待圈显示	
		}
		super.onPreExecute();
	}

}
