/*
 * Searches the mail server's person directory and pages through the results in a list. search()
 * sets the query and starts a PersonLoadTask for page 1, and onPersonsLoaded stores the rows, then
 * updates the adapter's page and page count, the prev/next buttons and the label. onClick moves
 * between pages, showing pages already held and fetching only when going past currentPage, the
 * last page loaded. The host activity must implement PersonSelectListener and PositionListener,
 * which receive the picked person and each new total page count.
 */
package com.lorvilix.fdmail.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.ChineseTextChecker;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.action.PersonLoadCallback;
import com.lorvilix.fdmail.action.PersonLoadTask;
import com.lorvilix.fdmail.adapter.ContactAdapter;
import lorvilix.usion.activity.mail.entity.MailPerson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MailPersonListFragment extends Fragment implements OnClickListener, OnItemClickListener, PersonLoadCallback {
	private Context context;
	private ListView listView;
	private TextView pageText;
	private Button prevButton;
	private Button nextButton;
	private ProgressBar progressBar;
	/**
	 * Last page requested from or loaded by the server, starting at 1; the adapter tracks the page
	 * it is showing separately.
	 */
	private int currentPage = 1;
	/**
	 * Total pages from the server; 0 when no search has run or the query was too short.
	 */
	private int pageCount = 0;
	/**
	 * Rows per request, also given to the adapter for its paging.
	 */
	private int pageSize = 15;
	private String searchText = "";

	private String searchUrl = MyApplication.webBaseUrl + "/webmail/search.do?method=queryPersonFast";
	/**
	 * Filled in with the encoded text, page and size, e.g. text ab on page 2 gives
	 * searchText=ab&start=2&limit=15, so start carries the page number.
	 */
	private String searchParamsFormat = "searchText=%s&start=%d&limit=%d";

	private PersonLoadTask searchTask;
	private List<MailPerson> persons = new ArrayList<MailPerson>();
	private ContactAdapter personAdapter;
	private PositionListener pageCallback;
	private PersonSelectListener callback;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the activity implements both listener types.
		callback = (PersonSelectListener) activity;
		pageCallback = (PositionListener) activity;
	}

	@Override
	public void onClick(View view) {
		// 仅在上一次加载结束后翻页
		if (searchTask.getStatus() == Status.FINISHED) {
			switch (view.getId()) {
			case R.id.list_mail_prev:
				if (!nextButton.isEnabled()) {
					nextButton.setEnabled(true);
				}
				// Going back only shows rows already held; reaching page 1 disables the prev
				// button itself.
				int page = personAdapter.getCurrentPage() - 1;
				if (page == 1) {
					view.setEnabled(false);
				}
				personAdapter.setCurrentPage(page);
				personAdapter.notifyDataSetChanged();
				listView.setSelection(0);
				break;
			case R.id.list_mail_next:
				if (!prevButton.isEnabled()) {
					prevButton.setEnabled(true);
				}
				page = personAdapter.getCurrentPage() + 1;
				// Example: with 3 pages and currentPage 2, next gives page 3, disables next, and
				// since 3 exceeds currentPage it fetches from the server.
				if (page == pageCount) {
					view.setEnabled(false);
				}
				if (page <= currentPage) {
					personAdapter.setCurrentPage(page);
					personAdapter.notifyDataSetChanged();
					listView.setSelection(0);
				} else {
					// 加载新的对象
					currentPage = page;
					searchPersons();
					listView.setSelection(0);
				}
				break;
			default:
				break;
			}
			// Shown page over total, e.g. 2/3; after a fetch it still shows the old page until
			// onPersonsLoaded sets the new one.
			pageText.setText(personAdapter.getCurrentPage() + "/" + pageCount);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View listView = inflater.inflate(R.layout.friends_list_fragment, container, false);
		this.listView = (ListView) listView.findViewById(R.id.frndsList);

		pageText = (TextView) listView.findViewById(R.id.pages);
		prevButton = (Button) listView.findViewById(R.id.list_mail_prev);
		nextButton = (Button) listView.findViewById(R.id.list_mail_next);
		progressBar = (ProgressBar) listView.findViewById(R.id.list_progress);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setEnabled(false);
		// Next is enabled only while more pages remain, using the values kept from before the view
		// was made.
		nextButton.setEnabled(currentPage < pageCount);

		personAdapter = new ContactAdapter(persons, context, currentPage, pageCount, pageSize);
		this.listView.setAdapter(personAdapter);
		this.listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter resolves the tapped row to a person, which is handed to the host.
		MailPerson person = personAdapter.getPerson(position);
		callback.onPersonSelected(person);

	}

	/** The result list view; null until the fragment's view is made. */
	public final ListView getResultList() {
		return listView;
	}

	/**
	 * Clears the rows and puts the adapter at page 1 of 0 but leaves currentPage, pageCount and
	 * searchText as they were, so the buttons and label follow those kept values.
	 */
	public final void reset() {
		personAdapter.setCurrentPage(1);
		personAdapter.setPageCount(0);
		persons.clear();

		prevButton.setEnabled(currentPage > 1);
		nextButton.setEnabled(currentPage < pageCount);
		pageText.setText("0/" + pageCount);
		personAdapter.notifyDataSetChanged();
	}

	/**
	 * A query of two or more characters always searches, while one character searches only if
	 * isChineseText accepts it; a null query throws NullPointerException.
	 */
	public final void search(String searchText) {
		// 中文可按单字搜索，其余至少两个字符
		if (searchText.length() > 0 && ChineseTextChecker.isChineseText(searchText)) {

			this.searchText = searchText;
			currentPage = 1;
			// pageCount stays 1 until the reply gives the real total.
			pageCount = 1;
			searchPersons();
		} else if (searchText.length() > 1) {
			this.searchText = searchText;
			currentPage = 1;
			pageCount = 1;
			searchPersons();
		} else {
			// A too-short query only resets the page fields; no request is made and earlier rows
			// stay on screen.
			currentPage = 1;
			pageCount = 0;
		}
	}

	@Override
	public final void onPersonsLoaded(List<MailPerson> persons, int loadedPage, int totalPage) {
		// A null list leaves all page state and rows untouched.
		if (persons != null) {
			currentPage = loadedPage;
			pageCount = totalPage;
			personAdapter.setPageCount(totalPage);
			personAdapter.setCurrentPage(loadedPage);
			// Page 1 replaces the rows and later pages append, so persons holds every loaded page
			// in order.
			if (loadedPage == 1) {
				this.persons.clear();
			}
			pageCallback.onPositionChanged(totalPage);

			this.persons.addAll(persons);
			prevButton.setEnabled(loadedPage > 1);
			nextButton.setEnabled(loadedPage < totalPage);

			pageText.setText(loadedPage + "/" + totalPage);
			personAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public final void onLoadFailed(String errorMessage) {
		MailOpsHelper.checkCookieExpired(context, errorMessage);
	}

	/**
	 * Cancels the previous task first; a cancelled AsyncTask gets onCancelled instead of
	 * onPostExecute.
	 */
	private void searchPersons() {
		if (searchTask != null) {
			searchTask.cancel(!searchTask.isCancelled());
		}

		searchTask = new PersonLoadTask(this, progressBar);
		String encodedText;
		try {
			encodedText = URLEncoder.encode(searchText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedText = searchText;
		}
		// The default locale formats the two %d values.
		String params = String.format(Locale.getDefault(), searchParamsFormat, encodedText, currentPage, pageSize);
		String cookie = ChatUtils.getCookie(context);
		// URL, parameters and cookie reach the task as its three string parameters, run on the
		// thread pool.
		searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchUrl, params, cookie);
	}

	public final ContactAdapter getAdapter() {
		return personAdapter;
	}

}
