/*
 * Runs a contact search off the UI thread and shows the outcome on the friend search screen. The
 * background step stores the server reply in a field and returns an error message, or null on
 * success. onPostExecute then parses the JSON and merges the new page into the per-query cache, so
 * later pages add to the earlier ones. Finally it either redraws the first page or updates the
 * paging state of the existing adapter.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.entity.ContactBean;
import lorvilix.usion.provider.QueryContactProvider;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

final class ContactSearchTask extends AsyncTask {

	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the write visible on
	 * the UI thread.
	 */
	private QueryContactProvider.QueryContactRevIQ response;

	final FriendSearchActivity activity;

	ContactSearchTask(FriendSearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when the query succeeds; otherwise it returns the exception message, and
	 * response stays null.
	 */
	private String searchContacts() {
		try {
			response = FriendSearchActivity.queryContactsFromServer(activity);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return e.getMessage();
		} catch (XMPPException e) {
			e.printStackTrace();
			return e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return searchContacts();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		String errMsg = (String) obj;
		// The spinner and the pull-to-load state are cleared before any result handling, so both
		// reset even on errors.
		activity.loadingBar.setVisibility(View.GONE);
		activity.refreshView.onFinishFreshAndLoad();
		if (response != null) {
			String responseText = response.getMessage();
			String query = response.getSearchText();
			// A reply of the literal text "error" is a server-side failure and is not parsed as
			// JSON.
			if (responseText.equals("error")) {
				activity.hintView.setVisibility(View.VISIBLE);
				activity.hintView.setText("error");
			} else {
				try {
					JSONObject json = new JSONObject(responseText);
					if (json.optBoolean("success")) {
						// Reads the results already cached for this query; any found are treated
						// as earlier pages to extend.
						activity.cachedBean = activity.pageCache.get(query);
						List prePageList = null;
						if (activity.cachedBean != null) {
							prePageList = activity.cachedBean.getResult();
						}
						activity.pageCount = json.getInt("pageCount");
						activity.startPage = json.getInt("start");
						Gson gson = new Gson();
						Type contactBeanType = new ContactBeanType(this).getType();
						activity.cachedBean = gson.fromJson(json.toString(), contactBeanType);
						// Appending: with 20 contacts cached for a query and 20 more in this
						// reply, the cache is overwritten with all 40.
						if (prePageList != null) {// 需要加载更多
							prePageList.addAll(activity.cachedBean.getResult());
							activity.cachedBean.setResult(prePageList);
						}
						activity.pageCache.put(query, activity.cachedBean);
						if (activity.cachedBean.getResult().size() == 0) {
							activity.hintView.setVisibility(View.VISIBLE);
							// Tells the user that no users match and asks them to search again.
							activity.hintView.setText("没有满足条件的用户，请重新查找");
						}
						if (activity.cachedBean != null) {
							// A start of 0 or 1 is the first page and rebuilds the list; later
							// pages only update the adapter's limit and mode and refresh it.
							if ((activity.startPage == 0) || (activity.startPage == 1)) {
								FriendSearchActivity.showFirstPage(activity, activity.cachedBean.getResult(), activity.context, activity.pageCount,
										activity.pageSize);
							} else {
								activity.resultAdapter.setLimit(activity.pageCount);
								activity.resultAdapter.setMode(activity.startPage);
								activity.resultAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.hintView.setVisibility(View.VISIBLE);
					activity.hintView.setText("error");
				}
			}
		} else {
			// No reply object means the background call threw; its message, null when it had none,
			// is shown in the hint.
			activity.hintView.setVisibility(View.VISIBLE);
			activity.hintView.setText(errMsg);
		}
		super.onPostExecute(errMsg);
	}

	@Override
	protected final void onPreExecute() {
		activity.hintView.setVisibility(View.GONE);
		super.onPreExecute();
	}

}
