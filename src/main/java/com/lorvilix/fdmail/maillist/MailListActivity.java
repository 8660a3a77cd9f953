/*
 * Hosts one folder's MailListFragment under the sliding drawer and follows the fragment's
 * selection mode through the title bar. The folder comes from the intent, goes to the fragment as
 * an argument and is sent out by refresh. The fragment reports back through MailListCallback: it
 * hides the title panel when the list enters selection, shows it again afterwards, and keeps the
 * folder's unread count current.
 */
package com.lorvilix.fdmail.maillist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.SlidingBaseActivity;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.fragment.MailListCallback;
import com.lorvilix.fdmail.fragment.MailListFragment;
import com.lorvilix.fdmail.mailcompose.MailComposeActivity;
import com.lorvilix.fdmail.mailsearch.MailSearchActivity;

/**
 * The mails of one folder (the MailFolderEntity extra; the inbox when opened from a new-mail
 * notice), with the folder drawer, search and compose. Opening asks MailService for the first
 * page.
 */
public class MailListActivity extends SlidingBaseActivity implements MailListCallback {

	MailFolderEntity folder;
	MailListFragment mailListFragment;
	TextView titleView;
	/** The title bar, hidden while mails are being selected. */
	View titlePanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_list);
		activityStack.add(this);
		titleView = (TextView) findViewById(R.id.title);
		titlePanel = findViewById(R.id.listPanel);
		folder = (MailFolderEntity) getIntent().getSerializableExtra("MailFolderEntity");
		// Without the extra, a folder of type "2" with the inbox title is built here, and its
		// count comes from "unreadcount", which is 0 when absent.
		if (folder == null) {
			folder = new MailFolderEntity();
			folder.setType("2");
			folder.setTitle(getString(R.string.mail_folder_inbox));
			folder.setNum(getIntent().getIntExtra("unreadcount", 0));
		}
		titleView.setText(folder.getTitle());
		String back = getIntent().getStringExtra("back");
		if (back != null) {
			((Button) findViewById(R.id.back)).setText(back);
		}

		mailListFragment = new MailListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("MailFolderEntity", folder);
		mailListFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.ll_container, mailListFragment);
		transaction.commit();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);
	}

	/**
	 * The folder travels in the broadcast under the same "MailFolderEntity" key that the fragment
	 * arguments and the search intent use.
	 */
	void refresh() {
		Intent intent = new Intent("usion.action.REFRESH_MAILLIST");
		intent.putExtra("MailFolderEntity", folder);
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		// A GONE title panel means selection mode, which onListUpdated sets, so back clears the
		// selection instead of leaving the screen.
		if (titlePanel.getVisibility() == View.GONE) {
			mailListFragment.resetSelection();
		} else {
			setResult(RESULT_OK);
			super.onBackPressed();
		}
	}

	public void onClickSearch(View view) {
		Intent intent = new Intent(this, MailSearchActivity.class);
		intent.putExtra("MailFolderEntity", folder);
		startActivity(intent);
	}

	public void onClickCompose(View view) {
		startActivityForResult(new Intent(this, MailComposeActivity.class), 1);
	}

	@Override
	public void onListUpdated() {
		titlePanel.setVisibility(View.GONE);
	}

	@Override
	public void onUnreadCountUpdated(int count) {
		// Keeps the fragment's latest unread count in the folder that onClickSearch passes on.
		folder.setNum(count);
	}

	@Override
	public void onDownloadSuccess() {
		titleView.setText(folder.getTitle());
	}

	@Override
	public void onEmptyStateChanged() {
		titlePanel.setVisibility(View.VISIBLE);
	}
}
