/*
 * Sends every link navigation inside the WebView to MailOpsHelper.openWebView; returning true
 * stops the WebView from loading the URL itself.
 */
package com.lorvilix.fdmail.mailcompose;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvilix.fdmail.action.MailOpsHelper;

final class LinkOpenClient extends WebViewClient {
	
	final MailComposeActivity activity;
	
	LinkOpenClient(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		MailOpsHelper.openWebView(activity.context, url);
		return true;
	}

}
