/*
 * Collects advanced mail search criteria, starts the result screen with them and remembers them
 * per account. The screen switches between two modes: the criteria form, which showSearchForm
 * restores, and a person-search result list, which SearchInputWatcher shows when the query-user
 * field is edited. PersonSearchWatcher and the person list's selection callback feed a chosen id
 * back into the form through currentPersonId. Both watchers compare against that field, so text
 * the activity writes itself does not start a new search. onCreate sets up views, adapters and the
 * fragment before restoring saved values, and attaches the text watchers last.
 */
package com.lorvilix.fdmail.mailsearch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvilix.datetime.DateTimePickerDialog;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.SlidingBaseActivity;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import lorvilix.usion.activity.mail.entity.MailPerson;
import com.lorvilix.fdmail.fragment.MailPersonListFragment;
import com.lorvilix.fdmail.fragment.PersonSelectListener;
import com.lorvilix.fdmail.fragment.PositionListener;
import com.lorvilix.image.AccountPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 *
 * 方法摘要
 * void onClickCancel(View view)
 * 取消搜索.
 * void onClickDate(View view)
 * 日期输入框响应事件.
 * void onClickSearch(View view)
 * 查询按钮响应事件.
 *
 */

public class MailAdvancedSearchActivity extends SlidingBaseActivity implements PersonSelectListener, PositionListener {

	/**
	 * 邮件搜索的邮件类型
	 */
	String[] mailTypeNames;
	/**
	 * 邮件搜索的范围
	 */
	String[] queryTypeNames;

	/**
	 * Fallback spinner position when no saved selection exists for the account, so a first visit
	 * shows the first entry of each spinner.
	 */
	final int defaultIndex = 0;

	Spinner queryTypeSpinner;
	TextView jobNumberLabel;

	EditText deptIdInput;
	EditText queryUserInput;
	EditText personSearchInput;
	EditText subjectInput;
	Spinner mailTypeSpinner;
	EditText beginTimeInput;
	EditText endTimeInput;

	View personResultView;
	ScrollView formScroll;
	MailPersonListFragment personListFragment;

	/**
	 * 人员搜索最后选择的工号
	 */
	String currentPersonId;
	/**
	 * Title-bar buttons: search and back are visible in form mode, confirm only in person-result
	 * mode; showSearchForm and SearchInputWatcher switch them together with the two content views.
	 */
	Button searchButton;
	Button confirmButton;
	Button backButton;

	/**
	 * 高级搜索参数格式
	 */
	final String queryFormat = "queryID=%d&deptID=%s&queryUserID=%s&subject=%s&mailType=%s&beginTime=%s&endTime=%s&mark=%s";

	/**
	 * Both watchers exist from construction but are attached only at the end of onCreate, after
	 * the saved texts are restored.
	 */
	private TextWatcher queryUserWatcher = new SearchInputWatcher(this);

	private TextWatcher personSearchWatcher = new PersonSearchWatcher(this);

	/**
	 * 显示搜索框
	 */
	public final void showSearchForm() {

		// The inverse of the switch in SearchInputWatcher; it only changes visibility and leaves
		// field texts and the person list as they are.
		personResultView.setVisibility(View.GONE);
		formScroll.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPersonSelected(MailPerson person) {
		showSearchForm();
		subjectInput.requestFocus();

		// currentPersonId is set before the two setText calls, so both watchers see text equal to
		// it and return without switching modes or searching again.
		currentPersonId = person.getId();
		queryUserInput.setText(currentPersonId);
		personSearchInput.setText(currentPersonId);
	}

	@Override
	public final void onPositionChanged(int position) {

	}

	@Override
	public void onBackPressed() {
		// In person-result mode Back returns to the form instead of closing. The query-user field
		// gets the last chosen id again, which its watcher ignores because it matches
		// currentPersonId, and the cursor goes to the end.
		if (personResultView.getVisibility() == View.VISIBLE) {

			showSearchForm();
			queryUserInput.setText(currentPersonId);

			queryUserInput.requestFocus();
			queryUserInput.setSelection(queryUserInput.length());

		} else {
			finish();
		}
	}

	/**
	 * 取消搜索.
	 * 
	 * @param view
	 */
	public void onClickCancel(View view) {

		// Clearing the person list is skipped while the fragment has no adapter; the rest matches
		// the person-mode branch of onBackPressed.
		if (personListFragment.getAdapter() != null) {
			personListFragment.reset();
		}

		showSearchForm();
		queryUserInput.setText(currentPersonId);

		queryUserInput.requestFocus();
		queryUserInput.setSelection(queryUserInput.length());
	}

	/**
	 * 日期输入框响应事件.
	 * 
	 * @param view
	 *            日期输入框
	 */
	public void onClickDate(View view) {

		// The field is expected in yyyy-MM-dd HH:mm:ss form, as written by onCreate and
		// DateTimeSetListener.
		String dateTime = ((EditText) view).getText().toString().trim();

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			// If parsing fails, for example on an empty field, the calendar keeps the current
			// time, so the picker opens at now.
			calendar.setTime(dateFormat.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is 0, and that value is passed to the picker
		// unchanged.
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		// The listener receives the tapped field, so the picked value goes back into the same
		// begin or end input.
		DateTimePickerDialog dialog = new DateTimePickerDialog(activityContext, new DateTimeSetListener(
				this, view), year, monthOfYear, dayOfMonth, hourOfDay, minute, second);
		dialog.show();
	}

	/**
	 * 查询按钮响应事件.
	 * 
	 * @param view
	 *            查询按钮
	 */
	public void onClickSearch(View view) {

		int queryID = queryTypeSpinner.getSelectedItemPosition();
		String deptID = deptIdInput.getText().toString().trim();
		String queryUserID = queryUserInput.getText().toString().trim();
		String subject = subjectInput.getText().toString().trim();
		int mailTypeCode = mailTypeSpinner.getSelectedItemPosition();
		// The spinner position indexes a separate code array, so fdmail_mail_type_code must list
		// its codes in the same order as the names shown and have at least as many entries.
		String mailType = getResources().getStringArray(R.array.fdmail_mail_type_code)[mailTypeCode];
		String beginTime = beginTimeInput.getText().toString().trim();
		String endTime = endTimeInput.getText().toString().trim();

		// Plain string comparison orders the times only because the fixed-width layout puts larger
		// units first; a begin of 10:00:00 and an end of 09:00:00 on the same day compare greater.
		// In that case an error dialog appears, and nothing is started or saved.
		if (beginTime.compareTo(endTime) > 0) {
			new AlertDialogBuilder(activityContext).setMessage(R.string.fdmail_mail_search_time_error)
					.setTitle(R.string.aomui_alertdialog_title)
					.setPositiveButton(R.string.aomui_alertdialog_button_ok, null).show();
			return;
		}

		// The mark parameter is always empty. For example, query position 1, department D1, user
		// 123 and subject hi give
		// "queryID=1&deptID=D1&queryUserID=123&subject=hi&mailType=…&beginTime=…&endTime=…&mark=".
		String type = String.format(Locale.getDefault(), queryFormat, queryID, deptID, queryUserID, subject,
				mailType, beginTime, endTime, "");

		// The query string travels as the type of a new folder entity under the extra key
		// "MailFolderEntity", which MailAdvancedSearchResultActivity reads back.
		Intent intent = new Intent(MailAdvancedSearchActivity.this, MailAdvancedSearchResultActivity.class);
		MailFolderEntity folder = new MailFolderEntity();
		folder.setTitle("高级搜索结果");
		folder.setType(type);
		intent.putExtra("MailFolderEntity",folder);
		startActivityForResult(intent, 0);

		SharedPreferences preferences = activityContext.getSharedPreferences(
				"FDMAIL", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		// Keys are prefixed with the current account's user name, so each account restores its own
		// last criteria in onCreate; the begin and end times are not stored.
		editor.putInt(AccountPreferences.getUsername(activityContext)+"INDEX_MAILADVANCEDSEARCH_QUERYID",this.queryTypeSpinner.getSelectedItemPosition());
		editor.putInt(AccountPreferences.getUsername(activityContext)+"INDEX_MAILADVANCEDSEARCH_MAILTYPE", this.mailTypeSpinner.getSelectedItemPosition());
		editor.putString(AccountPreferences.getUsername(activityContext)+"MAILADVANCEDSEARCH_DEPTID", this.deptIdInput.getText().toString().trim());
		editor.putString(AccountPreferences.getUsername(activityContext)+"MAILADVANCEDSEARCH_QUERYUSERID", this.queryUserInput.getText().toString().trim());
		editor.putString(AccountPreferences.getUsername(activityContext)+"MAILADVANCEDSEARCH_SUBJECT", this.subjectInput.getText().toString().trim());
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fdmail_mail_advanced_search);

		// Added to the shared activity stack here and removed in onDestroy; the two calls must
		// stay paired.
		activityStack.add(this);

		personResultView = findViewById(R.id.mailAdvancedSearchPersonSearchResult);
		queryTypeSpinner = (Spinner) findViewById(R.id.mailAdvancedSearchQueryType);
		personSearchInput = (EditText) findViewById(R.id.mailAdvancedSearchPersonSearch);
		deptIdInput = (EditText) findViewById(R.id.mailAdvancedSearchDeptId);
		queryUserInput = (EditText) findViewById(R.id.mailAdvancedSearchQueryUserId);
		subjectInput = (EditText) findViewById(R.id.mailAdvancedSearchSubject);
		mailTypeSpinner = (Spinner) findViewById(R.id.mailAdvancedSearchMailType);
		beginTimeInput = (EditText) findViewById(R.id.mailAdvancedSearchBeginTime);
		endTimeInput = (EditText) findViewById(R.id.mailAdvancedSearchEndTime);
		formScroll = (ScrollView) findViewById(R.id.mailComposeForm);
		jobNumberLabel = (TextView) findViewById(R.id.mailAdvancedSearchPersonSearchLabel);

		confirmButton = (Button) findViewById(R.id.sniRightButton);
		searchButton = (Button) findViewById(R.id.sniRightButton2);
		backButton = (Button) findViewById(R.id.sniLeftButton);

		formScroll.setOnTouchListener(new HideInputTouchListener(this));
		personSearchInput.setOnEditorActionListener(new AdvancedSearchEditorListener(this));

		// 获取邮件类型
		mailTypeNames = getResources().getStringArray(R.array.fdmail_mail_type_name);
		// 获取范围
		queryTypeNames = getResources().getStringArray(R.array.fdmail_mail_query_type);

		jobNumberLabel.setText("工号：        ");

		// 邮件类型和查询范围的适配器
		MailTypeSpinnerAdapter mailTypeSpinnerAdapter = new MailTypeSpinnerAdapter(this, activityContext, mailTypeNames);
		// Both adapters read the name arrays and spinner fields from this activity when drawing
		// drop-down rows, so those fields are assigned above, before the adapters are created.
		QueryTypeSpinnerAdapter queryTypeSpinnerAdapter = new QueryTypeSpinnerAdapter(this, activityContext, queryTypeNames);
		queryTypeSpinner.setAdapter(queryTypeSpinnerAdapter);
		mailTypeSpinner.setAdapter(mailTypeSpinnerAdapter);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// 人员搜索结果
		personListFragment = new MailPersonListFragment();
		// The person-search results live in this fragment inside ll_container; the watchers and
		// the cancel handler call its search and reset methods.
		fragmentTransaction.add(R.id.ll_container, personListFragment);
		fragmentTransaction.commit();

		//时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// Seven days is 604,800,000 ms, which fits in an int, so the product does not overflow;
		// begin becomes midnight seven days before today.
		long time = calendar.getTimeInMillis()-3600*24*1000*7;

		String beginTime = dateFormat.format(new Date(time));
		// The same calendar, still on today, is moved to 23:59:59, so the default range runs from
		// midnight a week ago to the end of today.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		String endTime = dateFormat.format(calendar.getTime());
		
		SharedPreferences preferences = activityContext.getSharedPreferences(
				"FDMAIL", Context.MODE_APPEND);

		// A stored index must still be a valid spinner position; with nothing stored, defaultIndex
		// selects the first entry.
		int queryTypeSpinnerSelection = preferences.getInt(AccountPreferences.getUsername(activityContext)+"INDEX_MAILADVANCEDSEARCH_QUERYID", defaultIndex);
		queryTypeSpinner.setSelection(queryTypeSpinnerSelection);
		int mailTypeSpinnerSelection = preferences.getInt(AccountPreferences.getUsername(activityContext)+"INDEX_MAILADVANCEDSEARCH_MAILTYPE", defaultIndex);
		mailTypeSpinner.setSelection(mailTypeSpinnerSelection);
		String deptId = preferences.getString(AccountPreferences.getUsername(activityContext)+"MAILADVANCEDSEARCH_DEPTID", "");
		deptIdInput.setText(deptId);
		String queryUserId = preferences.getString(AccountPreferences.getUsername(activityContext)+"MAILADVANCEDSEARCH_QUERYUSERID", "");
		queryUserInput.setText(queryUserId);
		String subject = preferences.getString(AccountPreferences.getUsername(activityContext)+"MAILADVANCEDSEARCH_SUBJECT", "");
		subjectInput.setText(subject);
		// The times are not restored from preferences; every open starts with the week-long
		// default range.
		beginTimeInput.setText(beginTime);
		endTimeInput.setText(endTime);
		
		/**
		 * 监听人员搜索修改
		 */
		queryUserInput.addTextChangedListener(queryUserWatcher);
		// These are attached last because currentPersonId is still null here. Had the watcher been
		// attached before the saved user id was restored, that text would compare unequal and
		// switch the screen straight to person-search mode.
		personSearchInput.addTextChangedListener(personSearchWatcher);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		activityStack.remove(this);
	}
}
