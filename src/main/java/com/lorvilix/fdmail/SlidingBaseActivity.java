package com.lorvilix.fdmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvilix.fdmail.fragment.FolderCallback;
import com.lorvilix.fdmail.fragment.MailFolderFragment;
import com.lorvilix.fdmail.mailcompose.MailComposeActivity;
import com.lorvilix.fdmail.mailfolder.MailFolderActivity;
import com.lorvilix.image.AccountPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail screen with the folder drawer: its layout sits in a DrawerLayout whose left drawer holds
 * a MailFolderFragment. Picking a folder there leaves this screen for that folder.
 */
public class SlidingBaseActivity extends BaseActivity implements FolderCallback {

	/** A row left open by a swipe, closed when the drawer is touched. */
	public interface OpenItem {
		void close();
	}

	public static List<Activity> activities = new ArrayList<Activity>();
	public DrawerLayout drawerLayout;
	public OpenItem activeItem;
	/** The signed-in user's id, and the mailbox (own or proxy) being worked on. */
	public String username;
	public String proxyName;
	public String account;
	public String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		username = AccountPreferences.getUsername(this);
		account = username;
		proxyName = AccountPreferences.getProxyUsername(this);
		userId = proxyName;
	}

	@Override
	public void setContentView(int layoutResID) {
		drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.sliding_base, null);
		ViewGroup content = (ViewGroup) drawerLayout.findViewById(R.id.content_frame);
		getLayoutInflater().inflate(layoutResID, content, true);
		super.setContentView(drawerLayout);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MailFolderFragment())
				.commitAllowingStateLoss();
	}

	public void setSlidingEnabled(boolean enabled) {
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED
					: DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	public void onClickCloseFolder(View view) {
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}

	/** The drawer's folder at this position was picked: open it and leave this screen. */
	public void onMenuItemSelected(int position) {
		onClickCloseFolder(null);
		Intent intent = new Intent(this, MailFolderActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
		activityStack.remove(this);
		finish();
	}

	@Override
	public void onIndexChanged(int position) {
		onMenuItemSelected(position);
	}

	/** The drawer's compose button. */
	@Override
	public void onRefresh() {
		onClickCloseFolder(null);
		startActivity(new Intent(this, MailComposeActivity.class));
	}

	public boolean networkAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showSoftInput(EditText editText) {
		editText.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,
				InputMethodManager.SHOW_IMPLICIT);
	}
}
