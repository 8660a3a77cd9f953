/*
 * Base activity for the app's screens. onCreate sets the context field, opens the per-user chat
 * database, registers the activity with ActivityStack and the crash reporter, and relaxes
 * StrictMode's thread policy. Visibility is tracked in the static isForeground flag, and when the
 * whole app leaves the foreground, onStop sets UsionApplication.isNotifying. On the next resume,
 * if a sync, notify or refresh flag is set and the user's gesture lock is on, GestureActivity is
 * launched; a result code of -2 then opens a password dialog.
 */
package lorvilix.usion.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ActivityStack;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.CrashReporter;

import com.lorvilix.lockscreenmobilephone.GestureActivity;
import com.lorvilix.swipeback.SwipeBackActivity;
import com.lorvilix.swipeback.SwipeBackLayout;
import com.lorvilix.view.ClearableEditText;

import java.util.List;

public class UsionActivity extends SwipeBackActivity {
	/**
	 * Static, so it is shared by every subclass: set in onResume and cleared in onPause of
	 * whichever screen changes state.
	 */
	public static boolean isForeground;
	/**
	 * Set to this activity in onCreate; methods that use it must not run before then.
	 */
	public Context context;
	public ChatDatabase database;

	private GestureUnlockReceiver screenReceiver;
	/**
	 * Built on the first -2 result and reused; dismissed in onStop.
	 */
	Dialog passwordDialog;

	public static void openProfile(final Context context, String name,
			String nickname) {
		Intent intent = new Intent(context, ProfileActivity.class);
		// The bare name is turned into a JID for "jid" and also passed unchanged as "name".
		intent.putExtra("jid", ChatUtils.toUserJid(name));
		intent.putExtra("name", name);
		intent.putExtra("nick", nickname);
		context.startActivity(intent);
	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// True only when a process named after the package has IMPORTANCE_FOREGROUND; a null
			// process list counts as background.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so a -2 result from any launched activity, including the
		// gesture screen started with request 200, shows the dialog.
		if (resultCode == -2) {
			if (passwordDialog == null) {
				passwordDialog = new Dialog(context, R.style.dialog);
				passwordDialog.setCancelable(false);
				View view = LayoutInflater.from(context).inflate(
						R.layout.dialog_gesture_pwd, null);
				Button button = (Button) view
						.findViewById(R.id.btn_ok);
				final ClearableEditText passWord = (ClearableEditText) view
						.findViewById(R.id.et_message);
				button.setOnClickListener(new UsionPasswordConfirmListener(this, passWord));
				passwordDialog.setContentView(view);
			}
			passwordDialog.show();
		}
	}

	public void onClickBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		database = new ChatDatabase(context, ChatUtils.getUserJid(context)
				+ ".db");
		UsionApplication.isAlive = true;
		CrashReporter.getInstance().init(context);
		ActivityStack.getInstance().pushActivity(this);
		// permitAll lifts StrictMode thread checks, so disk and network work on the main thread is
		// not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands this activity to ActivityStack.finishActivity, the counterpart of the push in
		// onCreate.
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// The gesture lock is considered only when one of these flags is set; the ISGESTURE entry
		// lives in the per-user preferences file named after the JID.
		if ((UsionApplication.isNotifying || UsionApplication.isSyncing || UsionApplication.autoRefresh)) {
			SharedPreferences mSharedPreferences = this.getSharedPreferences(
					ChatUtils.getUserJid(context), Context.MODE_APPEND);
			boolean isGesture = mSharedPreferences.getBoolean("ISGESTURE",
					false);
			if (isGesture) {
				Intent intent = new Intent(this, GestureActivity.class);
				intent.putExtra("sp_name", ChatUtils.getUserJid(context));
				startActivityForResult(intent, 200);
			}
		}
		// The flags are cleared on every resume, so the gesture screen is requested at most once
		// per return.
		UsionApplication.isNotifying = false;
		UsionApplication.isSyncing = false;
		UsionApplication.autoRefresh = false;
		NotificationManager manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is registered on each start and is unregistered and cleared in onStop,
		// keeping the pair balanced.
		screenReceiver = new GestureUnlockReceiver(this, (byte) 0);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, intentFilter);
		setDragEdge(SwipeBackLayout.DragEdge.LEFT);
		// Swipe-back from the left edge is on for every screen except MainActivity.
		setSwipeBackEnabled(!(this instanceof MainActivity ) ? true : false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		// Checked after this screen stops: if no screen of the app holds the foreground,
		// isNotifying is set so the next resume may require the gesture.
		boolean isAppFore = isAppInForeground();
		if (isAppFore != true) {
			UsionApplication.isNotifying = true;
		}

		if (passwordDialog != null) {
			passwordDialog.dismiss();
		}
	}

	public void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

}
