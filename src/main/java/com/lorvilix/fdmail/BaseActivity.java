/*
 * Base activity for the mail screens that holds state shared by every screen and manages a
 * draggable overlay window. Activities add themselves to the static activityStack, and when back
 * handling empties that list, hideFloatingView removes the overlay and stops PlayOnlineService.
 * showFloatingView builds the overlay once and reuses it until hideFloatingView sets
 * Global.floatViewRemoved to 1. Receivers follow the lifecycle: closeDialogReceiver from onCreate
 * to onDestroy, the mail and screen-on receivers from onStart to onStop, and playingReceiver while
 * an overlay exists. New mail is announced either by an OnlinePlayDialog or by a bottom popup that
 * a timer closes.
 */
package com.lorvilix.fdmail;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.core.Global;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DataRefreshTask;

import com.ant.liao.GifView;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.mailcompose.MailComposeActivity;
import com.lorvilix.fdmail.maillist.MailListActivity;
import com.lorvilix.fdmail.mailfolder.MailFolderActivity;
import com.lorvilix.fdmail.mailsearch.MailAdvancedSearchResultActivity;
import com.lorvilix.fdmail.mailsettings.MailSettingsActivity;
import com.lorvilix.fdmail.service.PlayOnlineService;
import com.lorvilix.image.AccountPreferences;
import com.lorvilix.image.ActivityStack;
import com.lorvilix.view.ClearableEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends UsionActivity {

	public Context activityContext;

	/**
	 * Removes this activity from the shared list before finishing; once the list is empty, the
	 * overlay is removed and the play service is stopped.
	 */
	@Override
	public void onClickBack(View view) {
		activityStack.remove(this);
		
		finish();
		if(activityStack.size() == 0){
			hideFloatingView();
		}
	}

	public static View floatingView;
	static PopupWindow menuPopup;
	BroadcastReceiver playingReceiver;

	WindowManager windowManager;
	WindowManager.LayoutParams floatLayoutParams;

	/**
	 * UNSPECIFIED specs let the view report its natural width, independent of any parent;
	 * showFloatingView uses this to place the overlay against the right screen edge.
	 */
	public static int measureViewWidth(View view) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		int width = view.getMeasuredWidth();
		System.out.println("MonitorWidth" + width);
		return width;
	}

	/**
	 * Static, so it is shared by all activities: true between the latest onResume and the next
	 * onPause of any of them.
	 */
	public static boolean isResumed = false;
	/**
	 * Open activities that registered themselves; an empty list after back handling triggers
	 * hideFloatingView. Removing an activity that is already gone leaves the list unchanged.
	 */
	public static List<Activity> activityStack = new ArrayList<Activity>();
	public static boolean appExiting = false;
	public static boolean isFloatingShown = false;
	public static boolean isPlayerBound = false;
	private MailReceiver mailStateReceiver;
	public static boolean isPendingUpdate = false;
	public static int unreadCount = 0;
	public static int lastMailCount = 0;
	public static int lastSeenCount = 0;
	public static String loadingText = "正在加载";
	public static boolean needsRefresh = false;
	private FlagResetReceiver screenOnReceiver;
	/**
	 * One listener instance, attached again each time the overlay is rebuilt.
	 */
	public View.OnClickListener floatClickListener = new ActionClickListener(this);

	/**
	 * Runs DataRefreshTask on the thread-pool executor, so it does not wait behind other
	 * AsyncTasks on the default serial executor; onCreate calls this when no cookie is stored.
	 */
	void onDownloadSuccess() {
		DataRefreshTask refreshTask = new DataRefreshTask(activityContext);
		refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	/**
	 * Sets the mShowing flag by reflection; Dialog.dismiss() checks this flag before closing, so
	 * with it false the dialog stays up. The field is looked up only on the direct superclass of
	 * the runtime class; if it is not declared there, the exception is printed and nothing
	 * changes.
	 */
	public static void markDialogHidden(DialogInterface dialog) {
		try {
			Field showingField = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			showingField.setAccessible(true);
			showingField.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets mShowing back to true so that a following dismiss() closes the dialog; onStop calls
	 * this before dismissing the password prompt.
	 */
	public static void markDialogShown(DialogInterface dialog) {
		try {
			Field showingField = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			showingField.setAccessible(true);
			showingField.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false until the first menu popup is built; because menuPopup is static, it reflects
	 * the popup last built by any activity.
	 */
	public static boolean isMenuShowing() {
		return menuPopup == null ? false : menuPopup.isShowing();
	}

	/**
	 * Latest OnlinePlayDialog. showFloatingView dismisses it, and hideFloatingView and
	 * closeFloatingView dismiss it and clear the reference.
	 */
	OnlinePlayDialog noticeAlert;
	TimerTask dismissTask;
	Timer dismissTimer;
	/**
	 * Delay before DismissTimerTask runs for the bottom mail popup: 15000 ms, i.e. 15 seconds.
	 */
	long noticeTimeoutMs = 15000L;
	Dialog mailNoticeDialog;

	/**
	 * Each call builds and shows a new OnlinePlayDialog with the mail details and PlayerCallbackA
	 * as its callback, and keeps it in noticeAlert.
	 */
	public final void showMailNotice(Context context, boolean soundEnabled,
			String uid, String from, String mailSubject, String mailDate,
			String mailUid, String accountId, int currentCount) {
		noticeAlert = new OnlinePlayDialog(context,
				new PlayerCallbackA(this), soundEnabled, uid, from,
				mailSubject, mailDate, mailUid, accountId, currentCount);

		noticeAlert.show();

	}

	// Shows a new-mail popup at the bottom of the screen, dismissed after noticeTimeoutMs
	void showMailPopup(MailEntity entity, int count) {
		// Cancelling the previous Timer drops its pending task, so each new mail restarts the 15 s
		// countdown and an older timer cannot fire on the newer popup.
		if (dismissTimer != null) {
			dismissTimer.cancel();
		}
		dismissTimer = new Timer();
		dismissTask = new DismissTimerTask(this);
		dismissTimer.schedule(dismissTask, noticeTimeoutMs);
		// Only one bottom popup exists at a time; the earlier one is dismissed before its
		// replacement is built.
		if (mailNoticeDialog != null) {
			mailNoticeDialog.dismiss();
		}
		View noticeView = getLayoutInflater().inflate(R.layout.notification_unreadmail, null);
		noticeView.setOnClickListener(new MailListClickListener(this, count, entity));
		// An alpha of 190 out of 255 leaves the background about three quarters opaque.
		noticeView.getBackground().setAlpha(190);
		TextView countView = (TextView) noticeView.findViewById(R.id.tv_num);
		TextView subjectView = (TextView) noticeView.findViewById(R.id.tv_subject);
		TextView senderView = (TextView) noticeView.findViewById(R.id.tv_sender);
		TextView timeView = (TextView) noticeView.findViewById(R.id.tv_sendTime);
		ImageView closeView = (ImageView) noticeView.findViewById(R.id.iv_close);
		countView.setText(String.valueOf(count));
		subjectView.setText(entity.getSubject());
		senderView.setText(entity.getSender() + "/" + entity.getSenderName());
		timeView.setText(entity.getSendTime());
		closeView.setVisibility(View.VISIBLE);
		closeView.setOnClickListener(new CancelClickListener(this));
		// Built on the application context with a phone-priority window type, so it is a
		// system-level window rather than part of this activity's window.
		mailNoticeDialog = new Dialog(getApplicationContext(), R.style.mail_notice_dialog);
		Window window = mailNoticeDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		attributes.x = 0;
		attributes.y = 0;
		attributes.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		// Not focusable and not touch-modal: key input stays with whatever is below, and touches
		// outside the popup pass through.
		attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		window.setAttributes(attributes);
		mailNoticeDialog.setCancelable(false);
		mailNoticeDialog.setContentView(noticeView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mailNoticeDialog.show();
	}

	/**
	 * Builds and attaches the overlay only when none exists or the last one was removed by
	 * hideFloatingView; otherwise the call does nothing, and isPlaying matters only for a new
	 * overlay.
	 */
	public final void showFloatingView(final boolean isPlaying) {
		if (floatingView == null || Global.floatViewRemoved == 1) {
			isFloatVisible = true;
			Global.floatViewRemoved = 0;
			LayoutInflater floatInflater = LayoutInflater
					.from(getApplicationContext());

			floatingView = floatInflater.inflate(
					R.layout.activity_onlineplaying, null);
			// windowManager must be set before getScreenWidth and getScreenHeight run below,
			// because both read the display through it.
			windowManager = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);

			floatLayoutParams = new WindowManager.LayoutParams();
			floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			floatLayoutParams.format = 1;
			floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Starts at the right edge: on a 1080 px wide screen with a 120 px wide view, x = 960.
			// y is minus one sixth of the screen height using integer division; for example, 1920
			// / 2 / 3 gives -320.
			floatLayoutParams.x =

			getScreenWidth() - measureViewWidth(floatingView);
			floatLayoutParams.y = (int) -getScreenHeight() / 2 / 3;

			gifView = (GifView) floatingView.findViewById(R.id.gif);

			iconView = (ImageView) floatingView.findViewById(R.id.icon);
			// floatStyle chooses which pair of GIF and still-icon drawables the overlay uses; any
			// other value keeps whatever the layout supplies.
			if (floatStyle == 0) {
				gifView.setGifImage(R.drawable.playing1);
				iconView.setImageResource(R.drawable.mail_float_icon_left);
			} else if (floatStyle == 1) {
				gifView.setGifImage(R.drawable.mail_float_gif_right);
				iconView.setImageResource(R.drawable.playingw);
			}
			// Registered only here, for the custom action "isPlaying"; hideFloatingView,
			// closeFloatingView and onDestroy unregister it.
			playingReceiver = new PlayStateReceiver(this);
			registerReceiver(playingReceiver, new IntentFilter("isPlaying"));
			// The animated GIF is shown while playing and the still icon otherwise, so exactly one
			// of them is visible.
			if (isPlaying) {
				iconView.setVisibility(View.GONE);
				gifView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.VISIBLE);
				gifView.setVisibility(View.GONE);
			}
			int w = getResources().getDimensionPixelSize(
					R.dimen.stateicon_width);
			gifView.setShowDimension(w, w);

			// A saved position replaces the computed one only when both coordinates differ from
			// -1.
			if (floatX != -1 && floatY != -1) {
				floatLayoutParams.x = floatX;
				floatLayoutParams.y = floatY;
			}
			floatingView.setOnLongClickListener(new LongPressListener(this));

			floatingView.setOnTouchListener(new DragTouchListener(this));
			windowManager.addView(floatingView, floatLayoutParams);

			if (noticeAlert != null) {
				noticeAlert.dismiss();
			}

			isFloatingShown = true;

			floatingView.setOnClickListener(floatClickListener);
		}
	}

	GifView gifView;
	ImageView iconView;

	/**
	 * Uses bg_login when the proxy username has changed and bg_basic otherwise. The views are
	 * null-checked because not every layout has the top field or bottom bar. Called from onResume,
	 * so a change appears when the user returns to a screen.
	 */
	public final void applyThemeBackground() {
		int themeResId = R.drawable.bg_basic;
		if (AccountPreferences.isProxyUsernameChanged(activityContext)) {
			themeResId = R.drawable.bg_login;
		}

		View contentGroup = (View) findViewById(R.id.top_field);
		if (contentGroup != null)
			contentGroup.setBackgroundResource(themeResId);

		View bottomBar = (View) findViewById(R.id.bottom_nav_bar);
		if (bottomBar != null)
			bottomBar.setBackgroundResource(themeResId);
	}

	/**
	 * Last overlay position; -1 means no position has been saved.
	 */
	int floatX = -1;
	int floatY = -1;
	boolean isFloatingMoved = false;
	protected final long longPressDelayMs = 300L;
	final boolean allowOverlay = true;
	protected final int levelLow = 15;
	protected final int levelMid = 16;
	protected final int levelHigh = 17;
	int floatStyle = 1;
	boolean isFloatVisible = true;
	float downRawX;
	float downRawY;
	int touchStartX;
	int touchStartY;

	/**
	 * Cancels the notification posted under id 0 through this app's NotificationManager.
	 */
	public final void cancelNotification() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(0);
	}

	/**
	 * Full shutdown of the overlay. Unlike hideFloatingView, it also unregisters
	 * closeDialogReceiver and sets appExiting, and it leaves Global.floatViewRemoved unchanged.
	 */
	public final void closeFloatingView() {
		isFloatingShown = false;
		if (floatingView != null) {
			if (windowManager == null) {
				windowManager = (WindowManager) getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
			}
			// floatingView is nulled right after removal, so a second call skips this block
			// instead of removing a detached view.
			windowManager.removeView(floatingView);
			floatingView = null;
			// Unregistering a receiver that is not registered throws IllegalArgumentException, and
			// the catch keeps that from stopping the shutdown. Nulling closeDialogReceiver makes
			// onDestroy skip a second unregister.
			try {
				unregisterReceiver(playingReceiver);
				unregisterReceiver(closeDialogReceiver);
				closeDialogReceiver = null;
			} catch (Exception e) {
			}
		}
		// Runs even when no overlay exists, so the play service, the notice dialog and isStopped
		// are reset in every case.
		stopService(new Intent(this, PlayOnlineService.class));
		if (noticeAlert != null) {
			noticeAlert.dismiss();
			noticeAlert = null;
		}
		BaseActivity.isStopped = true;
		appExiting = true;
	}

	public static boolean isStopped = false;
	boolean wasStoppedByHome = false;

	/**
	 * Removes the overlay but keeps closeDialogReceiver registered; setting
	 * Global.floatViewRemoved to 1 lets the next showFloatingView build a new overlay, and
	 * appExiting is cleared.
	 */
	public final void hideFloatingView() {
		isFloatingShown = false;
		if (floatingView != null) {
			// windowManager can be null here in an activity that never built the overlay itself,
			// because floatingView is static and shared across activities.
			if (windowManager == null) {
				windowManager = (WindowManager) getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(floatingView);
				floatingView = null;
			} else {
				windowManager.removeView(floatingView);
				floatingView = null;
			}
			appExiting = false;
			Global.floatViewRemoved = 1;

			if(floatingView != null){
				floatingView = null;
			}
			
			try {
				unregisterReceiver(playingReceiver);
			} catch (Exception e) {
			}
		}
		stopService(new Intent(this, PlayOnlineService.class));
		if (noticeAlert != null) {
			noticeAlert.dismiss();
			noticeAlert = null;
		}
		BaseActivity.isStopped = true;
	}

	public final void stopPlayService() {
		stopService(new Intent(this, PlayOnlineService.class));
	}

	/**
	 * Both size getters read through windowManager, which is set only by showFloatingView,
	 * hideFloatingView or closeFloatingView; it must already be set when they are called.
	 */
	public final int getScreenHeight() {
		return windowManager.getDefaultDisplay().getHeight();
	}

	public final int getScreenWidth() {
		return windowManager.getDefaultDisplay().getWidth();
	}

	@Override
	public final boolean isAppInForeground() {
		// Counts as foreground only if a running process named after this package has
		// IMPORTANCE_FOREGROUND; a null process list counts as background. onStop uses this to
		// tell leaving the app apart from moving between its own screens.
		ActivityManager manager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		String myPackageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> runningApps = manager
				.getRunningAppProcesses();
		if (runningApps == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProc : runningApps) {
			if (appProc.processName.equals(myPackageName)
					&& appProc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public String deviceId;
	public String deviceModel;

	/**
	 * Created with the instance, registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS, and
	 * unregistered in onDestroy or closeFloatingView.
	 */
	BroadcastReceiver closeDialogReceiver = new FlagResetReceiver(this, (byte) 0);

	private AlertDialog passwordDialog2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code -2 opens the password prompt. The dialog is built once per activity and then
		// reused, and PasswordConfirmListener reads the typed text from that same input field.
		if (resultCode == -2) {

			if (passwordDialog2 == null) {
				AlertDialog.Builder passwordPrompt = new AlertDialog.Builder(
						activityContext);
				passwordPrompt.setTitle(R.string.global_enter_wap_pwd);
				final EditText input = new ClearableEditText(activityContext);
				input.setSingleLine(true);
				input.setHint(R.string.global_pwd);
				input.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				passwordPrompt.setView(input);
				passwordPrompt.setPositiveButton(R.string.dialog_btn_ok,
						new PasswordConfirmListener(this, input));
				// Not cancelable, so the prompt closes only through its OK button or the dismiss
				// in onStop.
				passwordPrompt.setCancelable(false);
				passwordDialog2 = passwordPrompt.create();
			}
			passwordDialog2.show();
		}
	}

	@Override
	public void onBackPressed() {

		// super runs first and normally finishes the activity; the entry is then removed, and an
		// empty list hides the overlay and stops playback.
		super.onBackPressed();
		activityStack.remove(this);
		if(activityStack.size() == 0){
			hideFloatingView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(closeDialogReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		activityContext = this;
		String mailServerUrl = ChatUtils.getCookie(activityContext);
		// Both halves of this condition reduce to a null cookie, so any activity without one
		// starts DataRefreshTask. With a cookie, the account values are read and the activity is
		// pushed onto ActivityStack unless the proxy username has changed.
		if (this instanceof MailFolderActivity && mailServerUrl == null
				|| !(this instanceof MailFolderActivity) && mailServerUrl == null) {
			onDownloadSuccess();
		} else {
			deviceId = AccountPreferences.getUsername(activityContext);
			deviceModel = AccountPreferences.getProxyUsername(activityContext);
			if (!AccountPreferences.isProxyUsernameChanged(activityContext)) {
				ActivityStack.getInstance().pushActivity(this);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// closeDialogReceiver is skipped when closeFloatingView has already unregistered and
		// cleared it; playingReceiver is wrapped in a try because it may already be unregistered.
		ActivityStack.getInstance().finishActivity(this);
		if (closeDialogReceiver != null)
			unregisterReceiver(closeDialogReceiver);
		if (playingReceiver != null) {
			try {
				unregisterReceiver(playingReceiver);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key builds a new popup on every press, hides the compose button on the list,
		// compose and advanced-search screens, and shows the popup along the bottom of the window.
		// The settings screen consumes the key without showing anything, and the back key only
		// removes the activity from the list before super handles it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			LayoutInflater menuInflater = getLayoutInflater();
			View popupLayout = menuInflater
					.inflate(R.layout.popup_menu, null);
			Drawable menuBs = popupLayout.getBackground();
			menuBs.setAlpha(190);
			popupLayout.setFocusableInTouchMode(true);
			popupLayout.setOnKeyListener(new MenuKeyListener(this));
			menuPopup = new PopupWindow(popupLayout,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			// A non-null background lets the focusable popup be dismissed by outside touches and
			// the back key.
			menuPopup.setBackgroundDrawable(new BitmapDrawable());
			menuPopup.setFocusable(true);
			menuPopup.setAnimationStyle(R.style.FadeInOutPopup);

			Button composeMail = (Button) popupLayout
					.findViewById(R.id.compose_email_btn);
			Button moreOp = (Button) popupLayout.findViewById(R.id.more_btn);

			if (activityContext instanceof MailListActivity
					|| activityContext instanceof MailComposeActivity
					|| activityContext instanceof MailAdvancedSearchResultActivity) {

				composeMail.setVisibility(View.GONE);
			} else {
				composeMail.setVisibility(View.VISIBLE);
			}

			composeMail.setOnClickListener(new ComposeClickListener(this));
			moreOp.setOnClickListener(new PopupItemClickListener(this));
			if (activityContext instanceof MailSettingsActivity) {
				return true;
			}

			View parent = this.getWindow().getDecorView();
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				if (moreMenu != null) {
					moreMenu.dismiss();
				}
				if (getCurrentFocus() != null) {
					InputMethodManager inputManager = (InputMethodManager) BaseActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(
							getCurrentFocus().getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				menuPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityStack.remove(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isResumed is static, so it tracks whichever activity most recently paused or resumed.
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyThemeBackground();
		isResumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both receivers are registered here and unregistered and cleared in onStop, so each
		// start/stop pair is balanced. The mail receiver listens for the unread-mail and
		// cookie-failure actions.
		if (mailStateReceiver == null) {
			mailStateReceiver = new MailReceiver(this);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("usion.action.POST_UNREADmAIL");
		intentFilter.addAction("usion.action.COOKIE_FAILURE");
		registerReceiver(mailStateReceiver, intentFilter);
		screenOnReceiver = new FlagResetReceiver(this, (byte) 0);
		registerReceiver(screenOnReceiver, new IntentFilter(
				Intent.ACTION_SCREEN_ON));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mailStateReceiver != null) {
			unregisterReceiver(mailStateReceiver);
			mailStateReceiver = null;
		}
		if (screenOnReceiver != null) {
			unregisterReceiver(screenOnReceiver);
			screenOnReceiver = null;
		}
		// If no process of the app is in the foreground after this stop, for example after Home
		// was pressed, the overlay is removed and wasStoppedByHome records that.
		if (!isAppInForeground()) {
			hideFloatingView();
			wasStoppedByHome = true;
		}
		// markDialogShown forces mShowing to true, so the following dismiss() closes the password
		// dialog even if markDialogHidden had cleared the flag.
		if (passwordDialog2 != null) {
			BaseActivity.markDialogShown(passwordDialog2);
			passwordDialog2.dismiss();
		}
	}

	float touchOffsetX;
	float touchOffsetY;
	float rawTouchX;
	float rawTouchY;

	/**
	 * Moves the overlay so that the touch point keeps its offset inside the view: a raw touch at
	 * (500, 800) with an offset of (40, 30) places it at (460, 770). The touch fields must be set
	 * beforehand, and floatLayoutParams and windowManager must already exist from
	 * showFloatingView.
	 */
	public void updateViewPosition(View view) {
		floatLayoutParams.x = (int) (rawTouchX - touchOffsetX);
		floatLayoutParams.y = (int) (rawTouchY - touchOffsetY);
		System.out.println("111:" + (rawTouchX - touchOffsetX) + "\n"
				+ (rawTouchY - touchOffsetY));
		windowManager.updateViewLayout(view, floatLayoutParams);
	}
	private PopupWindow moreMenu;
}
