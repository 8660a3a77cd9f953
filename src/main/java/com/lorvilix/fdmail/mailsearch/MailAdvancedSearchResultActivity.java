/*
 * Shows the mail list for one advanced search, built from the folder entity that
 * MailAdvancedSearchActivity passes in. onCreate hands that folder to a MailListFragment as its
 * argument and also broadcasts it with a refresh action. The fragment reports back through the
 * list callbacks: a successful download hides the listPanel view, and an empty-state change shows
 * it again. Back behaves according to that panel's visibility.
 */
package com.lorvilix.fdmail.mailsearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.SlidingBaseActivity;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.fragment.MailListCallback;
import com.lorvilix.fdmail.fragment.MailListFragment;
import com.lorvilix.fdmail.mailcompose.MailComposeActivity;

public class MailAdvancedSearchResultActivity extends SlidingBaseActivity implements MailListCallback {

	RelativeLayout listPanel;
	LinearLayout listContainer;
	MailListFragment mailListFragment;

	@Override
	public final void onDownloadSuccess() {
		listPanel.setVisibility(View.GONE);
	}

	@Override
	public final void onUnreadCountUpdated(int unreadCount) {

	}

	@Override
	public final void onEmptyStateChanged() {
		listPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onListUpdated() {

	}

	@Override
	public void onBackPressed() {
		// While the panel is hidden, Back clears the fragment's selection instead of leaving the
		// screen.
		if (listPanel.getVisibility() == View.GONE) {
			mailListFragment.resetSelection();
		} else {
			super.onBackPressed();
		}
	}

	public void onClickCompose(View view) {

		Intent intent = new Intent(MailAdvancedSearchResultActivity.this, MailComposeActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fdmail_mail_advanced_search_result);

		activityStack.add(this);

		listPanel = (RelativeLayout) findViewById(R.id.listPanel);
		listContainer = (LinearLayout) findViewById(R.id.ll_container);

		Intent intent = getIntent();
		// The extra key must match the one MailAdvancedSearchActivity uses when starting this
		// screen.
		MailFolderEntity folder = (MailFolderEntity) intent.getSerializableExtra("MailFolderEntity");

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		mailListFragment = new MailListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("MailFolderEntity", folder);
		mailListFragment.setArguments(bundle);

		fragmentTransaction.add(R.id.ll_container, mailListFragment);
		fragmentTransaction.commit();

		// The broadcast carries the same folder entity, under the same key, as the fragment
		// argument.
		intent = new Intent("usion.action.REFRESH_MAILLIST");
		intent.putExtra("MailFolderEntity", folder);
		activityContext.sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		activityStack.remove(this);
	}
}
