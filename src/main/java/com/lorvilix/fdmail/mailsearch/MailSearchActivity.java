/*
 * Searches mail in one folder by keyword and offers a person search, swapping a person list
 * fragment and a mail list fragment in one container. Keyword, person and cancel actions share one
 * pattern: put the mail list in the container, cancel any pending Timer and schedule a new task
 * after searchDelay, so only the latest request within that delay runs. searchKeyword then builds
 * the search folder, records the history and loads results on the UI thread. The action button's
 * text doubles as state: onClickCancel closes the screen when it reads "取消" and otherwise switches
 * to the mail list.
 */
package com.lorvilix.fdmail.mailsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.adapter.ContactAdapter;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import lorvilix.usion.activity.mail.entity.MailPerson;
import com.lorvilix.fdmail.fragment.MailListCallback;
import com.lorvilix.fdmail.fragment.MailListFragment;
import com.lorvilix.fdmail.fragment.MailPersonListFragment;
import com.lorvilix.fdmail.fragment.PersonSelectListener;
import com.lorvilix.fdmail.fragment.PositionListener;
import com.lorvilix.fdmail.json.MailDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MailSearchActivity extends BaseActivity implements MailListCallback, PersonSelectListener, PositionListener {

	/**
	 * 搜索的文件夹
	 */
	MailFolderEntity folder;
	LinearLayout resultPanel;
	MailListFragment mailListFragment;
	EditText searchInput;
	Button actionButton;

	/**
	 * One Timer is kept at a time; each new request cancels the previous one and drops its pending
	 * task, and onDestroy cancels the last one.
	 */
	Timer searchTimer;
	TimerTask searchTask;
	/**
	 * 搜索关键字
	 */
	String keyword;
	View fragmentContainer;

	/**
	 * 人员搜索
	 */
	MailPersonListFragment personListFragment;
	ContactAdapter personAdapter;

	/**
	 * 搜索人员
	 */
	List<MailPerson> persons = new ArrayList<MailPerson>();

	/**
	 * 搜索请求的邮件类型
	 */
	public static String toMailTypeCode(String type) {

		// Numbers without a case, such as "9", are returned unchanged, and "3" gives "QFYJ". Text
		// that is not a number, including null, makes parseInt throw and yields "GRYJ".
		String mailType = type;

		try {
			switch (Integer.parseInt(type)) {
			case 2:
				mailType = "GRYJ";
				break;
			case 3:
				mailType = "QFYJ";
				break;
			case 4:
				mailType = "FSYJ";
				break;
			case 5:
				mailType = "HSYJ";
				break;
			case 6:
				mailType = "BLYJ";
				break;
			case 7:
				mailType = "LSYJ";
				break;
			case 8:
				mailType = "CGYJ";
				break;
			case 11:
				mailType = "BJYJ";
				break;
			case 12:
				mailType = "TZYJ";
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mailType = "GRYJ";
		}
		return mailType;
	}

	/**
	 * 按关键字搜索当前文件夹的邮件, 并保存搜索记录
	 */
	void searchKeyword(CharSequence query) {
		keyword = query.toString();
		searchInput.setText(keyword);
		searchInput.setSelection(keyword.length());

		// The search type is the folder's type, a comma and the keyword, so folder type T and
		// keyword k give "T,k". The same string is saved to history and used as the search
		// folder's type.
		String type = folder.getType() + "," + keyword;
		new MailDatabase(activityContext).saveSearchHistory(deviceModel, type);

		MailFolderEntity searchFolder = new MailFolderEntity();
		searchFolder.setType(type);

		// The keyword is also handed to the list fragment with setPrefix before the load starts.
		mailListFragment.setPrefix(keyword);

		mailListFragment.loadFolder(deviceModel, searchFolder);
	}

	final int defaultIndex = 0;
	final String searchUrl = MyApplication.webBaseUrl + "/webmail/search.do?method=mail";
	final String searchParamFormat = "searchText=%s&mailType=%s&queryText=%s&queryID=%d&type=%d&start=%d&limit=%d";

	/**
	 * 人员搜索地址
	 */
	String personSearchUrl = MyApplication.webBaseUrl + "/webmail/search.do?method=queryPersonFast&searchText=%s&start=%d&limit=%d";

	/**
	 * 人员搜索当前分页
	 */
	int pageNumber = 1;

	/**
	 * 人员搜索每页大小
	 */
	int pageSize = 15;

	/**
	 * 人员搜索分页起始标号
	 */
	int startIndex = 1;

	/**
	 * 搜索延迟
	 */
	long searchDelay = 300;

	@Override
	public final void onDownloadSuccess() {
		resultPanel.setVisibility(View.GONE);
	}

	@Override
	public final void onUnreadCountUpdated(int unreadCount) {

	}

	@Override
	public final void onPersonSelected(MailPerson person) {

		actionButton.setText("取消");

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.replace(R.id.ll_container,mailListFragment);

		fragmentTransaction.commit();

		// Cancelling the old timer drops a task still waiting out its delay, so quick successive
		// selections run only the last one.
		if (searchTimer != null) {
			searchTimer.cancel();
		}

		searchTimer = new Timer();
		searchTask = new PersonSearchTask(this, person);
		searchTimer.schedule(searchTask, searchDelay);
	}

	@Override
	public final void onEmptyStateChanged() {
		resultPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onListUpdated() {

	}

	@Override
	public final void onPositionChanged(int position) {
		// Position 0 shows "搜索"; any other position shows "取消", which onClickCancel treats as a
		// request to close.
		if (position == 0) {
			actionButton.setText("搜索");
		} else {
			actionButton.setText("取消");
		}
	}

	@Override
	public void onBackPressed() {
		if (resultPanel.getVisibility() == View.GONE) {
			mailListFragment.resetSelection();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 取消搜索
	 */
	public void onClickCancel(View view) {
		Button button = (Button) view;
		// The button's current text chooses the branch, so the texts set in onPositionChanged,
		// onPersonSelected and SearchEditorActionListener decide what a tap does.
		if (button.getText().equals("取消")) {
			setResult(Activity.RESULT_CANCELED);
			finish();

		} else {
			actionButton.setText("取消");
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	
			fragmentTransaction.replace(R.id.ll_container, mailListFragment);
	
			fragmentTransaction.commit();
	
			if (searchTimer != null) {
				searchTimer.cancel();
			}
	
			searchTimer = new Timer();
			// Same delayed scheduling as a person selection, but the task run is a
			// PanelStateListener.
			searchTask = new PanelStateListener(this);
			searchTimer.schedule(searchTask, searchDelay);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fdmail_mail_search);
		activityStack.add(this);

		actionButton = (Button) findViewById(R.id.sniRightButton);
		resultPanel = (LinearLayout) findViewById(R.id.listPanel);
		searchInput = (EditText) findViewById(R.id.mailListSearchInput);

		fragmentContainer = findViewById(R.id.ll_container);
		// The adapter receives the shared persons list with the initial page number, start index
		// and page size of 1, 1 and 15.
		personAdapter = new ContactAdapter(persons, activityContext, pageNumber, startIndex, pageSize);

		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		getWindow().getDecorView().setOnTouchListener(new HideInputTouchListener(this));
		
		Intent intent = getIntent();
		folder = (MailFolderEntity) intent.getSerializableExtra("MailFolderEntity");

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		personListFragment = new MailPersonListFragment();
		// The mail list fragment is created now but enters the container only through a later
		// replace; the person list is shown first.
		mailListFragment = new MailListFragment();
		fragmentTransaction.add(R.id.ll_container, personListFragment);
		fragmentTransaction.commit();

		// The SearchTextWatcher is already attached, so it also sees this clearing.
		searchInput.setText(null);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		// The screen starts with the button reading "搜索".
		onPositionChanged(0);
	}

	
	@Override
	protected void onDestroy() {
		// A search still waiting out its delay is dropped before the activity is torn down.
		if (searchTimer != null) {
			searchTimer.cancel();
		}
		super.onDestroy();

		activityStack.remove(this);
	}

}
