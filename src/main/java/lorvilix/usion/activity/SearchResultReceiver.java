/*
 * Handles broadcasts carrying advanced contact search results and merges each page into a
 * per-search-text cache on the activity before updating the list. An "error" message, or text that
 * fails JSON parsing, is shown in the empty view. A successful response is parsed with Gson into a
 * MailPersonBean, and its results are appended to earlier pages for the same search text. The
 * adapter is then built for a first page or told about a later one.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.view.View;
import lorvilix.usion.activity.mail.entity.MailPerson;
import lorvilix.usion.activity.mail.entity.MailPersonBean;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchResultReceiver extends BroadcastReceiver
{
	final ContactAdvancedSearchResultActivity activity;
	SearchResultReceiver(ContactAdvancedSearchResultActivity contactAdvancedSearchResultActivity)
	{
		activity = contactAdvancedSearchResultActivity;
	}
	
	public final void onReceive(Context context, Intent intent)
	{
		// The action is compared ignoring case; any other broadcast is ignored.
		if ("lorvilix.wesion.mail.contact.search".equalsIgnoreCase(intent.getAction()))
		{
			String message = intent.getStringExtra("message");
			if (message.equals("error"))
			{
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyView.setText("error");
				activity.progressBar.setVisibility(View.GONE);
			} else
			{
				try
				{
					JSONObject json = new JSONObject(message);
					// optBoolean gives false when "success" is missing, while getString and getInt
					// throw JSONException for missing keys, which lands in the catch below.
					boolean success = json.optBoolean("success");
					String searchText = json.getString("searchText");
					if (success)
					{
						activity.selectedPerson = activity.personCache.get(searchText);
						// Keep the already loaded results so the new page is appended
						List<MailPerson> result = null;
						if (activity.selectedPerson != null)
							result = activity.selectedPerson.getResult();
						activity.totalPages = json.getInt("pageCount");
						// start is taken as the page number: 0 or 1 means a first page, anything
						// higher a follow-up page.
						activity.pageNumber = json.getInt("start");
						Gson gson = new Gson();
						Type type = (new MailPersonBeanTypeToken(this)).getType();
						activity.selectedPerson = (MailPersonBean)gson.fromJson(json.toString(), type);
						if (result != null)
						{
							// Example: a cached list of 20 plus a new page of 20 gives 40 items.
							// The cached list object itself grows and is set on the new bean.
							result.addAll(activity.selectedPerson.getResult());
							activity.selectedPerson.setResult(result);
						}
						activity.personCache.put(searchText, activity.selectedPerson);
						// An empty merged list shows the no-results text but still goes on to set
						// up the adapter.
						if (activity.selectedPerson.getResult().size() == 0)
						{
							activity.emptyView.setVisibility(View.VISIBLE);
							activity.emptyView.setText("\u6CA1\u6709\u6EE1\u8DB3\u6761\u4EF6\u7684\u7528\u6237\uFF0C\u8BF7\u91CD\u65B0\u67E5\u627E");
						}
						if (activity.selectedPerson != null)
							if (activity.pageNumber == 0 || activity.pageNumber == 1)
								ContactAdvancedSearchResultActivity.setupAdapter(activity, activity.selectedPerson.getResult(), activity.context, activity.pageNumber, activity.totalPages);
							else
							{
								// Later pages only update the existing adapter's page counters and
								// notify it; the new items are already in the cached list object.
								activity.resultAdapter.setTotalPages(activity.totalPages);
								activity.resultAdapter.setPageNumber(activity.pageNumber);
								activity.resultAdapter.notifyDataSetChanged();
							}
					}
					// The SpringView refresh and load state is ended even when success is false.
					activity.springView.onFinishFreshAndLoad();
					activity.progressBar.setVisibility(View.GONE);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					activity.emptyView.setVisibility(View.VISIBLE);
					// On a parse failure the raw message text is shown in the empty view.
					activity.emptyView.setText(message);
					activity.progressBar.setVisibility(View.GONE);
				}
			}
		}
	}
}
