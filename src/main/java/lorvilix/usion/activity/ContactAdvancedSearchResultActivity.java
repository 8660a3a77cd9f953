/*
 * Runs a paged advanced person search built from the incoming extras and lists the results. It can
 * also act as a member picker. onCreate fills one QueryPersonDetailIQ with all criteria and the
 * page size, and sendQuery changes only its start page before sending it over the shared XMPP
 * connection. Replies arrive as broadcasts to a receiver registered in onStart and removed in
 * onStop. The static helpers, called from the listener classes, install adapters, fetch the next
 * page and relabel the confirm button. In picker mode, the earlier and checked id lists come in as
 * extras and go back to the contacts screen on confirm.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.adapter.MailPersonAdapter;
import lorvilix.usion.activity.mail.entity.MailPersonBean;
import lorvilix.usion.packet.QueryPersonDetailIQ;
import lorvilix.usion.xmppmanager.XmppConnection;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdvancedSearchResultActivity extends UsionActivity{

	String queryId;
	String queryLocation;
	String queryDeptId;
	String queryWorkPhone;
	String queryPosition;
	String queryBusinessDesc;
	String queryWorkStatus;
	String queryName;
	String querySort;

	MailPersonAdapter resultAdapter;

	Button okButton;
	ProgressBar progressBar;
	ListView listView;
	TextView emptyView;

	SpringView springView;

	private QueryPersonDetailIQ queryIq;
	private SearchResultReceiver searchReceiver;

	Map<String, MailPersonBean> personCache = new HashMap<String, MailPersonBean>();

	MailPersonBean selectedPerson;

	/**
	 * pageNumber starts at page 1. While totalPages stays 0, loadNextPage never requests another
	 * page.
	 */
	int pageNumber = 1;
	int totalPages = 0;
	int pageSize = 15;

	/**
	 * true for a plain search and false for picker mode; set in onCreate from "search_type".
	 */
	boolean searchMode = true;

	ArrayList<String> oldList = new ArrayList<String>();
	ArrayList<String> checkedList = new ArrayList<String>();
	HashMap<String, String> namesMap = new HashMap<String, String>();
	ArrayList<String> selectedList = new ArrayList<String>();
	ArrayList<String> extraList = new ArrayList<String>();

	/**
	 * The start field receives the page number, and the free-text search is always sent empty, so
	 * only the criteria set in onCreate reach the query.
	 */
	final void sendQuery() {
		queryIq.setStart(pageNumber);
		queryIq.setSearchText("");
		XmppConnection.getConnection().sendPacket(queryIq);
	}

	// Requests the next page, or ends the spring loading when there is none left
	static void loadNextPage(ContactAdvancedSearchResultActivity activity) {
		// The next page comes from the adapter's current page, not from pageNumber. An adapter on
		// page 2 of 3 requests page 3, while one on page 3 of 3 only closes the footer. A result
		// adapter must already be installed.
		int nextPage = activity.resultAdapter.getCurrentPage() + 1;
		if (nextPage <= activity.totalPages) {
			activity.pageNumber = nextPage;
			activity.sendQuery();
		} else {
			activity.springView.onFinishFreshAndLoad();
		}
	}

	/**
	 * Installs a new adapter on every call. Only in picker mode does it get the activity's
	 * oldList, checkedList and namesMap, plus a selection callback.
	 */
	static void setupAdapter(ContactAdvancedSearchResultActivity activity, List list, Context context, int page, int pageTotal) {
		activity.resultAdapter = new MailPersonAdapter(list, context, page, pageTotal, activity.database, activity.searchMode);
		if (!activity.searchMode) {
			activity.resultAdapter.setSelectedIds(activity.oldList);
			activity.resultAdapter.setCheckedIds(activity.checkedList);
			activity.resultAdapter.setExtraMap(activity.namesMap);
			activity.resultAdapter.setCallback(new MemberSelectionListener(activity));
		}
		activity.listView.setAdapter(activity.resultAdapter);
	}

	/**
	 * The label adds the size of selectedList in parentheses: 3 entries give the base label
	 * followed by "(3)", and an empty list shows the base label alone.
	 */
	static void updateOkButton(ContactAdvancedSearchResultActivity activity) {
		int size = activity.selectedList.size();
		if (size > 0) {
			activity.okButton.setText("确定(" + size + ")");
		} else {
			activity.okButton.setText("确定");
		}
	}

	/**
	 * CLEAR_TOP closes the activities above an existing ContactsActivity in the task instead of
	 * stacking a new one. The incoming extras are copied first, so the three lists put afterwards
	 * win on key clashes.
	 */
	public void onClickOk(View v) {
		Intent i = new Intent(context, ContactsActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtras(getIntent());
		i.putExtra("contacts", oldList);
		i.putExtra("checkedList", checkedList);
		i.putExtra("names", namesMap);
		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_advanced_search_result_activity);

		// A missing "search_type" reads as 0, which means plain search mode.
		searchMode = getIntent().getIntExtra("search_type", 0) == 0;

		if (!searchMode) {
			// Picker mode needs both the "oldList" and "checkedList" extras, because addAll is
			// called on whatever the intent returns.
			oldList.addAll(getIntent().getStringArrayListExtra("oldList"));
			checkedList.addAll(getIntent().getStringArrayListExtra("checkedList"));
			findViewById(R.id.button1).setVisibility(View.VISIBLE);
		}

		listView = (ListView) findViewById(R.id.person_list);
		emptyView = (TextView) findViewById(R.id.empty_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		springView = (SpringView) findViewById(R.id.person_detail_info_spring);
		springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(context));
		springView.setListener(new LoadMoreListener(this));
		okButton = (Button) findViewById(R.id.button1);

		Intent i = getIntent();
		queryId = i.getStringExtra("id");
		queryName = i.getStringExtra("name");
		queryLocation = i.getStringExtra("location");
		queryDeptId = i.getStringExtra("deptID");
		queryWorkPhone = i.getStringExtra("workPhone");
		queryPosition = i.getStringExtra("position");
		queryBusinessDesc = i.getStringExtra("businessDesc");
		queryWorkStatus = i.getStringExtra("workStatus");
		querySort = i.getStringExtra("sort");

		queryIq = new QueryPersonDetailIQ();
		// Every request asks for 15 entries; only the start page changes later.
		queryIq.setLimit(pageSize);
		queryIq.enableAdvance();
		queryIq.setId(queryId);
		queryIq.setName(queryName);
		queryIq.setLocation(queryLocation);
		queryIq.setDeptID(queryDeptId);
		queryIq.setWorkPhone(queryWorkPhone);
		queryIq.setPosition(queryPosition);
		queryIq.setBusinessDesc(queryBusinessDesc);
		queryIq.setWorkStatus(queryWorkStatus);
		queryIq.setSort(querySort);
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStop sets the receiver to null, so each start builds a new one for the contact search
		// action.
		if (searchReceiver == null) {
			searchReceiver = new SearchResultReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("lorvilix.wesion.mail.contact.search");

		registerReceiver(searchReceiver, filter);
		// the first query goes out once the receiver listens, so that a quick reply is not lost
		if (resultAdapter == null) {
			// resultAdapter stays null until a reply installs one. A restart before any reply
			// therefore sends the first page again.
			sendQuery();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Nulling the receiver pairs with the null check in onStart, so register and unregister
		// stay balanced.
		if (searchReceiver != null) {
			unregisterReceiver(searchReceiver);
			searchReceiver = null;
		}
	}
}
