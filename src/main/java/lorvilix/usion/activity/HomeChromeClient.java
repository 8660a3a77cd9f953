/*
 * Routes a WebView's browser-chrome callbacks into HomeActivity: it manages the set of windows
 * held in activity.webViewContainer, shows native dialogs for JavaScript alert, confirm and
 * prompt, drives the title bar's progress bar, favicon and title, and plays HTML5 video full
 * screen. Creating and closing windows both change activity.currentWebView, and closing then
 * refreshes the window labels, gallery, page indicator and count to match the container. Each
 * dialog passes its JsResult to small listener classes that confirm or cancel it. Before each
 * title bar update, the title bar is located by a lookup that depends on the Android version.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import lorvilix.usion.core.Global;

import com.lorvilix.view.TitleBarWebView;

final class HomeChromeClient extends
		WebChromeClient {
	/**
	 * Callback from the most recent onShowCustomView; it is null until a custom view has been
	 * shown, and onHideCustomView invokes it.
	 */
	CustomViewCallback customViewCallback;
	final HomeActivity activity;

	HomeChromeClient(
			HomeActivity homeActivity) {
		activity = homeActivity;
	}

	/**
	 * Removes the closed WebView from the container and picks a neighbour to show. If it was the
	 * only window and had a page loaded, a fresh blank window is swapped in instead. Every window
	 * widget is then synced with the container.
	 */
	public final void onCloseWindow(
			WebView webview) {
		super.onCloseWindow(webview);
		int i = activity.webViewContainer
				.indexOfChild(webview);
		// A view that is not in the container (index -1) is ignored.
		if (i == -1) {
			return;
		}
		// With two or more windows, the closed one is simply removed and a neighbour becomes
		// current.
		if (activity.webViewContainer
				.getChildCount() != 1) {
			activity.lastWebView = (TitleBarWebView) activity.webViewContainer
					.getChildAt(i);
			activity.lastWebView
					.setVisibility(View.GONE);
			activity.webViewContainer
					.removeView(activity.lastWebView);
			// After removal, the views after i shift down by one. If i now equals the count, the
			// last window was closed and its left neighbour is shown: with 3 windows, closing
			// index 2 shows index 1, while closing index 0 shows the former index 1, which is now
			// at 0.
			if (i == activity.webViewContainer
					.getChildCount()) {
				if (activity.webViewContainer
						.getChildCount() != 0) {
					activity.currentWebView = (TitleBarWebView) activity.webViewContainer
							.getChildAt(i - 1);
				}
			} else {
				activity.currentWebView = (TitleBarWebView) activity.webViewContainer
						.getChildAt(i);
			}
		} else if (activity.currentWebView
				.getUrl() != null) {
			// Closing the last loaded window: replace it with a fresh blank one
			activity.lastWebView = (TitleBarWebView) activity.webViewContainer
					.getChildAt(i);
			activity.lastWebView
					.setVisibility(View.GONE);
			activity.webViewContainer
					.removeView(activity.lastWebView);
			final com.lorvilix.view.TitleBar titlebar = new com.lorvilix.view.TitleBar(
					activity);
			activity.currentWebView = TitleBarWebView
					.create(activity);
			activity.currentWebView
					.setWebChromeClient(activity.chromeClient);
			activity.currentWebView
					.setWebViewClient(activity.webClient);
			activity.currentWebView
					.addJavascriptInterface(
							activity.new Window(),
							"Win");
			final HomeActivity.Module module = activity.new Module();
			activity.currentWebView
					.addJavascriptInterface(
							module,
							"Module");
			// Keyed per WebView, so each window's Module object can be found by the view's
			// hashCode.
			activity.jsInterfaces.put("Module" + activity.currentWebView.hashCode(), module);
			activity.currentWebView
					.addJavascriptInterface(
							activity.new File(),
							"File");
			titlebar.setWebView(activity.currentWebView);
			activity.currentWebView
					.setTitleBar(titlebar);
			activity.webViewContainer
					.addView(activity.currentWebView);
			activity
					.registerForContextMenu(activity.currentWebView);
		}
		// A single window with no URL is neither removed nor replaced, and reaches this point
		// unchanged.
		activity.currentWebView
				.setVisibility(View.VISIBLE);
		final String url = activity.currentWebView
				.getUrl();
		// The label prefix is i + 1, where i is the closed window's index, so closing index 2
		// gives 3. A null URL means a blank page, shown as about:blank with the home label.
		if (url == null) {
			activity.windowNameLabel
					.setText("about:blank");
			activity.newWindowLabel.setText(
					(new StringBuilder(
							String.valueOf(i + 1)))
							.append("、首页")
							.toString());
		} else {
			final String title = activity.currentWebView
					.getTitle();
			activity.windowNameLabel
					.setText(url);
			activity.newWindowLabel.setText(
					(new StringBuilder(
							String.valueOf(i + 1)))
							.append("、")
							.append(title)
							.toString());
		}
		// The gallery selection and indicator come from the current view's index in the container,
		// so they must run after the removal and insertion above.
		activity.windowAdapter
				.notifyDataSetChanged();
		activity.windowGallery
				.setSelection(activity.webViewContainer
						.indexOfChild(activity.currentWebView));
		activity.windowIndicator
				.setPageCount(activity.webViewContainer
						.getChildCount());
		activity.windowIndicator
				.setCurrentIndex(activity.webViewContainer
						.indexOfChild(activity.currentWebView));
		activity.windowIndicator
				.invalidate();
		activity.windowCountView
				.setText(String
						.valueOf(activity.webViewContainer
								.getChildCount()));
		// A window still without a URL, such as the fresh one created above, loads the home page.
		if (activity.currentWebView.getUrl() == null) {
			activity.currentWebView.loadHomePage();
		}
	}

	/**
	 * Opens the window a page asks for as a new window, unless 9 are already open. Returning false
	 * after the toast declines the request. Otherwise the new view is set on the WebViewTransport
	 * and the message is sent, which is how WebView hands the new window to the page.
	 */
	public final boolean onCreateWindow(
			WebView webview, boolean isDialog,
			boolean isUserGesture, Message message) {
		final WebView.WebViewTransport webviewtransport = (WebView.WebViewTransport) message.obj;
		if (activity.webViewContainer
				.getChildCount() == 9) {
			Toast.makeText(activity, "最多开启9个窗口",
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			activity.openNewWindow(null);
		}
		// activity.currentWebView is read after openNewWindow, so the transport receives whichever
		// view that call left current.
		webviewtransport
				.setWebView(activity.currentWebView);
		message.sendToTarget();
		return true;
	}

	/**
	 * Tells the WebView that its full-screen view is gone; VideoCompletionListener calls this when
	 * playback ends.
	 */
	public final void onHideCustomView() {
		super.onHideCustomView();
		if (customViewCallback != null) {
			customViewCallback
					.onCustomViewHidden();
		}
	}

	/**
	 * Shows a page's alert() as a native dialog and returns true so the default dialog is not
	 * used. The page waits until OK confirms the JsResult or cancelling the dialog cancels it.
	 */
	public final boolean onJsAlert(
			WebView webview, String url,
			String message, JsResult jsresult) {
		// Any open progress dialog is dismissed and cleared first so it does not stay over the
		// alert.
		if (activity.progressDialog != null) {
			activity.progressDialog
					.dismiss();
			activity.progressDialog = null;
		}
		(new AlertDialog.Builder(activity))
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定",
						new AlertOkClickListener(
								this, jsresult))
				.setOnCancelListener(
						new AlertCancelListener(
								this,
								jsresult))
				.create().show();
		return true;
	}

	public final boolean onJsBeforeUnload(
			WebView webview, String url,
			String message, JsResult jsresult) {
		return super.onJsBeforeUnload(webview,
				url, message, jsresult);
	}

	/**
	 * Shows confirm() natively. The negative button confirms, while the positive button and
	 * cancelling the dialog both cancel, so confirm() returns true only through the negative
	 * button.
	 */
	public final boolean onJsConfirm(
			WebView webview, String url,
			String message, JsResult jsresult) {
		(new AlertDialog.Builder(activity))
				.setTitle("提示")
				.setMessage(message)
				.setNegativeButton(
						"确定",
						new ConfirmOkClickListener(
								this, jsresult))
				.setPositiveButton(
						"取消",
						new ConfirmCancelClickListener(
								this, jsresult))
				.setOnCancelListener(
						new ConfirmCancelListener(
								this,
								jsresult))
				.create().show();
		return true;
	}

	/**
	 * Shows prompt() with a custom layout: the message goes in prompt_text and the default value
	 * is preset in prompt_edit. The negative button confirms with the typed text through
	 * PromptConfirmClickListener; the positive button or cancelling the dialog cancels.
	 */
	public final boolean onJsPrompt(
			WebView webview, String url,
			String message, String defaultValue,
			JsPromptResult jspromptresult) {
		final View layout = LayoutInflater
				.from(activity).inflate(
						R.layout.javascript_prompt_dialog,
						null);
		((TextView) layout
				.findViewById(R.id.prompt_text))
				.setText(message);
		((EditText) layout
				.findViewById(R.id.prompt_edit))
				.setText(defaultValue);
		(new AlertDialog.Builder(activity))
				.setTitle(R.string.javascript_prompt_title)
				.setView(layout)
				.setNegativeButton(
						R.string.dialog_ok,
						new PromptConfirmClickListener(
								this, layout,
								jspromptresult))
				.setPositiveButton(
						R.string.cancel,
						new PromptCancelClickListener(
								this,
								jspromptresult))
				.setOnCancelListener(
						new PromptCancelDialogListener(
								this,
								jspromptresult))
				.show();
		return true;
	}

	/**
	 * Finds the title bar and mirrors the page's load progress on its progress bar.
	 */
	public final void onProgressChanged(
			WebView webview, int newProgress) {
		// The title bar is held by the activity on API 19+, otherwise it is embedded in the WebView
		com.lorvilix.view.TitleBar titlebar = null;
		if (Build.VERSION.SDK_INT >= 19) {
			titlebar = activity.titleBar;
		} else if (Build.VERSION.SDK_INT < 16) {
			// Below API 16 the title bar is a direct child of the WebView; the first TitleBar
			// child is used, and titlebar stays null if there is none.
			int childCount = webview.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View child = webview
						.getChildAt(j);
				if (child instanceof com.lorvilix.view.TitleBar) {
					titlebar = (com.lorvilix.view.TitleBar) child;
					break;
				}
			}

		} else {
			// On API 16 to 18 the title bar must be the first child of the WebView's first child,
			// a FrameLayout; the casts throw ClassCastException if the views differ. The bar is
			// hidden here when Global.showTitleBar is off.
			View view = ((FrameLayout) webview
					.getChildAt(0)).getChildAt(0);
			titlebar = (com.lorvilix.view.TitleBar) view;
			if (!Global.showTitleBar) {
				titlebar.setVisibility(View.GONE);
			}
		}
		if (titlebar != null
				&& (titlebar instanceof com.lorvilix.view.TitleBar)) {
			ProgressBar progressbar = titlebar
					.getProgressBar();
			// Below 100 the bar shows the value, so 45 shows 45; at 100 the bar is reset to 0 and
			// hidden, and the next load starts from an empty bar.
			if (newProgress < 100) {
				progressbar
						.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			} else {
				progressbar.setProgress(0);
				progressbar
						.setVisibility(View.GONE);
			}
		}
		super.onProgressChanged(webview, newProgress);
	}

	/**
	 * Puts the page's favicon at the left of the title bar's URL field, using the same
	 * version-based title bar lookup as onProgressChanged.
	 */
	public final void onReceivedIcon(
			WebView webview, Bitmap bitmap) {
		super.onReceivedIcon(webview, bitmap);
		com.lorvilix.view.TitleBar titlebar = null;
		if (Build.VERSION.SDK_INT >= 19) {
			titlebar = activity.titleBar;
		} else if (Build.VERSION.SDK_INT < 16) {
			int i = webview.getChildCount();
			for (int j = 0; j < i; j++) {
				View view = webview
						.getChildAt(j);
				if (view instanceof com.lorvilix.view.TitleBar) {
					titlebar = (com.lorvilix.view.TitleBar) view;
					break;
				}
			}
		} else {
			View child = ((FrameLayout) webview
					.getChildAt(0)).getChildAt(0);
			titlebar = (com.lorvilix.view.TitleBar) child;
			if (!Global.showTitleBar) {
				titlebar.setVisibility(View.GONE);
			}
		}
		if (titlebar != null
				&& (titlebar instanceof com.lorvilix.view.TitleBar)) {
			BitmapDrawable bitmapdrawable = new BitmapDrawable(
					bitmap);
			titlebar.getUrlEdit()
					.setCompoundDrawablesWithIntrinsicBounds(
							bitmapdrawable,
							null,
							null,
							null);
		}
	}

	/**
	 * Writes the page title into the title bar's search field, found the same way as in
	 * onProgressChanged; on API 16 to 18 the bar is also hidden here when Global.showTitleBar is
	 * off.
	 */
	public final void onReceivedTitle(
			WebView webview, String title) {
		super.onReceivedTitle(webview, title);
		com.lorvilix.view.TitleBar titlebar = null;
		if (Build.VERSION.SDK_INT >= 19) {
			titlebar = activity.titleBar;
		} else if (Build.VERSION.SDK_INT < 16) {
			int childCount = webview.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View view = webview
						.getChildAt(j);
				if (view instanceof com.lorvilix.view.TitleBar) {
					titlebar = (com.lorvilix.view.TitleBar) view;
					break;
				}
			}
		} else {
			View child = ((FrameLayout) webview
					.getChildAt(0)).getChildAt(0);
			titlebar = (com.lorvilix.view.TitleBar) child;
			if (!Global.showTitleBar) {
				titlebar.setVisibility(View.GONE);
			}
		}
		if (titlebar != null
				&& (titlebar instanceof com.lorvilix.view.TitleBar)) {
			titlebar.getSearchEdit().setText(title);
		}
	}

	/**
	 * Handles HTML5 video: when the custom view is a FrameLayout whose focused child is a
	 * VideoView, that VideoView is moved into activity.contentFrame with a loading animation as
	 * background and started. For any other custom view, only the callback is stored.
	 */
	public final void onShowCustomView(
			View view, CustomViewCallback customviewcallback) {
		super.onShowCustomView(view,
				customviewcallback);
		customViewCallback = customviewcallback;
		if (view instanceof FrameLayout) {
			FrameLayout framelayout = (FrameLayout) view;
			if (framelayout
					.getFocusedChild() instanceof VideoView) {
				VideoView videoview = (VideoView) framelayout
						.getFocusedChild();
				// The VideoView must leave its FrameLayout before contentFrame can add it, because
				// a view can have only one parent.
				framelayout
						.removeView(videoview);
				videoview
						.setBackgroundResource(R.drawable.video_loading_anim);
				final AnimationDrawable ad = (AnimationDrawable) videoview
						.getBackground();
				// The animation starts from a posted Runnable, which runs after this method has
				// added the view to contentFrame.
				videoview
						.post(new AnimationStarter(
								this, ad));
				activity.contentFrame
						.addView(videoview);
				// The completion and error listeners both remove the view from contentFrame again;
				// the completion listener also calls onHideCustomView.
				videoview
						.setOnCompletionListener(new VideoCompletionListener(
								this,
								videoview));
				videoview
						.setOnErrorListener(new VideoErrorListener(
								this,
								videoview));
				if (!videoview.isPlaying()) {
					videoview.start();
				}
			}
		}
	}
}
