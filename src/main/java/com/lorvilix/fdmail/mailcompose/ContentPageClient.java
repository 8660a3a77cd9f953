/*
 * Once a page loads, it runs a script that waits 500 ms and then passes the height and inner HTML
 * of the element 'fdmailContent' to the JavaScript interface registered as HTMLOUT.
 */
package com.lorvilix.fdmail.mailcompose;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentPageClient extends WebViewClient {
	
	final MailComposeActivity activity;
	
	ContentPageClient(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.loadUrl("javascript:window.setTimeout(function(){window.HTMLOUT.getContentHeight(document.getElementById('fdmailContent').offsetHeight);HTMLOUT.getContent(document.getElementById('fdmailContent').innerHTML);},500);");
	}

}
