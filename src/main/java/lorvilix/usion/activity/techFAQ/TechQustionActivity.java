/*
 * Screen with four radio tabs, each showing a TechFragment for one question status.
 * onCheckedChanged hides the other three fragments. It then shows the checked tab's fragment,
 * creating it on first use with its status label and userType 1, and commits. onFinished shows a
 * re-login notice and a loading dialog and sends a broadcast. SsoLoginReceiver listens for the
 * login-complete action while the activity is resumed. onDestroy cancels pending requests tagged
 * with the list and session URLs.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.component.LoadingDialog;

import com.zhy.http.okhttp.OkHttpUtils;

public class TechQustionActivity extends UsionActivity implements
		CompoundButton.OnCheckedChangeListener, OnFinishCallback {

	private FrameLayout fragmentContainer;
	private RadioButton radioUnanswered, radioAccepting, radioConfirmed,
			radioAnswered;
	private TechFragment answeredFragment, confirmedFragment,
			acceptingFragment, unansweredFragment;

	private SsoLoginReceiver receiver;
	LoadingDialog loginDialog;
	TextView statusText;

	/**
	 * The index order matches the tabs: 0 unanswered, 1 accepting, 2 confirmed, 3 answered. Each
	 * label is passed to its fragment as "status".
	 */
	private String[] statusLabels = { "未抢答", "受理中", "已确认", "已解答" };

	@Override
	public final void onFinished() {
		// The toast says the list fetch failed because the cookie expired and single sign-on is in
		// progress.
		Toast.makeText(context, "获取列表失败 错误信息：cookie失效,正在进行单点登录",
				Toast.LENGTH_SHORT).show();
		// Nothing in this class dismisses the dialog.
		loginDialog = new LoadingDialog(context, getString(R.string.moving_group));
		loginDialog.show();
		
		Intent monitorIntent = new Intent("lorvilix.wesion.connection_connected");
		sendBroadcast(monitorIntent);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also calls here; only the newly checked button runs a transaction.
		if (isChecked) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			switch (buttonView.getId()) {
			case R.id.radioUnanswered:
				// Fragments are created lazily, so only those that already exist are hidden.
				if (acceptingFragment != null) {
					fragmentTransaction.hide(acceptingFragment);
				}
				if (confirmedFragment != null) {
					fragmentTransaction.hide(confirmedFragment);
				}
				if (answeredFragment != null) {
					fragmentTransaction.hide(answeredFragment);
				}
				// The first selection adds the fragment under the tag "unanswered"; later
				// selections show the same instance again.
				if (unansweredFragment == null) {
					unansweredFragment = new TechFragment();
					Bundle b = new Bundle();
					b.putString("status", statusLabels[0]);
					b.putInt("userType", 1);
					unansweredFragment.setArguments(b);
					fragmentTransaction.add(fragmentContainer.getId(),
							unansweredFragment, "unanswered");
				} else {
					fragmentTransaction.show(unansweredFragment);
				}
				// Each case commits its own transaction. An id outside the four cases leaves the
				// transaction uncommitted.
				fragmentTransaction.commit();
				break;
			case R.id.radioAccepting:
				if (unansweredFragment != null) {
					fragmentTransaction.hide(unansweredFragment);
				}
				if (confirmedFragment != null) {
					fragmentTransaction.hide(confirmedFragment);
				}
				if (answeredFragment != null) {
					fragmentTransaction.hide(answeredFragment);
				}
				if (acceptingFragment == null) {
					acceptingFragment = new TechFragment();
					Bundle b = new Bundle();
					b.putString("status", statusLabels[1]);
					b.putInt("userType", 1);
					acceptingFragment.setArguments(b);
					fragmentTransaction.add(fragmentContainer.getId(),
							acceptingFragment, "accepting");
				} else {
					fragmentTransaction.show(acceptingFragment);
				}
				fragmentTransaction.commit();
				break;
			case R.id.radioConfirmed:
				if (unansweredFragment != null) {
					fragmentTransaction.hide(unansweredFragment);
				}
				if (acceptingFragment != null) {
					fragmentTransaction.hide(acceptingFragment);
				}
				if (answeredFragment != null) {
					fragmentTransaction.hide(answeredFragment);
				}
				if (confirmedFragment == null) {
					confirmedFragment = new TechFragment();
					Bundle b = new Bundle();
					b.putString("status", statusLabels[2]);
					b.putInt("userType", 1);
					confirmedFragment.setArguments(b);
					fragmentTransaction.add(fragmentContainer.getId(),
							confirmedFragment, "confirmed");
				} else {

					fragmentTransaction.show(confirmedFragment);
				}
				fragmentTransaction.commit();
				break;
			case R.id.radioAnswered:
				if (unansweredFragment != null) {
					fragmentTransaction.hide(unansweredFragment);
				}
				if (acceptingFragment != null) {
					fragmentTransaction.hide(acceptingFragment);
				}
				if (confirmedFragment != null) {
					fragmentTransaction.hide(confirmedFragment);
				}
				if (answeredFragment == null) {
					answeredFragment = new TechFragment();
					Bundle b = new Bundle();
					b.putString("status", statusLabels[3]);
					b.putInt("userType", 1);
					answeredFragment.setArguments(b);
					fragmentTransaction.add(fragmentContainer.getId(),
							answeredFragment, "answered");
				} else {
					fragmentTransaction.show(answeredFragment);
				}
				fragmentTransaction.commit();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tech_qustion);

		fragmentContainer = (FrameLayout) this
				.findViewById(R.id.fragmentContainer);

		radioUnanswered = (RadioButton) this.findViewById(R.id.radioUnanswered);
		radioAccepting = (RadioButton) this.findViewById(R.id.radioAccepting);
		radioConfirmed = (RadioButton) this.findViewById(R.id.radioConfirmed);
		radioAnswered = (RadioButton) this.findViewById(R.id.radioAnswered);

		radioUnanswered.setOnCheckedChangeListener(this);
		radioAccepting.setOnCheckedChangeListener(this);
		radioConfirmed.setOnCheckedChangeListener(this);
		radioAnswered.setOnCheckedChangeListener(this);

		// This is checked after the listeners are attached, so the callback runs and creates the
		// first tab's fragment.
		radioUnanswered.setChecked(true);

		statusText = (TextView) findViewById(R.id.titleText);
	}

	@Override
	protected void onDestroy() {
		// Requests are cancelled by tag, and these URLs serve as the tags.
		OkHttpUtils.getInstance().cancelTag(TechUrls.getListUrl);
		OkHttpUtils.getInstance().cancelTag(TechUrls.getSessionIdUrl);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This unregisters what onResume registered, so the receiver is registered only while the
		// activity is resumed.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (receiver == null) {
			// One receiver instance is kept and registered again on each resume.
			receiver = new SsoLoginReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("lorvilix.usion.eap.login.complete");
		registerReceiver(receiver, filter);
	}

}
