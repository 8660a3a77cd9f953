package com.lorvilix.view;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.R;

/**
 * 头部URL、搜索栏组件
 * 
 * 
 */
public class TitleBar extends LinearLayout implements TextView.OnEditorActionListener {

	private Context context;

	EditText urlEdit, searchEdit;
	private WebView webView;

	private ProgressBar progressBar;

	ImageButton switchButton;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TitleBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.address_bar, null);
		urlEdit = (EditText) view.findViewById(R.id.url_edit);
		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		switchButton = (ImageButton) view.findViewById(R.id.url_switch);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

		urlEdit.setOnEditorActionListener(this);
		searchEdit.setOnEditorActionListener(this);
		urlEdit.setOnTouchListener(new UrlTouchListener(this));
		searchEdit.setOnTouchListener(new SearchTouchListener(this));
		switchButton.setOnClickListener(new SwitchClickListener(this));
		// The view is added with full width and wrapped height, since it was inflated without a
		// parent.
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

	}

	/** 调用百度搜索 */
	final void searchBaidu() {
		// Empty input, or input equal to the page title, is ignored. Otherwise it is encoded and
		// appended to the search URL.
		String url = searchEdit.getText().toString();
		// If the page title is null, equalsIgnoreCase returns false, so only the blank test can
		// stop the search. The untrimmed text is what gets encoded.
		if (url.trim().equalsIgnoreCase(webView.getTitle())
				|| url.trim().equals("")) {
			return;
		}
		url = "http://wap.baidu.com/s?word=" + Uri.encode(url);
		webView.loadUrl(url);
	}

	/** 地址加载URL，或者调用百度搜索 */
	final void loadUrlOrSearch() {
		String url = urlEdit.getText().toString();
		if (url.trim().equalsIgnoreCase(webView.getUrl()) || url.equals("")
				|| url.equals("http://")) {
			return;
		}
		if (URLUtil.isValidUrl(url)) {
			webView.loadUrl(url);
		} else if (Patterns.WEB_URL.matcher(url.trim()).matches()) {
			webView.loadUrl("http://" + url.trim());
		} else {
			// Input that falls through is sent as a search query, encoded like searchBaidu's.
			url = "http://wap.baidu.com/s?word=" + Uri.encode(url);
			webView.loadUrl(url);
		}
	}

	/** 还原搜索样式 */
	public final void restoreTitleMode() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden for whichever field the input method is serving.
		if (imm.isActive(searchEdit)) {
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		} else if (imm.isActive(urlEdit)) {
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
		switchButton.setVisibility(View.GONE);
		urlEdit.setVisibility(View.VISIBLE);
		searchEdit.setVisibility(View.VISIBLE);

		urlEdit.clearFocus();
		searchEdit.clearFocus();
	}

	/**
	 * The TitleBarWebView is stored as a plain WebView, and both load methods use it.
	 */
	public final void setWebView(TitleBarWebView webView) {
		this.webView = webView;
	}

	/**
	 * @return the urlEdit
	 */
	public final EditText getUrlEdit() {
		return urlEdit;
	}

	/**
	 * @return the searchEdit
	 */
	public final EditText getSearchEdit() {
		return searchEdit;
	}

	/**
	 * @return the progressBar
	 */
	public final ProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Go action acts, and the field id picks the URL path or the search path.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			if (v.getId() == R.id.url_edit) {
				loadUrlOrSearch();
			}
			if (v.getId() == R.id.search_edit) {
				searchBaidu();
			}
			restoreTitleMode();
		}
		// Returning false reports the action as not handled.
		return false;
	}

}
