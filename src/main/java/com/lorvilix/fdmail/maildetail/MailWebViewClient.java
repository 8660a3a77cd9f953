/*
 * Drives the mail body WebView: links open through the helper's separate web view, and the
 * progress bar is shown from page start to finish. A guide overlay is built once, and the rendered
 * content height is reported back through JavaScript.
 */
package com.lorvilix.fdmail.maildetail;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.github.amlcurran.showcaseview.ShowcaseViewBuilder;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * 邮件正文加载的处理类
 */
final class MailWebViewClient extends WebViewClient {

	final MailDetailActivity activity;

	MailWebViewClient(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		MailOpsHelper.openWebView(activity.context, url);
		// Returning true keeps the mail WebView itself from navigating away from the message.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
		// showcaseView is stored on the activity, so later page loads skip building the guide.
		if(activity.showcaseView==null){
			// 新手指导视图
			ViewTarget target = new ViewTarget(R.id.fastRecordCheckBox,activity);
			ShowcaseViewBuilder builder = new ShowcaseViewBuilder(activity);
			activity.showcaseView = builder
					.setTarget(target).setBlocksTouches(false).hideOnTouchOutside(false)
					.setImageAtOwnSize(R.drawable.mail_showcase_menu_tip)
					.singleShot(4L).build();
			activity.showcaseView.moveToTarget();
			activity.showcaseView.show();
		}
		// After 500 ms the page passes the offsetHeight of element fdmailContent to
		// getContentWidth on the HTMLOUT JavaScript interface, which has to be registered on this
		// WebView.
		view.loadUrl("javascript:window.setTimeout(function(){"
				+ "window.HTMLOUT.getContentWidth"
				+ "(document.getElementById('fdmailContent').offsetHeight);},500);");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.emptyView).setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}
}
