/*
 * Hosts a multi-window web browser: up to nine TitleBarWebView pages share one FrameLayout, the
 * current one is visible, and the user switches between them through a gallery popup and a back,
 * forward and tools bar. Each window gets its own JavaScript bridge objects (Win, Module, File,
 * esionPTA), which move their work to the UI thread and answer by loading javascript: callback
 * URLs into currentWebView. onCreate must build the popups before its first openNewWindow call.
 * After that, intents, activity results and onResume route URLs, scanner text, speech results and
 * login redirects into the current window or a new one. Static helpers handle downloads, history
 * and bookmarks, version prompts, and cache cleanup on exit.
 */
package lorvilix.usion.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.util.Linkify;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.core.Global;
import lorvilix.usion.database.BrowserDatabase;
import lorvilix.usion.activity.download.DownloadRecord;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.FileUtils;
import lorvilix.usion.util.LoginUtil;

import com.lorvilix.fdmail.fragment.AttachmentCallback;
import com.lorvilix.fdmail.fragment.HomeAttachmentExtFragment;
import com.lorvilix.fdmail.fragment.HomeAttachmentFragment;
import com.lorvilix.view.IndicatorView;
import com.lorvilix.view.KeyboardLinearLayout;
import com.lorvilix.view.KeyboardListener;
import com.lorvilix.view.MenuView;
import com.lorvilix.view.TitleBar;
import com.lorvilix.view.TitleBarWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.ActivityInfo;
import android.webkit.JavascriptInterface;
import android.webkit.CookieSyncManager;
import lorvilix.usion.activity.techFAQ.OpenQuestionActivity;
import lorvilix.usion.activity.techFAQ.TechChatActivity;
import lorvilix.usion.util.ChatUtils;
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.exam.ExamEntity;
import lorvilix.usion.exam.JsonResponse;
import com.google.gson.Gson;

/**
 * Implements the click, editor-action, attachment-callback and keyboard listener interfaces
 * itself, so onCreate registers this activity directly on the bar buttons and the keyboard layout.
 */
public class HomeActivity extends UsionActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, AttachmentCallback, KeyboardListener {

	static long alarmTriggerTime;
	/**
	 * Static, so it is not tied to one activity instance; onStop cancels this intent through
	 * AlarmManager and resets it to null.
	 */
	static PendingIntent alarmPendingIntent;
    /**
	 * message target
	 */
	public static MessageHandler uiHandler = null;
	/**
	 * Static handle assigned in onCreate, like uiHandler; both stay null until the first onCreate,
	 * so static helpers such as startDownload need onCreate to have run.
	 */
	public static Context instance = null;
	Intent intent;
	/**
	 * Set only from the launching intent's url extra; onCreate matches it against urlTypes to hide
	 * the top and guide layouts, and onDestroy clears it.
	 */
	String startUrl;// 首页url
	LoginUtil contextHelper;
	View rootView;
	FrameLayout contentFrame;

	RelativeLayout webContainer; // 布局容器
	FrameLayout webViewContainer;// webview 容器
	/**
	 * Bridge callbacks, the navigation buttons and activity results act on this field;
	 * openNewWindow, the back button, window_back and onNewIntent replace it, so code must read it
	 * again after any of those calls.
	 */
	TitleBarWebView currentWebView; // 容器中当前页面

	ImageView splashImage;// 首页内容


	LinearLayout bottomBar;
	ImageButton backButton;
	private ImageButton forwardButton;
	private ImageButton menuButton;
	private ImageButton toolsButton;
	private ImageButton windowCloseButton;
	private ImageButton windowBackButton;
	private TextView hintView;

	HomeChromeClient chromeClient;
	HomeWebViewClient webClient;
	private HomeNetworkReceiver guideReceiver;
	/**
	 * onStart registers both receivers and onStop unregisters them, so each is registered only
	 * while the activity is started.
	 */
	private GuidePageReceiver connectivityReceiver;

	PopupWindow windowsPopup;
	private View windowsView;

	private int[] firstMenuIcons;
	private int[] menuIconIds;
	private String[] firstMenuTexts;
	private String[] menuTitles;

	PopupWindow scanResultPopup;

	/**
	 * Gallery positions mirror webViewContainer's child indexes; window_back uses the selected
	 * gallery position directly as the child index to show.
	 */
	Gallery windowGallery;// 子页面
	TextView windowNameLabel;
	TextView windowCountView;
	TextView newWindowLabel;
	TitleBarWebView lastWebView;
	WindowThumbnailAdapter windowAdapter;
	IndicatorView windowIndicator;

	AlertDialog networkDialog;
	AlertDialog upgradeDialog;
	AlertDialog updateDialog;

	PopupWindow menuPopup;

	private MenuView menuView;
	/**
	 * Built in onCreate from the menu resource arrays as maps with itemImage and itemText; result
	 * code 1 in onActivityResult inserts further items before the last one.
	 */
	private LinkedList<Map<String, String>> menuItems;
	RelativeLayout topLayout;
	RelativeLayout guideLayout;
	/**
	 * Set by a login intent in onNewIntent, then consumed and cleared in onResume.
	 */
	String loginRedirectUrl;
	TitleBar titleBar;

	LinearLayout bottomContainer;
	KeyboardLinearLayout keyboardLayout;
	String storedText;
	public LoadingDialog progressDialog;
	TextView titleText;
	public SharedPreferences urlTypePrefs;
	View attachmentContainer;
	HomeAttachmentFragment attachmentFragment;
	HomeAttachmentExtFragment attachmentExtFragment;
	PageListener webDelegate;
	int flag = 0;
	String lastUrl = "";
	/**
	 * Set by File.upload and uploadExt, and handed to both attachment fragments when
	 * onClickAttachment opens the panel.
	 */
	String uploadPath = "";

	/**
	 * Registered for the addNewPage action at the end of onCreate; onDestroy unregisters it and
	 * sets it to null.
	 */
	BroadcastReceiver pageReceiver = new HomeBroadcastReceiver(this);

	private boolean hintShown = false;
	boolean loading = false;
	boolean showStartPage = true;

	/**
	 * openNewWindow refuses a tenth window with a toast; the check is an equality test against the
	 * container's child count.
	 */
	private final int maxWindows = 9;// 最多webview数
	boolean turnToMailPage = false;

	boolean firstLaunch = true;
	private final String homeFileName = "home.txt";
	private final String homePageFileName = "homePage.txt";

	boolean enabled = true;
	private int retryDelay = 1000;

	public LoadTimeoutTimer loadTimer = null;
	/** Where the page was opened from and its flow, as the page broadcast hands them on. */
	String fromSource;
	String flowId;
	BroadcastReceiver sessionReceiver;
	/** A version check waits for the network while pendingCheck is set. */
	boolean pendingCheck = false;
	boolean checkRunning = false;
	boolean upgradeNoticeShown = false;
	boolean progressing = false;
	boolean menuRestricted = false;
	/** The bars are hidden for pages whose address holds one of hideUrls. */
	boolean hideBars = false;
	List<String> hideUrls = new ArrayList<String>();
	List<String> visitedUrls = new ArrayList<String>();
	boolean pageStarted = false;
	String currentParam = "";
	/**
	 * Keyed by bridge name plus the web view's hashCode, e.g. Module123456 for a view whose
	 * hashCode is 123456, so each window's objects can be found again; onActivityResult reads the
	 * Module entry to get the scan callback format.
	 */
	Map<String, Object> jsInterfaces = new HashMap<String, Object>();
	/**
	 * Filled in onCreate from the urlType array in the sp_urlType preferences; it stays empty when
	 * that preference is missing or is not valid JSON.
	 */
	public List<String> urlTypes = new ArrayList<String>();
	protected final long delayMillis = 300L;
	boolean handled = false;
	public ArrayList<String> pathList = new ArrayList<String>();

	static Bitmap captureThumbnail(HomeActivity activity, int index) {
		// index must name an existing child of webViewContainer holding a TitleBarWebView; a null
		// child makes the getUrl call throw.
		TitleBarWebView webView = (TitleBarWebView) activity.webViewContainer
				.getChildAt(index);
		ViewGroup target = webView;
		// 没有加载页面时截取整个布局容器
		if (webView.getUrl() == null && !webView.isBlankPage()) {
			target = activity.webContainer;
		}
		// The cache is enabled, built, read and then destroyed; the thumbnail is extracted before
		// destroyDrawingCache, which releases the bitmap that was read.
		target.setDrawingCacheEnabled(true);
		target.buildDrawingCache();
		Bitmap drawingCache = target.getDrawingCache();
		// Halves both sides, e.g. a 1080x1920 cache yields a 540x960 thumbnail; a null drawing
		// cache returns null.
		Bitmap thumbnail = drawingCache != null
				? ThumbnailUtils.extractThumbnail(drawingCache,
						drawingCache.getWidth() / 2, drawingCache.getHeight() / 2)
				: drawingCache;
		target.destroyDrawingCache();
		return thumbnail;
	}

	public static void startDownload(Context context, String url) {
		// The file name is derived from the URL first and then passed through
		// FileUtils.uniqueFileName for Global.downloadDir; the record is inserted and resumed only
		// after that.
		DownloadRecord downloadRecord = new DownloadRecord(context, url);
		downloadRecord.deriveFileName();
		String fileName = downloadRecord.getFileName();
		final String uniqueFileName = FileUtils.uniqueFileName(
				Global.downloadDir, fileName);
		downloadRecord.setFileName(uniqueFileName);

		// The MIME type comes only from the URL's extension, e.g. .../report.pdf gives pdf and
		// then application/pdf; without a recognised extension it is null.
		final String exportSuffix = MimeTypeMap.getFileExtensionFromUrl(url);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				exportSuffix);
		downloadRecord.setMimeType(mimeType);
		downloadRecord.insertRecord();
		downloadRecord.resume();
		DownloadListActivity.pendingDownloads.addFirst(downloadRecord);
		// Posting through the static uiHandler needs onCreate to have run first; the record is
		// already at the head of pendingDownloads when the list screen opens.
		HomeActivity.uiHandler.post(new DownloadStartToast(context));
		Intent intent = new Intent(context,
				DownloadListFilePickerActivity.class);
		context.startActivity(intent);
	}

	public static void forceDismissDialog(DialogInterface dialogInterface) {
		try {
			// Looks up mShowing on the superclass of the dialog's runtime class and sets it to
			// false by reflection; any failure, such as a class without that field, is printed and
			// ignored.
			Field field = dialogInterface.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，表示对话框已关闭
			field.set(dialogInterface, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void openInNewWindow(HomeActivity activity, String url) {
		// Static entry point for bridge code such as Window.newTab, which calls it from a runnable
		// on the UI thread.
		activity.openNewWindow(url);
	}

	/** 把网页名称存进去: keeps the page in the browsing history; a page seen today again only gets its date renewed. */
	final void persistBookmark(String url, String title) {
		// Opens a BrowserDatabase on browser.db for this call only and closes it afterwards;
		// toggleBookmark uses the same file.
		BrowserDatabase db = new BrowserDatabase(this, "browser.db", (byte) 0);
		if (db.hasRecentHistory(url)) {
			db.updateHistoryDate(url);
		} else {
			db.addHistory(title, url);
		}
		db.close();
	}

	static void toggleBookmark(HomeActivity activity, String url, String title) {
		// Flips the bookmark state of url: a bookmarked address is removed and any other is added
		// under title, so two calls restore the original state.
		BrowserDatabase db = new BrowserDatabase(activity, "browser.db", (byte) 0);
		if (db.isBookmarked(url)) {
			db.removeBookmark(url);
		} else {
			db.addBookmark(title, url);
		}
		db.close();
	}

	static void showGuidePageDialog(HomeActivity activity, List list, String networkName) {
		// The positive button carries the 取消 label and only dismisses through
		// HomeDismissDialogListener; the negative button carries 确定 and passes list to
		// BatchActionListener. networkName appears in the message.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("有新的引导页")
				.setMessage("当前网络为" + networkName + ",是否进行下载？");
		builder.setPositiveButton("取消", new HomeDismissDialogListener(activity));
		builder.setNegativeButton("确定", new BatchActionListener(activity, list));
		builder.create().show();
	}

	/**
	 * 新开窗口显示页面
	 * 
	 * @param url
	 */
	void openNewWindow(String url) {
		// With nine windows open, only a toast appears and nothing else changes, so a caller that
		// then loads a URL into currentWebView loads it into the existing current window.
		if (webViewContainer.getChildCount() == maxWindows) {
			Toast.makeText(this, "最多开启9个窗口", Toast.LENGTH_SHORT).show();
		} else {
			// The new view is inserted right after the current one, at i + 1; when currentWebView
			// is not in the container (i is -1), it goes to index 0.
			int i = webViewContainer.indexOfChild(currentWebView);
			if (i != -1)
			{
				currentWebView.setVisibility(View.INVISIBLE);
			}
			TitleBar titleBar = new TitleBar(this);
			// Each window gets its own bridge objects, registered under the page names Win,
			// Module, File and esionPTA.
			currentWebView = TitleBarWebView.create(this);
				currentWebView.addJavascriptInterface(new Window(), "Win");
				Module module = new Module();
				currentWebView.addJavascriptInterface(module,
						"Module");
				currentWebView.addJavascriptInterface(new File(), "File");
				currentWebView.addJavascriptInterface(new Pta(), "esionPTA");

			// chromeClient and webClient are replaced with fresh clients for this view, so the
			// fields hold the most recently created window's clients.
			chromeClient = new HomeChromeClient(this);
			webClient = new HomeWebViewClient(this);
			currentWebView.setWebChromeClient(chromeClient);
			currentWebView.setWebViewClient(webClient);

			// The Module entry stored here is the same instance the page sees, which lets
			// onActivityResult read the scanCallbackFormat that Module.scan set; the Win and File
			// entries are separate new instances, and the Exam object exists only in this map.
			jsInterfaces.put("Win" + currentWebView.hashCode(), new Window());
			jsInterfaces.put("Module" + currentWebView.hashCode(), module);
			jsInterfaces
					.put("File" + currentWebView.hashCode(), new File());
			jsInterfaces.put("Exam" + currentWebView.hashCode(), new Exam());
			// From KitKat on, the activity's layout title bar is bound to the new view; on older
			// versions the newly created TitleBar is bound. In both cases setTitleBar attaches
			// that new TitleBar to the view.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				this.titleBar.setWebView(currentWebView);
			}else{
				titleBar.setWebView(currentWebView);
			}
			if (!Global.showTitleBar) {
				titleBar.setVisibility(View.GONE);// 隐藏
			} else {
				titleBar.setVisibility(View.VISIBLE);
			}
			// 将titlebar 添加到 webview 中
			currentWebView.setTitleBar(titleBar);
			webViewContainer.addView(currentWebView, i + 1);
			registerForContextMenu(currentWebView);
			lastWebView = currentWebView;
			// The gallery, indicator and count label are resynced from the container, e.g. three
			// windows with the new one at index 2 give a count of 3 and indicator index 2.
			int tabPosition = webViewContainer.indexOfChild(currentWebView);
			windowGallery.setSelection(tabPosition);
			windowIndicator.setPageCount(webViewContainer.getChildCount());
			windowIndicator.setCurrentIndex(tabPosition);
			windowCountView.setText(String
					.valueOf(webViewContainer.getChildCount()));
			if (url != null) {

				currentWebView.loadUrl(url);
			}
			// Closes the window switcher when the new window was opened from it.
			if (windowsPopup.isShowing()) {
				windowsPopup.dismiss();
			}
		}
	}

	private static int[] loadMenuIconIds(Context context) {
		// Entries of menu_grid_item_icons that are not resources become 0; the TypedArray is
		// recycled before returning and must not be used afterwards.
		Resources resources = context.getResources();
		TypedArray icons = resources
				.obtainTypedArray(R.array.menu_grid_item_icons);
		int count = icons.length();
		int[] iconIds = new int[count];
		for (int i = 0; i < count; ++i) {
			iconIds[i] = icons.getResourceId(i, 0);
		}
		icons.recycle();
		return iconIds;
	}

	static void handleVersionResult(HomeActivity activity, String result) {
		String version = result.replace("[^0-9.]", "");
		if (!version.equals("") && !version.contains("html")) {
			// 逗号分隔: 第一项为版本状态, 第三项为更新地址
			String[] versionInfo = version.split(",");
			int versionState = Integer.parseInt(versionInfo[0]);
			PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
					.putInt("version_state", versionState).commit();
			PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
					.putString("update_url", versionInfo[2]).commit();
			// State 1 is a forced upgrade whose dialog cannot be cancelled and is shown again
			// whenever it has been dismissed; state 2 offers an optional update with a cancel
			// button; any other state is stored but shows nothing.
			switch (versionState) {
			case 1:
				if (activity.upgradeDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("有新版本可以使用,请升级");
					builder.setPositiveButton("立刻升级", new UpgradeNoticeListener(activity, versionInfo));
					builder.setCancelable(false);
					activity.upgradeDialog = builder.create();
					activity.upgradeDialog.show();
				}
				if (!activity.upgradeDialog.isShowing()) {
					activity.upgradeDialog.show();
				}
				break;
			case 2:
				if (activity.updateDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("有新版本可以更新,是否现在更新？");
					builder.setNegativeButton("立刻更新", new LoadDownloadUrlListener(activity, versionInfo));
					builder.setPositiveButton("取消", new HomeCancelDialogListener(activity));
					activity.updateDialog = builder.create();
				}
				if (!activity.updateDialog.isShowing()) {
					activity.updateDialog.show();
				}
				break;
			default:
				break;
			}
		}
	}

	static void executeRequest(HomeActivity activity, String flowId) {
		// Runs TaskFlowLoader on the shared thread pool rather than the serial default executor,
		// passing a single empty string as its argument.
		new TaskFlowLoader(activity, flowId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
	}

	/** Loads the flow steps for flowId and opens them in TaskCenterFlowActivity. */
	final void onStartWebFlow(String flowId) {
		executeRequest(this, flowId);
	}

	static boolean isDebugMode() {
		return false;
	}

	private void clearMonthlyFiles() {
		// The current month is formatted as two digits followed by 月, e.g. 03月 in March, and
		// queryDownloadsBefore selects the download records for that key.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月", Locale.getDefault());
		final String currentMonth = sdf.format(new Date());
		BrowserDatabase db = new BrowserDatabase(this);
		Cursor cursor = db.queryDownloadsBefore(currentMonth);
		if (cursor.moveToFirst()) {
			do {
				final String fileName = cursor.getString(cursor
						.getColumnIndex("name"));
				// The download directory is created if missing; each named file is deleted only if
				// it exists, and the records are removed afterwards with deleteDownloadsBefore.
				java.io.File file = new java.io.File(Global.downloadDir);
				if (!file.exists()) {
					file.mkdir();
				}
				java.io.File downloadedFile = new java.io.File(file, fileName);
				if (downloadedFile.exists()) {
					downloadedFile.delete();
				}
			} while (cursor.moveToNext());
			cursor.close();
			db.deleteDownloadsBefore(currentMonth);
			db.close();
		} else {
			cursor.close();
			db.close();
			return;
		}
	}

	private static void clearCacheDirectory() {
		// Deletes each direct entry of Global.compressDir; File.delete does not remove a non-empty
		// subdirectory, and a missing directory leaves everything untouched.
		java.io.File file = new java.io.File(Global.compressDir);
		if (file.exists()) {
			java.io.File[] files = file.listFiles();
			for (java.io.File cachedFile : files) {
				cachedFile.delete();
			}
		}
	}

	/**
	 * 按钮状态样式设置
	 */
	final void updateNavButtons() {
		// Forward follows canGoForward of the current view.
		if (currentWebView.canGoForward()) {
			forwardButton.setEnabled(true);
		} else {
			forwardButton.setEnabled(false);
		}
		// Back is disabled only when the current view has no history, it is the first window and
		// nothing is loading. While loading, back stays enabled because the back button then stops
		// the load; otherwise it walks history or closes the window.
		int currentIndex = webViewContainer.indexOfChild(currentWebView);
		if (!currentWebView.canGoBack() && currentIndex == 0) {
			if (loading) {
				backButton.setEnabled(true);
			} else {
				backButton.setEnabled(false);
			}
		} else {
			backButton.setEnabled(true);
		}
	}

	/** Writes the web view's cookies through, so the next request and the other windows see them. */
	static void syncCookies() {
		CookieSyncManager.getInstance().sync();
	}

	static void showNetworkDialog(HomeActivity activity) {
		// The dialog is built once and kept in networkDialog, so repeated calls reuse it and show
		// it only when it is not already visible.
		if (activity.networkDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("网络不可用,是否现在设置网络？");
			builder.setNegativeButton("设置网络", new NetworkSettingsListener(activity));
			builder.setPositiveButton("取消", new DismissPopupListener(activity));
			activity.networkDialog = builder.create();
		}
		if (!activity.networkDialog.isShowing()) {
			activity.networkDialog.show();
		}
	}

	public final String getAddressFromLocation(Location location) {
		String address = "";
		try {
			// Returns only the first match's locality followed by a newline, e.g. Hangzhou\n; no
			// match gives an empty string, a null locality gives null\n, and a geocoder failure is
			// printed and yields an empty string.
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			StringBuilder addressBuilder = new StringBuilder();
			if (addresses.size() > 0) {
				Address temp = addresses.get(0);

				for (int i = 0; i < temp.getMaxAddressLineIndex(); i++) {
				}
				addressBuilder.append(temp.getLocality()).append("\n");
			}
			address = addressBuilder.toString();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return address;
	}

	public final void exitApp() {
		// Tears down in this order: web views, old cache files, the compress directory and
		// cookies; it then broadcasts android.intent.action.ESION_EXIT, finishes, and kills this
		// process, after which nothing else runs.
		WebIconDatabase.getInstance().close();

		for (int i = 0; i < webViewContainer.getChildCount(); i++) {
			TitleBarWebView webView = (TitleBarWebView) webViewContainer
					.getChildAt(i);
			webView.clearCache(true);
			webViewContainer.removeView(webView);
		}

		java.io.File fileDir = new java.io.File(Global.cacheDir);
		java.io.File[] fileArray;
		if (fileDir.exists()) {
			fileArray = fileDir.listFiles();
			for (java.io.File file : fileArray) {
				// Only files in Global.cacheDir left unmodified for more than 5,760,000 ms, which
				// is 96 minutes, are deleted.
				long timeInterval = System.currentTimeMillis()
						- file.lastModified();
				if (timeInterval > 5760000L) {
					file.delete();
				}
			}
		}
		clearCacheDirectory();
		CookieManager.getInstance().removeAllCookie();
		Intent intent = new Intent("android.intent.action.ESION_EXIT");
		HomeActivity.this.sendBroadcast(intent);
		HomeActivity.this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public final void onKeyboardStateChanged(int what) {
		// Only state -3 is acted on, by forwarding it to the extension attachment fragment's
		// onSensorEvent; every other state is ignored.
		if(-3 == what)
		{
			if(attachmentExtFragment != null)
			{
				attachmentExtFragment.onSensorEvent(what);
			}
		}
	}

	public final void hideFragment(Fragment fragment) {
		// Hides rather than removes the fragment, so it keeps its state and can be shown again; a
		// null fragment is ignored.
		if(fragment != null) {
			Fragment mAttachmentFragment = fragment;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.hide(mAttachmentFragment);
			ft.commit();
		}
	}

	public final void onWebViewReady(WebView webView) {
		// Hands CloseWindowRunnable to runOnUiThread, which runs it at once on the UI thread or
		// queues it when called from another thread.
		runOnUiThread(new CloseWindowRunnable(this, webView));
	}

	@SuppressLint("NewApi")
	public final void handleJsCall(String url, WebView webView) {
		try {
			// The URL is decoded first so that %22 becomes a quote before the JSON is cut out; a
			// decoding failure leaves the raw URL.
			url = URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		int jsonStart = url.indexOf("&jsonObj=") + 9;
		String json = url.substring(jsonStart,
				Math.max(jsonStart, url.lastIndexOf("}") + 1));
		System.out.println(json);
			try {
				// The call text is action(param), e.g. action Win.newTab with param {"url":1}
				// becomes Win.newTab({"url":1}); both keys must be present, or the JSONException
				// is printed and nothing runs.
				JSONObject jsonObj = new JSONObject(json);
				String action = jsonObj.getString("action");
				StringBuffer javascript = new StringBuffer();
				javascript.append(action);
				javascript.append("(");
				javascript.append(jsonObj.getString("param"));
				javascript.append(")");
				// KitKat and later evaluate the call and receive its value through
				// JsWebValueCallback; older versions wrap it in Win.processWebJsValue so the value
				// comes back through the Window bridge.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// sdk>=19
					webView.evaluateJavascript(javascript.toString(), new JsWebValueCallback(this));
				} else {
					// sdk<19
					webView.loadUrl("javascript:Win.processWebJsValue("
							+ javascript.toString() + ")");
				}
			} catch (JSONException e){
				e.printStackTrace();
			}

	}

	public final void callJsCallback(String callback, String param, String tabIndex) {
		System.out.println("callback:"+param);
		// A null or empty param becomes the literal null, e.g. callback cb, an empty param and
		// tabIndex 2 give javascript:cb(null,2); param and tabIndex are inserted as raw script
		// text.
		if(param == null || param.length() <= 0){
			param = "null";
		}
		currentWebView.loadUrl("javascript:" + callback + "(" + param + ","+ tabIndex +")");
	}

	public final boolean isNetworkAvailable() {
		// Returns false when there is no active network; otherwise the active network's
		// isAvailable decides.
		final ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		String url = currentWebView.getUrl();
		currentWebView.getInitialUrl().equalsIgnoreCase(url);
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The switch is on resultCode, not requestCode. RESULT_OK covers URL picks, image picks
		// and speech; the custom result codes 1, 3 and 6 carry a new menu item, scanner text and a
		// screenshot name, and requestCode only selects the branch inside them.
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
		case RESULT_OK: {
			// Both the url extra and the data URI are loaded when present, so when both exist the
			// data URI loads last.
			if (requestCode == 0) {
				if (intent != null) {
					String url = intent.getStringExtra("url");

					if (url != null) {
						currentWebView.loadUrl(url);
					}
					if (intent.getData() != null)
						currentWebView.loadUrl(intent.getDataString());
				}
			} else if (requestCode == 1 || requestCode == 2) {
				List<String> imagePaths = new ArrayList<String>();
				imagePaths.add(currentWebView.getImagePath());
			} else if (requestCode == 3) {
				// The first match in the speech results, the best-ranked one, is passed with the
				// view's record id to the page's recordCallBack.
				ArrayList<String> matches = intent
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (matches != null && matches.size() > 0) {
					currentWebView.loadUrl("javascript:recordCallBack('"
							+ currentWebView.getRecordId() + "','" + matches.get(0)
							+ "')");
				}
			}
			break;
		}
		case 1: {

			String itemImage = intent.getStringExtra("itemImage");
			String itemText = intent.getStringExtra("itemText");
			String itemName = intent.getStringExtra("itemName");
			Map<String, String> imageItem = new HashMap<String, String>();
			imageItem.put("itemImage", itemImage);
			imageItem.put("itemText", itemText);
			imageItem.put("itemName", itemName);
			// The new item goes before the last entry, e.g. with five items it lands at index 4
			// and the old last item stays last; an empty list would give index -1 and throw.
			menuItems.add(menuItems.size() - 1, imageItem);
			break;
		}
		case 3: {
			WebSettings webSettings = currentWebView.getSettings();
			System.out.print(webSettings.getUserAgentString());
			// When Global.containsDoubleByte reports true, the text is rebuilt by taking its
			// ISO8859-1 bytes and decoding them as GB2312.
			String result = intent.getStringExtra("text");
			try {
				if (Global.containsDoubleByte(result)) {
					try {
						result = new String(result.getBytes("ISO8859-1"),
								"GB2312");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// For request code 1, a network URL opens in a new window unless the current window is
			// still empty, in which case it loads there; any other text is shown in a popup.
			if (requestCode == 1) {
				if (URLUtil.isNetworkUrl(result)) {
					if (currentWebView.getUrl() != null
							&& !"".equals(currentWebView.getUrl())) {
						openNewWindow(null);
					}
					currentWebView.loadUrl(result);
				}else {
					// The popup height is the decor view's height minus the top of the visible
					// frame, so it fills the area below the status bar.
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(
							frame);
					View layout = getLayoutInflater().inflate(
							R.layout.scan_result, null);
					scanResultPopup = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
							getWindow().getDecorView().getHeight() - frame.top);
					scanResultPopup.setBackgroundDrawable(new BitmapDrawable());
					scanResultPopup.setFocusable(true);
					Button closeButton = (Button) layout.findViewById(R.id.back);
					closeButton.setOnClickListener(new DismissDialogListener(this));
					TextView resultText = (TextView) layout
							.findViewById(R.id.scan_result_content);
					resultText.setText(result);
					if (URLUtil.isNetworkUrl(result)) {
						resultText.setAutoLinkMask(Linkify.WEB_URLS);
						resultText.setLinksClickable(false);
						resultText.setOnClickListener(new LoadUrlListener(this, result));
					}
					// The text is split on semicolons and each piece is checked for a tag, e.g.
					// N:Alex;TEL:123;TEL:456 shows the name Alex and the phones 123;456;. TEL
					// values are appended, while N, EMAIL, ADR and URL keep only the last matching
					// piece.
					String[] data = result.split(";");
					for (int i = 0; i < data.length; i++) {
						String s = data[i];
						if (s.contains("N:")) {
							String value = s.substring(s.indexOf("N:") + 2);
							TextView name = (TextView) layout
									.findViewById(R.id.name);
							TableRow nameRow = (TableRow) layout
									.findViewById(R.id.name_item);
							name.setText(value);
							nameRow.setVisibility(View.VISIBLE);
						}
						if (s.contains("TEL:")) {
							String value = s.substring(s.indexOf("TEL:") + 4);
							TextView tel = (TextView) layout
									.findViewById(R.id.tel);
							TableRow telRow = (TableRow) layout
									.findViewById(R.id.tel_item);
							tel.append(value + ";");
							telRow.setVisibility(View.VISIBLE);
						}
						if (s.contains("EMAIL:")) {
							String value = s.substring(s.indexOf("EMAIL:") + 6);
							TextView email = (TextView) layout
									.findViewById(R.id.email);
							TableRow emailRow = (TableRow) layout
									.findViewById(R.id.email_item);
							email.setText(value);
							emailRow.setVisibility(View.VISIBLE);
						}
						if (s.contains("ADR:")) {
							String value = s.substring(s.indexOf("ADR:") + 4);
							TextView adr = (TextView) layout
									.findViewById(R.id.adr);
							TableRow adrRow = (TableRow) layout
									.findViewById(R.id.adr_item);
							adr.setText(value);
							adrRow.setVisibility(View.VISIBLE);
						}
						if (s.contains("URL:")) {
							String value = s.substring(s.indexOf("URL:") + 4);
							TextView url = (TextView) layout
									.findViewById(R.id.url);
							TableRow urlRow = (TableRow) layout
									.findViewById(R.id.url_item);
							url.setText(value);
							urlRow.setVisibility(View.VISIBLE);
							if (URLUtil.isNetworkUrl(value)) {
								url.setOnClickListener(new LoadUrlAltListener(this, value));
							} else {
								String httpUrl = "http://" + value;
								if (URLUtil.isValidUrl(httpUrl)) {
									url.setOnClickListener(new DismissAndLoadUrlListener(this, httpUrl));
								}
							}
						}
					}
					scanResultPopup.showAtLocation(this.bottomBar, Gravity.BOTTOM, 0, 0);
				}
			} else if (requestCode == 4) {
				currentWebView.handleResult(result);
			} else {
				// Any other request code, including 5 from Module.scan, formats the text into that
				// window's scan callback, e.g. the pattern javascript:onScan('%s',{id:1}) with
				// text ABC gives javascript:onScan('ABC',{id:1}); nothing runs when the current
				// view has no Module entry.
				Module jsInterface = (Module) jsInterfaces.get("Module"
						+ this.currentWebView.hashCode());
				if (jsInterface != null) {
					String script = String.format(
							jsInterface.scanCallbackFormat, result);
					currentWebView.loadUrl(script);
				}
			}
			break;
		}
		case 6: {
			String fileName = intent.getStringExtra("filename");
			// An empty file name only shows the 退出截图 toast.
			if (!"".equals(fileName)) {
				if (this.currentWebView.uploadCallback != null) {
					new StringBuilder().append(Environment
							.getExternalStorageDirectory()).append("/").append(fileName);
					TitleBarWebView.finishScreenshot();
				}
			} else {
				Toast.makeText(this, "退出截图", Toast.LENGTH_SHORT).show();
			}

			break;
		}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// While a page is loading, back only stops the load.
			if (loading) {
				currentWebView.stopLoading();
			} else {
				if (currentWebView.canGoBack()){
					// With history, the page's AppJs.Win.onBack gets the first chance; if that
					// throws, the page navigates to an app.example address whose jsonObj names
					// Win.localBack.
					currentWebView.loadUrl("javascript:try{AppJs.Win.onBack()}catch(e){window.location.href=\"http://app.example/type=AppJs&jsonObj={%22action%22:%22Win.localBack%22,%22inParam%22:%22%22,%22outParam%22:{%22action%22:%22%22,%22inParam%22:%22%22,%22callback%22:%22%22},%22callback%22:%22%22}\"}");
				}else {
					// Without history, the current window is closed unless it is the first, and
					// the previous window becomes current; in the first window nothing happens.
					int i = webViewContainer.indexOfChild(currentWebView);
					if (i > 0) {
						currentWebView.setVisibility(View.INVISIBLE);
						webViewContainer.removeViewAt(i);
						windowCountView.setText(String.valueOf(webViewContainer.getChildCount()));
						currentWebView = (TitleBarWebView) webViewContainer.getChildAt(i-1);
						lastWebView = currentWebView;
						lastWebView.setVisibility(View.VISIBLE);
						TitleBar tb = null;
						// The previous window's title bar is found by API level: the shared
						// titleBar from KitKat on, the first child of a FrameLayout child from
						// Jelly Bean, and otherwise a direct TitleBar child.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
							tb = titleBar;
						}else {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								for (int k = 0; k < currentWebView.getChildCount(); k++) {
									View v = currentWebView.getChildAt(k);
									if (v instanceof FrameLayout) {
										FrameLayout fl = (FrameLayout) v;
										tb = (TitleBar) fl.getChildAt(0);
									}
								}
								if (!Global.showTitleBar) {
									tb.setVisibility(View.GONE);// 隐藏
								}
							} else {
								for (int k = 0; k < currentWebView.getChildCount(); k++) {
									View v = currentWebView.getChildAt(k);
									if (v instanceof TitleBar) {
										tb = (TitleBar) v;

									}
								}
							}
						}
						// A non-zero progress marks the window as still loading, so the back icon
						// and the loading flag match the page now shown.
						int progress = 0;
						if (tb != null) {
							progress = tb.getProgressBar().getProgress();
							if (progress != 0) {
								backButton.setImageResource(R.drawable.back_selector);
								loading = true;
							} else {
								backButton.setImageResource(R.drawable.back);
							}
							updateNavButtons();
						}
					}
				}
			}
			break;
		case R.id.forward:
			if (currentWebView.canGoForward()) {
				currentWebView.goForward();
			}
			break;
		case R.id.tools:
			if (!menuPopup.isShowing()) {
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// The y offset is the screen height plus the bar height minus the visible frame's
				// bottom, e.g. 1920 + 144 - 1920 = 144 lifts the menu above the bar; an open
				// keyboard lowers frame.bottom and raises the menu further.
				int navLayoutHeight = this.getWindow().getWindowManager()
						.getDefaultDisplay().getHeight()
						+ this.bottomBar.getHeight() - frame.bottom;
				menuPopup.showAtLocation(this.bottomBar, Gravity.BOTTOM, 0,
						navLayoutHeight);
			}
			break;
		case R.id.window_tab:
			if (windowsPopup.isShowing()) {
				windowsPopup.dismiss();
			} else {
				windowsPopup.showAtLocation(this.bottomBar, Gravity.BOTTOM, 0,
						0);
				// The thumbnails, indicator and count are refreshed each time the switcher opens,
				// since windows may have changed since it was last shown.
				if (webViewContainer.getChildCount() != 0) {
					int tabPosition = webViewContainer.indexOfChild(currentWebView);
					windowAdapter.notifyDataSetChanged();
					windowIndicator.setPageCount(webViewContainer.getChildCount());
					windowIndicator.setCurrentIndex( tabPosition);
					windowCountView.setText(String.valueOf(webViewContainer.getChildCount()));
				}
				windowGallery.setOnTouchListener(new NoOpTouchListener(this));
			}
			break;
		case R.id.hint:
			hintShown = false;
			hintView.setVisibility(View.GONE);
			break;
		case R.id.window_close:
			// window_close opens a new blank window rather than closing one.
			openNewWindow(null);
			break;
		case R.id.window_back:
			currentWebView.setVisibility(View.INVISIBLE);
			// The gallery's selected position is used as the child index, so the gallery and the
			// container must stay in the same order.
			int selectedItem = windowGallery.getSelectedItemPosition();
			currentWebView = (TitleBarWebView) webViewContainer
					.getChildAt(selectedItem);
			currentWebView.setVisibility(View.VISIBLE);
			String targetUrl = currentWebView.getUrl();
			windowsPopup.dismiss();
			break;
		}
	}

	public void onClickAttachment(View v) {
		// Acts only when the panel is hidden: it hides the soft keyboard, hands uploadPath, last
		// set by File.upload or uploadExt, to both fragments, and then shows the panel.
		boolean visible = attachmentContainer.getVisibility() == View.GONE;
		if(visible){
			if(HomeActivity.this.getCurrentFocus() != null){
				hideSoftInput(HomeActivity.this.getCurrentFocus());
			}
			if(attachmentFragment != null) {
				attachmentFragment.setSignature(uploadPath);
			}
			if(attachmentExtFragment != null){
				attachmentExtFragment.setCurrentTitle(uploadPath);
			}
			attachmentContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickBack(View view) {
		finish();
	}

	public void onClickWebBack(View v) {
		// Asks the page's mailDetail.setBackItem for a result and reports it through
		// window.esionPTA.isBackItem, passing false when the page has no such function.
		currentWebView
				.loadUrl("javascript:if( window.mailDetail && mailDetail.setBackItem ){ var result = mailDetail.setBackItem();window.esionPTA.isBackItem(result);}else window.esionPTA.isBackItem(false);");
	}

	public void onClickWebForward(View v) {
		currentWebView.goForward();
	}



	public void onClickWebRefresh(View v) {
		// Does nothing when no page is loaded or the page is about:blank.
		if (currentWebView.getUrl() != null
				&& !currentWebView.getUrl().equals(
						"about:blank")) {
			currentWebView.reload();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Thumbnails are refreshed only while the switcher is visible.
		if (windowsPopup.isShowing()) {
			windowAdapter.notifyDataSetChanged();
		}
		int ori = newConfig.orientation; // 获取屏幕方向

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The hit-test extra, a link or image URL, is read before openNewWindow because that call
		// replaces currentWebView with an empty view; every menu item opens the extra this way.
		String extra = currentWebView.getHitTestResult().getExtra();
		openNewWindow(null);
		currentWebView.loadUrl(extra);
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// KitKat and later use home_layout, older versions home_layout_old; titleBar may be absent
		// from the layout, hence the null check below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setContentView(R.layout.home_layout);
		}else {
			setContentView(R.layout.home_layout_old);
		}
		topLayout = (RelativeLayout) this.findViewById(R.id.top);
		guideLayout = (RelativeLayout) this.findViewById(R.id.guide);
		titleText = (TextView) this.findViewById(R.id.title);
		titleText.setText(this.getIntent().getStringExtra("title"));
		// uiHandler and instance are static and are overwritten by every onCreate.
		uiHandler = new MessageHandler(this);
		contextHelper = LoginUtil.getInstance(this);
		titleBar = (TitleBar) findViewById(R.id.title_log);
		attachmentContainer = findViewById(R.id.container_attachment);
		if (titleBar != null) {
			if (!Global.showTitleBar) {
				titleBar.setVisibility(View.GONE);// 隐藏
			} else {
				titleBar.setVisibility(View.VISIBLE);
			}
		}
		bottomContainer = (LinearLayout) findViewById(R.id.bottomContainer);
		contentFrame = (FrameLayout) findViewById(R.id.content_container);
		webContainer = (RelativeLayout) findViewById(R.id.container);
		bottomBar = (LinearLayout) findViewById(R.id.bar);
		if (Global.showToolBar) {
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		backButton = (ImageButton) findViewById(R.id.back);
		forwardButton = (ImageButton) findViewById(R.id.forward);
		toolsButton = (ImageButton) findViewById(R.id.tools);
		menuButton = (ImageButton) findViewById(R.id.window_tab);
		windowCountView = (TextView) findViewById(R.id.window_number);
		hintView = (TextView) findViewById(R.id.hint);
		webViewContainer = (FrameLayout) findViewById(R.id.webview_container);
		splashImage = (ImageView) findViewById(R.id.big_image);
		chromeClient = new HomeChromeClient(this);
		webClient = new HomeWebViewClient(this);
		new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.webroot_keyboardship);

		webViewContainer.setClickable(false);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		toolsButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		hintView.setOnClickListener(this);
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);
		splashImage.setOnClickListener(new SwitchViewClickListener(this));
		contentFrame.setOnTouchListener(new HasChildTouchListener(this));
		keyboardLayout.setKeyboardListener(this);

		instance = this;

		clearMonthlyFiles();
		menuView = new MenuView(this);
		MenuGridAdapter firstMenuAdapter = new MenuGridAdapter(this,
				firstMenuIcons, firstMenuTexts, 1);
		menuIconIds = HomeActivity.loadMenuIconIds(this);
		menuTitles = getResources().getStringArray(R.array.menu_grid_item_text);
		menuItems = new LinkedList<Map<String, String>>();
		// menuItems mirrors menu_grid_item_text with the matching icon ids, so the icon array must
		// be at least as long as the text array.
		for (int i = 0; i < menuTitles.length; i++) {
			Map<String, String> menuItem = new HashMap<String, String>();
			menuItem.put("itemImage", String.valueOf(menuIconIds[i]));
			menuItem.put("itemText", menuTitles[i]);
			menuItems.add(menuItem);
		}
		MenuGridAdapter adapter = new MenuGridAdapter(this, menuIconIds,
				menuTitles, 2);
		menuView.setAdapters(adapter, adapter);
		HomeMenuClickListener menuClickListener = new HomeMenuClickListener(this);
		HomeMenuDismissListener menuDismissListener = new HomeMenuDismissListener(
				this);
		menuView.setOnItemClickListeners(menuClickListener, menuDismissListener);
		menuView.setFocusableInTouchMode(true);
		menuView.setOnKeyListener(new MenuKeyListener(this));
		menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setFocusable(true);
		// The window switcher popup, its gallery, indicator and buttons must exist before the
		// first openNewWindow call below, which updates all of them.
		windowsView = getLayoutInflater().inflate(R.layout.window, null);
		windowsPopup = new PopupWindow(windowsView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		windowsPopup.setBackgroundDrawable(new BitmapDrawable());
		windowsPopup.setFocusable(true);
		newWindowLabel = (TextView) windowsView.findViewById(R.id.window_add);
		windowNameLabel = (TextView) windowsView.findViewById(R.id.window_name);
		windowGallery = (Gallery) windowsView
				.findViewById(R.id.window_thumbnails);
		windowIndicator = (IndicatorView) windowsView
				.findViewById(R.id.window_indicator);
		windowCloseButton = (ImageButton) windowsView
				.findViewById(R.id.window_close);
		windowCloseButton.setOnClickListener(this);
		windowBackButton = (ImageButton) windowsView
				.findViewById(R.id.window_back);
		windowBackButton.setOnClickListener(this);
		windowAdapter = new WindowThumbnailAdapter(this);
		windowGallery.setAdapter(windowAdapter);
		windowGallery.setOnItemSelectedListener(new TabSelectedListener(this));
		windowGallery.setOnItemClickListener(new TabClickListener(this));

		// 创建上传附件碎片
		if (attachmentFragment == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			attachmentFragment = new HomeAttachmentFragment();
			ft.add(R.id.container_attachment,attachmentFragment);
			ft.commit();
		}

		// 创建扩展上传附件碎片
		if(attachmentExtFragment == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			attachmentExtFragment = new HomeAttachmentExtFragment();
			ft.add(R.id.container_attachment, attachmentExtFragment);
			ft.commit();
		}

		attachmentContainer.setVisibility(View.GONE);
		// The first, blank window is created before any intent URL is loaded, because loading goes
		// into currentWebView.
		HomeActivity.this.openNewWindow(null);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		if (url != null) {
			showStartPage = false;
			currentWebView.loadUrl(url);
		}
		if (intent.getData() != null) {
			showStartPage = false;
			currentWebView.loadUrl(intent.getDataString());
		}

		int sdkVersion = Build.VERSION.SDK_INT;

		// 软键盘监听
		rootView = findViewById(R.id.webroot_keyboardship);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this));
		if (getIntent().getStringExtra("url") != null) {
			startUrl = getIntent().getStringExtra("url");
			currentWebView.loadUrl(getIntent().getStringExtra("url"));
		}
		urlTypePrefs = getSharedPreferences("sp_urlType",Context.MODE_PRIVATE);
		String urlSp = urlTypePrefs.getString("urlType" , "");
		try {
			// The preference holds JSON like {"urlType":["a","b"]}; the default empty string is
			// not valid JSON, so with no preference the exception is printed and urlTypes stays
			// empty.
			JSONObject urlJson = new JSONObject(urlSp);
			JSONArray urlAry = urlJson.getJSONArray("urlType");
			for (int i = 0 ; i < urlAry.length() ; i++){
				urlTypes.add(urlAry.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (startUrl != null   && startUrl.length() >0 ){
			boolean isqutv = false;
			for (int i = 0; i < urlTypes.size(); i++){
				if( startUrl.contains(urlTypes.get(i)) ) {
					guideLayout.setVisibility(View.GONE);
					topLayout.setVisibility(View.GONE);
					isqutv = true;
				}
			}
			if (!isqutv){
				guideLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
			}
		}
		IntentFilter intentFilter_SIZE = new IntentFilter("addNewPage");
		// Registered here and unregistered in onDestroy.
		registerReceiver(pageReceiver, intentFilter_SIZE);

		currentWebView.setOnTouchListener( new PopupDismissTouchListener(this) );
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Hit-test types 5, 7 and 8 are WebView.HitTestResult's IMAGE_TYPE, SRC_ANCHOR_TYPE and
		// SRC_IMAGE_ANCHOR_TYPE; each adds one item with id 0, and onContextItemSelected opens the
		// hit-test extra whichever item was chosen.
		WebView.HitTestResult result = currentWebView.getHitTestResult();
		if (result != null) {
			int type = result.getType();
			switch (type) {
			case 5:
				menu.add(0, 0, 0, "在新窗口打开图片");
				break;
			case 7:
				menu.add(0, 0, 0, "在新窗口打开链接");
				break;
			case 8:
				menu.add(0, 0, 0, "在新窗口打开图片");
				break;
			default:
				break;
			}

		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}


	@Override
	protected void onDestroy() {
		// pageReceiver is set to null after unregistering, so a second pass through this code does
		// not unregister it again.
		if (pageReceiver != null){
			unregisterReceiver(pageReceiver);
			pageReceiver = null;
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Pending messages 0, 1 and 2 are dropped from uiRefreshHandler before the current web
		// view is destroyed.
		uiRefreshHandler.removeMessages(1);
		uiRefreshHandler.removeMessages(2);
		uiRefreshHandler.removeMessages(0);
		currentWebView.destroy();
		startUrl = null;
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_ACTION_GO only clears showStartPage; every action is reported as handled.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			showStartPage = false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			System.out.println("back");
			// Back first closes an open attachment panel and cancels its uploads; otherwise it
			// asks the page's AppJs.Win.onBack, which falls back to a Win.localBack address. Other
			// keys go to the default handling.
			if (attachmentContainer.getVisibility() == View.VISIBLE
					&& attachmentFragment != null) {
				attachmentFragment.cancelUploads();
				attachmentContainer.setVisibility(View.GONE);
			} else {
				// KitKat and later use an unencoded fallback JSON with single quotes; older
				// versions use the %22-encoded form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					currentWebView
							.loadUrl("javascript:try{AppJs.Win.onBack();}catch(e){location.href=\"http://www.baidu.com/type=AppJs&jsonObj={'action':'Win.localBack','inParam':'','outParam':{'action':'','inParam':'','callback':''},'callback':''}\";}");
				} else {
					currentWebView.loadUrl("javascript:try{AppJs.Win.onBack();}catch(e){window.location.href=\"http://app.example/type=AppJs&jsonObj={%22action%22:%22Win.localBack%22,%22inParam%22:%22%22,%22outParam%22:{%22action%22:%22%22,%22inParam%22:%22%22,%22callback%22:%22%22},%22callback%22:%22%22}\";}");
				}
				System.out.println("backend");
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		String url = newIntent.getStringExtra("url");
		turnToMailPage = newIntent.getBooleanExtra("turnToMailPage", false);
		ArrayList<String> paths = newIntent.getStringArrayListExtra("paths");
		if (paths != null) {
			paths.isEmpty();
		}

		boolean fromLogin = newIntent.getBooleanExtra("isLogin", false);
		boolean openNew = newIntent.getBooleanExtra("new", false);
		// A login intent only stores url as loginRedirectUrl and starts network location updates;
		// onResume, which follows onNewIntent, then loads the stored URL.
		if (fromLogin) {
			loginRedirectUrl = url;
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null
					&& locationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0,
						new HomeLocationListener(this));
			}
		} else {
			// Otherwise the url extra loads in a new window when the new extra is true, and in the
			// current window when it is not.
			if (openNew) {
				this.openNewWindow(null);
			}
			currentWebView.loadUrl(url);
		}

		// A valid data URI already shown in some window, compared ignoring case, switches to that
		// window; otherwise it loads in a new window, or in the current one while that is still
		// empty.
		if (newIntent.getData() != null) {
			String urlNew = newIntent.getData().toString();
			if (URLUtil.isValidUrl(urlNew)) {
				boolean flagNew = false;
				for (int i = 0; i < webViewContainer.getChildCount(); i++) {
					TitleBarWebView webView = (TitleBarWebView) webViewContainer
							.getChildAt(i);
					String currentUrl = webView.getUrl();
					if (currentUrl != null && currentUrl.equalsIgnoreCase(urlNew)) {
						currentWebView.setVisibility(View.INVISIBLE);
						currentWebView = webView;
						webView.setVisibility(View.VISIBLE);
						flagNew = true;
						break;
					}
				}
				if (!flagNew) {
					if (currentWebView.getUrl() != null) {
						openNewWindow(null);
					}
					currentWebView.loadUrl(urlNew);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (loginRedirectUrl != null) {
			showStartPage = false;
			// Windows that have no URL and are blank, other than the current one, are removed, and
			// i steps back after each removal so the child shifted into slot i is checked; e.g.
			// [A, blank B, current C] removes B and then checks C at index 1.
			for (int i = 0; i < webViewContainer.getChildCount(); i++) {
				TitleBarWebView webView = (TitleBarWebView) webViewContainer.getChildAt(i);
				String currentUrl = webView.getUrl();
				if (currentUrl != null) {
					currentUrl = currentUrl.trim();
					webViewContainer.getChildAt(i);
				} else if (webView.isBlankPage() && webView != currentWebView) {
					webViewContainer.removeViewAt(i);
					--i;
				}
			}
			// The redirect gets a fresh window unless the current one is empty, and
			// loginRedirectUrl is cleared so the redirect loads only once.
			if (currentWebView.getUrl() != null) {
				HomeActivity.this.openNewWindow(null);
			}
			currentWebView.loadUrl(loginRedirectUrl);
			loginRedirectUrl = null;
		}
		// turnToMailPage, set in onNewIntent, is consumed once here and opens a blank window when
		// the current one is in use.
		if (turnToMailPage) {
			turnToMailPage = false;
			for (int i = 0; i < webViewContainer.getChildCount(); i++) {
				TitleBarWebView webView = (TitleBarWebView) webViewContainer.getChildAt(i);
				webView.getUrl();
			}
			if (currentWebView.getUrl() != null) {
				HomeActivity.this.openNewWindow(null);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Receivers are created once and registered on every start; onStop unregisters both, so
		// registrations stay paired.
		if (this.guideReceiver == null) {
			this.guideReceiver = new HomeNetworkReceiver(this,
					(byte) 0);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.checkForGuidePages");
		registerReceiver(guideReceiver, filter);
		if (this.connectivityReceiver == null) {
			this.connectivityReceiver = new GuidePageReceiver(this,
					(byte) 0);
		}
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
		SharedPreferences settings = this.getSharedPreferences(
				"EsionHD_M", Context.MODE_APPEND);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.guideReceiver != null) {
			unregisterReceiver(this.guideReceiver);
		}
		if (this.connectivityReceiver != null) {
			unregisterReceiver(this.connectivityReceiver);
		}

		// Also cancels any alarm stored in the static alarmPendingIntent and clears the field.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (alarmPendingIntent != null) {
			alarmManager.cancel(alarmPendingIntent);
			alarmPendingIntent = null;
		}
	}

	    public final int modeNormal = 0;
	    public final int modePending = 1;
	    public final int modeDone = 2;
		/**
		 * onDestroy removes this handler's messages 0, 1 and 2.
		 */
		Handler uiRefreshHandler = new MainHandler(this);

	/**
	 * Bridge object exposed to each page as Win; the web view calls its methods off the UI thread,
	 * so view work is posted through runOnUiThread.
	 */
	final class Window {
		final HomeActivity outer = HomeActivity.this;


		@JavascriptInterface
		public final void close(final String inJson, final String param,
				final String callback) {

			// Hands callback and param to JsCallbackRunnable on the UI thread.
			outer.runOnUiThread(new JsCallbackRunnable(this, callback, param));
		}



		
		// function Window.onBack()
		@JavascriptInterface
		public final void onBack() {
			outer.runOnUiThread(new CloseOrSwitchRunnable(this));
		}
	
		//function  Window.localBack(inParam,outParam,callback)
		@JavascriptInterface
		public final void localBack(final String inParam, final String param,
				final String callback) {
			outer.runOnUiThread(new BackPressRunnable(this));

		}
		
		@JavascriptInterface
		public final void quit(final String inParam, final String param,
				final String callback) {
			outer.runOnUiThread(new ClearSessionRunnable(this, callback, param));
		}

		// function Window.newTab(inParam) 被调用
		@JavascriptInterface
		public final void newTab(final String inParam, final String param,
				final String callback) {
			try {
				JSONObject result = new JSONObject(inParam);
				JSONObject resultValue = result.optJSONObject("url");
				if (resultValue != null) {
					final String url = resultValue.optString("value");
					if (!"".equalsIgnoreCase(url))
						outer.runOnUiThread(new Runnable() {
							public void run() {
								HomeActivity.openInNewWindow(outer, url);
							}
						});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// function Window.rotate(inParam)
		@JavascriptInterface
		public final void rotate(final String in, final String param,
				final String callback) {
			try {
				// Reads {"orientation":{"value":...}}. landscape and portrait lock that
				// orientation; rotate, an empty value or a missing orientation flips the current
				// one, so a portrait screen becomes locked to landscape. Any other word changes
				// nothing.
				JSONObject inParam = new JSONObject(in);
				JSONObject resultValue = inParam.optJSONObject("orientation");
				String orientation = "rotate";//landscape、portrait、rotate
				if (resultValue != null) {
					orientation = resultValue.optString("value");
				}
				int ori = outer.getResources().getConfiguration().orientation; // 获取屏幕方向
				if(orientation != null && !orientation.isEmpty()){
					if("landscape".equalsIgnoreCase(orientation)){
						outer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}else if("portrait".equalsIgnoreCase(orientation)){
						outer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}else if("rotate".equalsIgnoreCase(orientation)){
						if (ori == Configuration.ORIENTATION_LANDSCAPE) {
							outer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}else{
							outer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					}
				}else{//默认执行
					if (ori == Configuration.ORIENTATION_LANDSCAPE) {
						outer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}else{
						outer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		
		//处理返回结果
		@JavascriptInterface
		public final void processWebJsValue(final String jsonStr) {
			// Receives the result of the pre-KitKat call built by handleJsCall and processes it on
			// the UI thread with JsInvokeRunnable.
			outer.runOnUiThread(new JsInvokeRunnable(this, jsonStr));
		}

		//获取html
		@JavascriptInterface
		public final void getHtml(String html) {
			System.out.println("html:" + html);
		}
	}

	/**
	 * Bridge object exposed as Module; the same instance is stored in jsInterfaces so activity
	 * results can reach scanCallbackFormat.
	 */
	final class Module {
		final HomeActivity activity = HomeActivity.this;



		/**
		 * Set by scan to a String.format pattern with one %s for the scanned text; null until scan
		 * is first called.
		 */
		public String scanCallbackFormat;

		@JavascriptInterface
		public final void flowGo(String jsonStr, String param, String callback) {
			// flowGo, flowBack and login all hand callback and param to JsCallRunnable on the UI
			// thread.
			activity.runOnUiThread(new JsCallRunnable(this,callback,param));
		}

		@JavascriptInterface
		public final void flowBack(String jsonStr, String param, String callback) {
			activity.runOnUiThread(new JsCallRunnable(this,callback,param));
		}

		@JavascriptInterface
		public final void loginOut(String jsonStr, String param, String callback) {
			CookieSyncManager.createInstance(activity);
			// 先要调用CookieSyncManager的静态方法CreateInstance(Context context)创建出CookieSyncMgr的实例
			CookieSyncManager.getInstance().startSync();
			// Session cookies are removed before JsCallRunnable is queued.
			CookieManager.getInstance().removeSessionCookie();
			activity.runOnUiThread(new JsCallRunnable(this,callback,param));
		}

		/**
		 * 调起流程窗口流程监视
		 */
		@JavascriptInterface
		public final void flowMonitor(String jsonStr, String param, String callback) {
			// FlowIdRunnable receives the raw JSON string, not param or callback.
			activity.runOnUiThread(new FlowIdRunnable(this,jsonStr));
		}

		// function Module.scan([outParam],inParam,callback)
		@JavascriptInterface
		public final void scan(final String jsonStr, final String param,
				final String callback) {
			// The pattern quotes the scanned text and appends param as raw script, e.g. callback
			// onScan and param {id:1} give javascript:onScan('%s',{id:1}); request code 5 is
			// handled in the final else branch of onActivityResult's result-code-3 case.
			this.scanCallbackFormat = "javascript:" + callback + "('%s'," + param + ")";
			Intent intent = new Intent(activity.context, ScannerActivity.class);
			activity.startActivityForResult(intent, 5);
		}

		// function Module.showUserInfo([outParam],inParam,callback)
		@JavascriptInterface
		public final void showUserInfo(final String jsonStr, final String param,
				final String callback) {

		}

		/**
		 * 协同咨询
		 */
		@JavascriptInterface
		public final void taskCenter(String json, String param, String callback) {
			activity.runOnUiThread(new OpenTaskCenterRunnable(this,json,callback,param));
		}
	
		/**
		 * 技术支持
		 */
		@JavascriptInterface
		public final void openTechChat(final String jsonStr, final String param, final String callback) {		
			try {
				String userId = "";
				String speakerId = "";
				String speakerName = "";
				String quaereName = "";
				String qstId = "";
				String requester = "";
				String requesterName = "";
				String jid = "";
				String status = "0";
				String msgType = "0";
				// Each key holds JSON text of its own whose value entry carries the data, e.g.
				// quaereId holding {"value":"42"} yields 42; all nine keys are required, and any
				// missing or malformed one ends in the 解析异常 toast.
				JSONObject json = new JSONObject(jsonStr);
				qstId  = json.getString("quaereId");
				JSONObject qstIdValue = new JSONObject(qstId);
				qstId = qstIdValue.getString("value");
				String sessionId  = json.getString("sessionId");
				JSONObject sessionIdValue = new JSONObject(sessionId);
				sessionId = sessionIdValue.getString("value");
				String responder  = json.getString("responder");
				JSONObject responderValue = new JSONObject(responder);
				speakerId = responderValue.getString("value");
				String responderName  = json.getString("respondername");
				JSONObject responderNameValue = new JSONObject(responderName);
				speakerName = responderNameValue.getString("value");
				String getRequester  = json.getString("requester");
				JSONObject getRequesterValue = new JSONObject(getRequester);
				requester = getRequesterValue.getString("value");
				String getRequesterName  = json.getString("requestername");
				JSONObject getRequesterNameValue = new JSONObject(getRequesterName);
				requesterName = getRequesterNameValue.getString("value");
				String getMsgType  = json.getString("status");
				JSONObject inMsgType = new JSONObject(getMsgType);
				msgType = inMsgType.getString("value");
				String contentNoConfirm  = json.getString("contentNoConfirm");
				JSONObject contentConfirm = new JSONObject(contentNoConfirm);
				contentNoConfirm = contentConfirm.getString("value");
				String quaereval  = json.getString("quaerename");
				JSONObject getquaereval = new JSONObject(quaereval);
				quaereName = getquaereval.getString("value");

				// An empty sessionId starts CreateChatTask on the thread pool; otherwise the chat
				// opens directly, with the session turned into a user jid by ChatUtils.toUserJid.
				if (sessionId.isEmpty()) {
					new CreateChatTask(activity, qstId, requester, requesterName, quaereName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					jid = ChatUtils.toUserJid(sessionId);
					Intent intent = new Intent(activity.context,TechChatActivity.class);
					intent.putExtra("user", jid);// 聊天的jid 
			    	intent.putExtra("quaereId", qstId);			//课题Id
			    	intent.putExtra("name", requester);			//提问用户ID
			    	intent.putExtra("nick", requesterName);		//提问人姓名
			    	intent.putExtra("status", msgType);
			    	intent.putExtra("userType", 0);
			    	intent.putExtra("quaereName", quaereName); 	//课题标题
			    	activity.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(activity.context, "解析异常");
			}
		}

		/**
		 * 技术问答
		 */
		@JavascriptInterface
		public final void askTechQuestion(final String jsonStr, final String param, final String callback) {		
			try {
				String userId = "";
				String userName = "";
				String classificationId = "";
				// Reads userid, username and gwid the same nested way; an empty username or gwid
				// shows 获取数据失败, and OpenQuestionActivity receives the username as responder and
				// the gwid value as name.
				JSONObject json = new JSONObject(jsonStr);
				String getClassificationId  = json.getString("userid");
				JSONObject getClassificationIdValue = new JSONObject(getClassificationId);
				userId = getClassificationIdValue.getString("value");
				String getUserName  = json.getString("username");
				JSONObject getUserNameValue = new JSONObject(getUserName);
				userName = getUserNameValue.getString("value");
				String getUserId  = json.getString("gwid");
				JSONObject getTechId = new JSONObject(getUserId);
				classificationId = getTechId.getString("value");
				if(userName ==null || userName.isEmpty() || classificationId ==null || classificationId.isEmpty()){
					ToastUtil.show(activity.context, "获取数据失败");
					return;
				}
				Intent intent = new Intent(activity.context,OpenQuestionActivity.class);
				intent.putExtra("responder", userName);
				intent.putExtra("name", classificationId);
				activity.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(activity.context, "解析异常");
			}
		}

		// function Module.login(outParam,inParam(loginParam),callback)
		@JavascriptInterface
		public final void login(String jsonStr, final String param,
				final String callback) {

			try {
				// The JSON is only parsed; a parse failure is printed and the callback still runs.
				JSONObject result = new JSONObject(jsonStr);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			activity.runOnUiThread(new JsCallRunnable(this,callback,param));
		}
	}

	final class File {
		final HomeActivity activity = HomeActivity.this;


	
		@JavascriptInterface
		public final void browse(String json, String param, String callback) {
			// Passes the raw JSON to ImagePreviewRunnable on the UI thread.
			activity.runOnUiThread(new ImagePreviewRunnable(this,json));
		}

		@JavascriptInterface
		public final void fileClose(String inParam, String param, String callback) {
			activity.runOnUiThread(new FileCallbackRunnable(this));
		}

		@JavascriptInterface
		public final void upload(String in, String param, String callback) {
			try {
				// uploadType is a JSON array encoded inside a value string. style record sends the
				// same arguments to uploadExt, and a missing style falls back to attach.
				JSONObject inParam = new JSONObject(in);
			
				String uploadTypeJson = inParam.getJSONObject("uploadType").getString("value");
				JSONArray uploadType = new JSONArray(uploadTypeJson);
				System.out.println(inParam.toString()+"\nja:"+uploadType.toString());
				String style = "";
				try {
					style = inParam.getJSONObject("style").getString("value");
				} catch (JSONException e) {
					e.printStackTrace();
					style = "attach";
				}
				if("record".equalsIgnoreCase(style)){
				
					uploadExt(in, param, callback);
				}else{
				
					// uploadPath is stored on the activity for onClickAttachment; the remaining
					// keys are required, so one missing key aborts with a printed JSONException
					// and no panel setup.
					activity.uploadPath  = inParam.getJSONObject("uploadPath").getString("value");
					String uploadParam = inParam.getJSONObject("uploadParam").getString("value");
					String callerValue = inParam.getJSONObject("caller").getString("value");
					String uscreen = inParam.getJSONObject("colorStyle").getString("value");
					String suffixJson = inParam.getJSONObject("suffix").getString("value");
					int maxFiles = inParam.getJSONObject("maxCount").getInt("value");
					int maxFileSize = inParam.getJSONObject("fileSize").getInt("value");
					JSONObject existFiles = inParam.getJSONObject("existingFile");
					String lookPath = inParam.getJSONObject("lookPath").getString("value");
					String steamKey = inParam.getJSONObject("steamKey").getString("value");
					int readonly = inParam.getJSONObject("readonly").getInt("value");
					boolean flowView = true;
					// visible defaults to true when absent; when present, only the value 1 gives
					// true.
					if(inParam.optJSONObject("visible")!=null){
						flowView = inParam.optJSONObject("visible").optInt("value")==1?true:false;
					}
				
					activity.runOnUiThread(new AttachmentSetupRunnable(this,uscreen,flowView,readonly,callback,param,existFiles,
							lookPath,maxFiles,maxFileSize,uploadParam,steamKey,suffixJson,uploadType));
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public final void uploadExt(String in, String param, String callback) {
			try {
				JSONObject inParam = new JSONObject(in);
			
				String uploadTypeJson = inParam.getJSONObject("uploadType").getString("value");
				JSONArray uploadType = new JSONArray(uploadTypeJson);
			
				activity.uploadPath  = inParam.getJSONObject("uploadPath").getString("value");
				String uploadParam = inParam.getJSONObject("uploadParam").getString("value");
				String callerValue = inParam.getJSONObject("caller").getString("value");
				String uscreen = inParam.getJSONObject("colorStyle").getString("value");
				String suffixJson = inParam.getJSONObject("suffix").getString("value");
				int maxFiles = inParam.getJSONObject("maxCount").getInt("value");
				int maxFileSize = inParam.getJSONObject("fileSize").getInt("value");
				JSONObject existFiles = inParam.getJSONObject("existingFile");
				String lookPath = inParam.getJSONObject("lookPath").getString("value");
				String steamKey = inParam.getJSONObject("steamKey").getString("value");
				int readonly = inParam.getJSONObject("readonly").getInt("value");
				boolean flowView = true;
				if(inParam.optJSONObject("visible")!=null){
					flowView = inParam.optJSONObject("visible").optInt("value")==1?true:false;
				}
				// Needs the same required keys as upload, plus an optional toggle whose value 1
				// turns parameterAutoKey on; when absent it stays false.
				boolean parameterAutoKey = false;
				if(inParam.optJSONObject("toggle")!=null){
					parameterAutoKey = inParam.optJSONObject("toggle").optInt("value")==1?true:false;
				}
			
				activity.runOnUiThread(new AttachmentSetupWithNameRunnable(this,uscreen,flowView,readonly,parameterAutoKey,callback,
						param,existFiles,lookPath,maxFiles,maxFileSize,uploadParam,steamKey,suffixJson,uploadType));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** The page's "esionPTA" object: the menu's 源代码 calls showTheHTMLCode. */
	final class Pta {
		@JavascriptInterface
		public final void showTheHTMLCode() {
			// Queued with runOnUiThread because bridge calls arrive off the UI thread.
			runOnUiThread(new PageSourceTask(HomeActivity.this));
		}
	}

	final class Exam {
		/**
		 * Each method answers by loading javascript:callback(param,response), e.g. callback done
		 * with an empty param gives javascript:done(null,{...}); param must be non-null, and a
		 * null callback skips the answer.
		 */
		final HomeActivity activity = HomeActivity.this;


		@JavascriptInterface
		public final void delete(final String jsonStr, final String param,
				final String callback) {

			String opParam = "null";
			if (!param.isEmpty()) {
				opParam = param;
			}
			String response = null;
			try {
				ExamEntity exam = new ExamEntity();
				JSONObject json = new JSONObject(jsonStr);
				// Only fExamId, fUserId and fQsId are read; optString turns a missing key into an
				// empty string.
				exam.setfExamId(json.optString("fExamId"));
				exam.setfUserId(json.optString("fUserId"));
				exam.setfQsId(json.optString("fQsId"));
				response = activity.database.deleteExam(exam);
				if (callback != null) {
					activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
							+ "," + response + ")");
				}
			} catch (Exception e) {
				if (callback != null) {
					// Any failure, whether parsing or database, answers with JsonResponse.build
					// code 003 and the exception message prefixed with the operation's name.
					response = JsonResponse.build("003", "考试删除："+e.getMessage()); // 生成错误的JSON字符串
					activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
							+ "," + response + ")");
				}
			}
		}

		@JavascriptInterface
		public final void insert(final String jsonStr, final String param,
				final String callback) {

			String opParam = "null";
			if (!param.isEmpty()) {
				opParam = param;
			}
			String response = null;
			try {
				Gson gson = new Gson();
				// The whole JSON is mapped onto ExamEntity by Gson using ExamTypeToken's type;
				// saveExam's return value becomes the response.
				ExamEntity exam  = gson.fromJson(jsonStr, new ExamTypeToken(this).getType());
				response = activity.database.saveExam(exam); // 插入考试记录信息到数据库
						if (callback != null) {
							activity.currentWebView.loadUrl("javascript:" + callback + "("
									+ opParam + "," + response + ")");
						}
			} catch (Exception e) {
				if (callback != null) {
					response = JsonResponse.build("003", "考试插入："+e.getMessage()); // 生成错误的JSON字符串
					activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
							+ "," + response + ")");
				}
			}
		}

	

		@JavascriptInterface
		public final void query(final String jsonStr, final String param,
				final String callback) {

			String opParam = "null";
			if (!param.isEmpty()) {
				opParam = param;
			}
			String response = null;
			try {
				ExamEntity exam = new ExamEntity();
				JSONObject json = new JSONObject(jsonStr);
				exam.setfExamId(json.optString("fExamId"));
				exam.setfUserId(json.optString("fUserId"));
				exam.setfQsId(json.optString("fQsId"));
				// Matches on the same three ids as delete and returns the JSON text from
				// getExamsJson as the response.
				response = activity.database.getExamsJson(exam); // 从数据库中查询考试记录
				if (callback != null) {
					activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
							+ "," + response + ")");
				}
			} catch (Exception e) {
				if (callback != null) {
					response = JsonResponse.build("003", "考试查询："+e.getMessage()); // 生成错误的JSON字符串
					activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
							+ "," + response + ")");
				}
			}

		}
	}
}
