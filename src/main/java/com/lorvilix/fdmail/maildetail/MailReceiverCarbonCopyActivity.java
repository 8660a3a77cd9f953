/*
 * Lets the user edit the To and Cc recipient lists of a mail and returns them to the caller.
 * Typing in either AutoEditor drives a search popup: onSearchTextChanged builds the popup once and
 * starts a PersonLoadTask, whose results come back through onPersonsLoaded and are paged with the
 * previous and next buttons. The contact picker can also be opened for either field, and its
 * choices arrive in onActivityResult under request codes 15 and 16. onClickOk hands both editors'
 * text and the merged selection map back with RESULT_OK.
 */
package com.lorvilix.fdmail.maildetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.action.PersonLoadCallback;
import com.lorvilix.fdmail.action.PersonLoadTask;
import com.lorvilix.fdmail.adapter.ContactAdapter;
import lorvilix.usion.activity.mail.entity.MailPerson;
import com.lorvilix.fdmail.mailcompose.AutoEditor;
import com.lorvilix.fdmail.mailcompose.AutoEditorListener;
import com.lorvilix.fdmail.mailcontact.MailContactActivity;

import com.ixretro.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailReceiverCarbonCopyActivity extends BaseActivity implements
		PersonLoadCallback, AutoEditorListener {
	/**
	 * Highest result page fetched so far; persons holds every fetched page, while the adapter's
	 * current page is the one on screen, which can be lower.
	 */
	int pageNumber = 1;
	int totalPages = 0;
	int pageSize = 15;
	String searchUrl = MyApplication.webBaseUrl
			+ "/webmail/search.do?method=queryPersonFast";
	/**
	 * Filled with the URI-encoded search text, the page to fetch and the page size, in that order.
	 */
	String searchQueryFormat = "searchText=%s&start=%d&limit=%d";
	String searchText;

	List<MailPerson> persons = new ArrayList<MailPerson>();
	ContactAdapter personAdapter;

	PopupWindow suggestPopup;
	private ListView suggestList;

	TextView title;
	AutoEditor receiverEditor;
	AutoEditor carbonCopyEditor;
	ImageButton receiverAddButton;
	ImageButton carbonCopyAddButton;
	TextView receiverAddText;
	TextView carbonCopyAddText;
	View touchView;

	TextView pageIndicator;
	TextView emptyHint;
	ProgressBar loadingBar;
	private PersonLoadTask searchTask;
	/**
	 * Merged from every contact picker result and sent back to the caller under the map extra; a
	 * later pick overwrites an equal key.
	 */
	private HashMap<String, String> selectedMap = new HashMap<String, String>();
	Button prevButton;
	Button nextButton;

	@Override
	public void onSearchTextChanged(Editable editable, String s) {
		LogUtil.e("Test", "snippet:" + s + "," + "editable:" + editable);
		// Spaces are stripped before the length checks, so "a b" counts as two characters and
		// opens the popup.
		s = s.replace(" ", "");
		if (s.length() > 1) {
			if (suggestPopup == null) {
				View suggestContainer = getLayoutInflater().inflate(
						R.layout.mailbox, null);
				loadingBar = (ProgressBar) suggestContainer
						.findViewById(R.id.progressBar);
				prevButton = (Button) suggestContainer.findViewById(R.id.btn_prev);
				nextButton = (Button) suggestContainer
						.findViewById(R.id.btn_next);
				pageIndicator = (TextView) suggestContainer
						.findViewById(R.id.tv_page_indicator);
				emptyHint = (TextView) suggestContainer.findViewById(R.id.empty);
				emptyHint.setVisibility(View.GONE);
				suggestList = (ListView) suggestContainer
						.findViewById(R.id.list);
				suggestList.setAdapter(personAdapter);
				suggestList
						.setOnItemClickListener(new RecipientPickItemListener(
								this));
				suggestList
						.setOnTouchListener(new RecipientPopupTouchListener(
								this));
				// Built once and reused; it is not focusable, so the editor keeps typing focus,
				// and the background drawable together with outside touch lets a tap outside close
				// it.
				suggestPopup = new PopupWindow(suggestContainer,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				suggestPopup.setBackgroundDrawable(new BitmapDrawable());
				suggestPopup.setFocusable(false);
				suggestPopup.setOutsideTouchable(true);
				suggestPopup
						.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				suggestPopup
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
			if (!suggestPopup.isShowing()) {
				if (getCurrentFocus() != null) {
					suggestPopup.showAsDropDown(getCurrentFocus());
				}
			}
			// A search runs only for two to six characters; longer text keeps the popup open with
			// its last results, and each new search restarts at page 1.
			if (s.length() <= 6) {
				searchText = s;
				pageNumber = 1;
				searchPersons();
			}
		} else {
			if (suggestPopup != null) {
				suggestPopup.dismiss();
			}
		}
	}

	private void searchPersons() {
		// An AsyncTask runs only once, so each search cancels the earlier task and starts a new
		// instance; the thread pool executor keeps it from queuing behind serial AsyncTasks.
		if(!searchTask.isCancelled()){
			searchTask.cancel(true);
		}
		searchTask = new PersonLoadTask(MailReceiverCarbonCopyActivity.this,
				loadingBar);
		String url = searchUrl;
		String params = String.format(searchQueryFormat, Uri.encode(searchText),
				pageNumber, pageSize);
		String cookie = ChatUtils.getCookie(activityContext);
		searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, cookie);
	}

	// Pre-fills both editors from the comma-separated addresses passed in the intent.
	static void fillRecipientsFromIntent(MailReceiverCarbonCopyActivity activity) {
		// Focus moves to each editor before its inserts, and each non-empty entry is inserted with
		// a trailing comma, so "a,,b" gives "a," and "b,".
		activity.receiverEditor.requestFocus();
		String receivers = activity.getIntent().getStringExtra("mactv_receiver");
		if (receivers != null && !receivers.isEmpty()) {
			for (String s : receivers.split(",")) {
				if (!s.isEmpty()) {
					activity.receiverEditor.insertText(s + ",");
				}
			}
		}
		activity.carbonCopyEditor.requestFocus();
		String carbonCopies = activity.getIntent().getStringExtra("mactv_carbon_copy");
		if (carbonCopies != null && !carbonCopies.isEmpty()) {
			for (String s : carbonCopies.split(",")) {
				if (!s.isEmpty()) {
					activity.carbonCopyEditor.insertText(s + ",");
				}
			}
		}
	}

	@Override
	public void onPersonsLoaded(List<MailPerson> persons, int pageNumber,
			int totalPages) {
		// A null list leaves the current page state untouched.
		if (persons != null) {
			this.pageNumber = pageNumber;
			this.totalPages = totalPages;
			personAdapter.setTotalPages(this.totalPages);
			personAdapter.setCurrentPage(pageNumber);
			// Page 1 replaces the results and later pages are appended, so persons grows page by
			// page; for example, page 2 of 3 enables both buttons and shows "2/3".
			if (pageNumber == 1) {
				this.persons.clear();
			}
			this.persons.addAll(persons);
			prevButton.setEnabled(this.pageNumber > 1);
			nextButton.setEnabled(this.pageNumber < this.totalPages);
			pageIndicator.setText(pageNumber + "/" + totalPages);
			personAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadFailed(String response) {
		MailOpsHelper.checkCookieExpired(activityContext, response);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 15 and 16 match onClickAddReceiver and onClickAddCarbonCopy, and the
		// chosen names reach the matching editor through a runnable posted to that editor.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 15:
				String recept = data.getStringExtra("contact");
				if (data.getSerializableExtra("map") != null) {
					selectedMap.putAll((HashMap<String, String>) data
							.getSerializableExtra("map"));
				}
				String[] receiverNames = recept.split(",");
				receiverEditor.post(new ToAddRecipientsRunnable(this, receiverNames));
				break;

			case 16:
				String persond = data.getStringExtra("contact");
				if (data.getSerializableExtra("map") != null) {
					selectedMap.putAll((HashMap<String, String>) data
							.getSerializableExtra("map"));
				}
				String[] carbonCopyNames = persond.split(",");
				carbonCopyEditor.post(new CcAddRecipientsRunnable(this, carbonCopyNames));
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if(!searchTask.isCancelled()){
			searchTask.cancel(true);
		}
		// While the popup is open, back only closes it and the screen stays; a second back leaves.
		if (suggestPopup != null && suggestPopup.isShowing()) {
			suggestPopup.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	public void onClickAddCarbonCopy(View sourceView) {
		Intent intent = new Intent(activityContext, MailContactActivity.class);
		startActivityForResult(intent, 16);
	}

	public void onClickAddReceiver(View sourceView) {
		Intent intent = new Intent(activityContext, MailContactActivity.class);
		startActivityForResult(intent, 15);
	}

	public void onClickNext(View sourceView) {
		// Ignored while a search is still running, so the shown page cannot move ahead of the
		// loaded data.
		if (searchTask.getStatus() == AsyncTask.Status.FINISHED) {
			if (!prevButton.isEnabled()) {
				prevButton.setEnabled(true);
			}
			int currentPage = personAdapter.getCurrentPage() + 1;
			if (currentPage == totalPages) {
				sourceView.setEnabled(false);
			}
			// A page already fetched is shown from the adapter, and a page past pageNumber is
			// fetched; with two pages loaded and page 1 shown, next shows page 2 locally, while
			// from page 2 it sets pageNumber to 3 and searches.
			if (currentPage <= pageNumber) {
				personAdapter.setCurrentPage(currentPage);
				personAdapter.notifyDataSetChanged();
			} else {
				pageNumber = currentPage;
				searchPersons();
			}
			pageIndicator.setText(personAdapter.getCurrentPage() + "/"
					+ totalPages);
			suggestList.setSelection(0);
		}
	}

	public void onClickOk(View sourceView) {
		// The keyboard, any running search and the popup are closed before the result is returned
		// and the screen finishes.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		if(searchTask!=null && !searchTask.isCancelled()){
			searchTask.cancel(true);
		}
		if (suggestPopup != null && suggestPopup.isShowing()) {
			suggestPopup.dismiss();
		}
		Intent intent = new Intent();
		intent.putExtra("mactv_receiver", receiverEditor.getText().toString());
		intent.putExtra("mactv_carbon_copy", carbonCopyEditor.getText().toString());
		intent.putExtra("map", selectedMap);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onClickPrevious(View sourceView) {
		// Never fetches, since every earlier page is already in persons; it only moves the
		// adapter's page back and disables itself on page 1.
		if (searchTask.getStatus() == AsyncTask.Status.FINISHED) {
			if (!nextButton.isEnabled()) {
				nextButton.setEnabled(true);
			}
			int currentPage = personAdapter.getCurrentPage() - 1;
			if (currentPage == 1) {
				sourceView.setEnabled(false);
			}
			personAdapter.setCurrentPage(currentPage);
			personAdapter.notifyDataSetChanged();
			pageIndicator.setText(personAdapter.getCurrentPage() + "/"
					+ totalPages);
			suggestList.setSelection(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_person);
		activityStack.add(this);
		touchView = findViewById(R.id.action_bar_root);
		title = (TextView) findViewById(R.id.tv_title);
		receiverEditor = (AutoEditor) findViewById(R.id.mactv_receiver);
		carbonCopyEditor = (AutoEditor) findViewById(R.id.mactv_carbon_copy);
		receiverAddButton = (ImageButton) findViewById(R.id.click_add_cipient);
		carbonCopyAddButton = (ImageButton) findViewById(R.id.click_add_ccperson);
		receiverAddText = (TextView) findViewById(R.id.cipient_add);
		carbonCopyAddText = (TextView) findViewById(R.id.ccperson_add);

		touchView.setOnTouchListener(new ConfirmOnTouchListener(this));

		String titleText = getIntent().getStringExtra("title");
		if (titleText != null) {
			title.setText(titleText);
		}
		personAdapter = new ContactAdapter(persons, activityContext, pageNumber,
				totalPages, pageSize);
		receiverEditor.setOnFocusChangeListener(new ToFocusChangeListener(
				this));
		carbonCopyEditor.setOnFocusChangeListener(new CcFocusChangeListener(
				this));
		receiverAddText.setOnClickListener(new ToFieldClickListener(this));
		carbonCopyAddText.setOnClickListener(new CcFieldClickListener(this));
		// Created here so that searchTask has an instance before searchPersons, onBackPressed or
		// the paging buttons read it.
		searchTask = new PersonLoadTask(this);
		// Posted to the receiver editor's queue, so it runs after onCreate returns.
		receiverEditor.post(new ReceiverInitRunnable(this));
		setSwipeBackEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the search and dismissing the popup here keeps neither of them alive past the
		// activity.
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
		}
		if (suggestPopup != null) {
			suggestPopup.dismiss();
		}
		super.onDestroy();
		activityStack.remove(this);
	}
}
