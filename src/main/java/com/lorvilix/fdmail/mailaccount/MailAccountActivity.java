/*
 * Screen for choosing mail contacts. Contacts saved for the device start out selected and appear
 * as removable chips in a horizontal strip, next to a check-box list of saved contacts; typing in
 * the search field opens a popup of server results, fifteen per page. selectedContacts, a map
 * keyed by user in insertion order, is kept in step with the chip views, so a key's position in
 * the map is also its chip's index. Completing replaces the stored contacts with the selection and
 * finishes with RESULT_OK.
 */
package com.lorvilix.fdmail.mailaccount;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorvilix.fdmail.adapter.SelectedContactAdapter;
import com.lorvilix.fdmail.entity.MailContact;
import lorvilix.usion.activity.mail.entity.MailPerson;
import com.lorvilix.fdmail.json.MailDatabase;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MailAccountActivity extends BaseActivity implements PersonLoadCallback {
	
	MailDatabase contactStore;
	
	EditText searchEdit;
	
	HorizontalScrollView scrollView;
	
	LinearLayout selectedContainer;
	
	/**
	 * Keyed by user; LinkedHashMap keeps insertion order, which indexOfUser relies on to find the
	 * matching chip.
	 */
	LinkedHashMap<String, MailContact> selectedContacts;
	
	private SelectedContactAdapter selectedAdapter;
	
	/**
	 * Latest person search. It is replaced on each new query, and paging acts only once it has
	 * finished.
	 */
	private PersonLoadTask searchTask;
	
	/**
	 * Text of the current search, set by SearchTextWatcher before a query starts.
	 */
	String searchText;
	
	PopupWindow popupWindow;
	
	ListView popupList;
	
	ContactAdapter contactAdapter;
	
	ProgressBar progressBar;
	
	TextView emptyText;
	
	Button previousButton;
	
	Button nextButton;
	
	TextView pageIndicator;
	
	/**
	 * Page most recently requested or loaded. Pages at or below it are already held in persons, so
	 * onClickNext fetches only pages beyond it.
	 */
	int page = 1;
	
	int pageCount = 0;
	
	int pageSize = 15;
	
	String searchUrl = MyApplication.webBaseUrl + "/webmail/search.do?method=queryPersonFast";
	
	/**
	 * Example: text "li" with page 2 and page size 15 gives searchText=li&start=2&limit=15, so
	 * start carries the page number.
	 */
	String searchFormat = "searchText=%s&start=%d&limit=%d";
	
	/**
	 * Results of every page loaded for the current search, in page order; cleared when page 1
	 * arrives.
	 */
	List<MailPerson> persons = new ArrayList<MailPerson>();

	private CompoundButton.OnCheckedChangeListener checkListener = new ContactCheckedListener(this);
	
	ListView contactList;
	
	/**
	 * Tutorial hint currently shown, or null. ShowcaseRunnable and ContactCheckedListener create
	 * it, and onClickComplete removes it.
	 */
	protected ShowcaseView showcaseView;
	
	/**
	 * Steps the popup back one page using results already held in memory, without fetching
	 * anything. Clicks are ignored while a search is still running.
	 */
	public void onClickPrevious(View arg0) {
		if (searchTask.getStatus() == AsyncTask.Status.FINISHED) {
			if (!nextButton.isEnabled()) {
				nextButton.setEnabled(true);
			}
			int page = contactAdapter.getPage() - 1;
			// Reaching page 1 disables the previous button.
			if (page == 1) {
				arg0.setEnabled(false);
			}
			contactAdapter.setPage(page);
			contactAdapter.notifyDataSetChanged();
			pageIndicator.setText(contactAdapter.getPage() + "/" + pageCount);
			popupList.setSelection(0);
		}
	}

	/**
	 * Moves forward one page and fetches it from the server only if it lies beyond this.page.
	 * Example: with pages 1 to 3 loaded and the adapter on page 2, next shows page 3 from memory;
	 * from page 3 it sets page to 4 and starts a search.
	 */
	public void onClickNext(View arg0) {
		if (searchTask.getStatus() == AsyncTask.Status.FINISHED) {
			if (!previousButton.isEnabled()) {
				previousButton.setEnabled(true);
			}
			int page = contactAdapter.getPage() + 1;
			// Reaching the last page disables the next button.
			if (page == pageCount) {
				arg0.setEnabled(false);
			}
			// pages up to this.page are already loaded
			if (page <= this.page) {
				contactAdapter.setPage(page);
				contactAdapter.notifyDataSetChanged();
			} else {
				this.page = page;
				onDownloadSuccess();
			}
			pageIndicator.setText(contactAdapter.getPage() + "/" + pageCount);
			popupList.setSelection(0);
		}
	}

	/**
	 * Starts a person search for searchText at this.page, so callers set those two fields first.
	 */
	public final void onDownloadSuccess() {
		// Cancelling the old task first leaves only the newest query running.
		if (!searchTask.isCancelled()) {
			searchTask.cancel(true);
		}
		searchTask = new PersonLoadTask(this, progressBar);
		// searchText is URI-encoded, and page and pageSize fill the start and limit fields.
		String params = String.format(searchFormat, Uri.encode(searchText), page, pageSize);
		// The cookie is sent with the request so the server sees the same session.
		String cookie = ChatUtils.getCookie(activityContext);
		searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchUrl, params, cookie);
	}
	
	/**
	 * Returns the position of user among the keys of selectedContacts, matched ignoring case. With
	 * no match the result is size - 1, and an empty map gives -1.
	 */
	int indexOfUser(String user) {
		int index = -1;
		for (String key : selectedContacts.keySet()) {
			++index;
			if (key.equalsIgnoreCase(user)) {
				break;
			}
		}
		return index;
	}
	
	/**
	 * Appends a chip showing "user/title". Its delete icon carries the user as its tag, which is
	 * how the remove listener finds the contact.
	 */
	public final void addSelectedContact(MailContact contact) {
		LinearLayout container = selectedContainer;
		View item = getLayoutInflater().inflate(R.layout.ui_add_email_selected_item, null);
		TextView contactView = (TextView) item.findViewById(R.id.contact_info);
		contactView.setText(contact.getUser() + "/" + contact.getTitle());
		ImageView removeView = (ImageView) item.findViewById(R.id.delete_btn);
		removeView.setTag(contact.getUser());
		removeView.setOnClickListener(new RemoveContactClickListener(this));
		container.addView(item);
		// Posting delays the scroll until the new chip has been laid out; scrolling right away
		// could stop short of it.
		scrollView.post(new ScrollToEndRunnable(this));
	}

	/**
	 * Removes the chip at index and refreshes the saved-contacts list so its rows redraw.
	 */
	void removeSelectedAt(int index) {
		selectedContainer.removeViewAt(index);
		selectedAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the search result popup on first use and shows it under the focused view. The popup
	 * is not focusable, so typing continues in the search field; PopupTouchListener makes it
	 * focusable only while its list is touched.
	 */
	void showSearchPopup() {
		if (popupWindow == null) {
			View contentView = getLayoutInflater().inflate(R.layout.layout_pagination_content, null);
			progressBar = (ProgressBar) contentView.findViewById(R.id.content_progress);
			previousButton = (Button) contentView.findViewById(R.id.btn_previous_page);
			nextButton = (Button) contentView.findViewById(R.id.btn_next_page);
			pageIndicator = (TextView) contentView.findViewById(R.id.page_indicator);
			emptyText = (TextView) contentView.findViewById(R.id.empty_message);
			emptyText.setVisibility(View.GONE);
			popupList = (ListView) contentView.findViewById(R.id.contacts_list);
			popupList.setAdapter(contactAdapter);
			popupList.setOnItemClickListener(new PersonItemClickListener(this));
			popupList.setOnTouchListener(new PopupTouchListener(this));
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Outside touches dismiss a PopupWindow only when it has a background, so an empty
			// drawable is set.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// Without a focused view there is nothing to anchor to, so the popup is not shown.
		if (!popupWindow.isShowing() && getCurrentFocus() != null) {
			popupWindow.showAsDropDown(getCurrentFocus());
		}
	}

	@Override
	public final void onPersonsLoaded(List<MailPerson> persons, final int page, int pageCount) {
		if (persons == null) {
			return;
		}
		this.page = page;
		this.pageCount = pageCount;
		contactAdapter.setPageCount(pageCount);
		contactAdapter.setPage(page);
		if (page == 1) {
			this.persons.clear();
		}
		this.persons.addAll(persons);
		previousButton.setEnabled(page > 1);
		nextButton.setEnabled(page < pageCount);
		pageIndicator.setText(page + "/" + pageCount);
		contactAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onLoadFailed(String result) {
		// On failure only the cookie check runs; the popup and paging state stay as they were.
		MailOpsHelper.checkCookieExpired(activityContext, result);
	}
	
	public void onClickCancel(View v) {
		finish();
	}
	
	/**
	 * Saves the selection in chip order. The contacts stored for deviceId are cleared first, so
	 * contacts that were deselected do not remain.
	 */
	public void onClickComplete(View v) {
		if (showcaseView != null) {
			showcaseView.hide();
			((ViewGroup)getWindow().getDecorView()).removeView(showcaseView);
			showcaseView = null;
		}
		Set<String> users = selectedContacts.keySet();
		List<MailContact> contacts = new ArrayList<MailContact>();
		for (String key : users) {
			contacts.add(selectedContacts.get(key));
		}
		contactStore.clearContacts(deviceId);
		contactStore.saveContacts(deviceId, contacts);

		setResult(RESULT_OK);
		finish();
	}

	public void onClickRemove(View v) {
		String user = (String) v.getTag();
		// The index must be found before the key is removed, because indexOfUser searches the map.
		int index = indexOfUser(user);
		selectedContacts.remove(user);
		removeSelectedAt(index);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_add_email);
		// Added to activityStack here and removed in onDestroy.
		activityStack.add(this);
		contactList = (ListView) findViewById(R.id.contacts_list);
		searchEdit = (EditText) findViewById(R.id.search_text);
		searchEdit.setHint(R.string.search_contact);
		scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		selectedContainer = (LinearLayout) findViewById(R.id.selected_contacts);
		
		// Contacts saved for deviceId start out selected, each with its chip, and the map is
		// filled before the list adapter receives it.
		selectedContacts = new LinkedHashMap<String, MailContact>();
		contactStore = new MailDatabase(activityContext);
		List<MailContact> contacts = contactStore.loadContacts(deviceId);
		for (MailContact contact: contacts) {
			selectedContacts.put(contact.getUser(), contact);
			addSelectedContact(contact);
		}
		// A second query, by deviceModel and "-1", supplies the check-box list's contacts.
		contacts = contactStore.loadContacts(deviceModel, "-1");
		selectedAdapter = new SelectedContactAdapter(activityContext, contacts, checkListener, selectedContacts);
		contactList.setAdapter(selectedAdapter);
		contactList.setEmptyView(findViewById(R.id.empty_container));
		// The 300 ms delay gives the list time to lay out rows for the hint to point at.
		contactList.postDelayed(new ShowcaseRunnable(this), 300);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		// An unstarted task means searchTask is never null. Its status is PENDING rather than
		// FINISHED, so paging does nothing until a search has completed.
		searchTask = new PersonLoadTask(this);
		contactAdapter = new ContactAdapter(persons, activityContext, page, pageCount, pageSize);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);
	}
}
