/*
 * Scrolls the activity's ScrollView with id scrollView2 to its top; that id must belong to a
 * ScrollView or the cast fails.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import android.widget.ScrollView;

import com.lorvilix.fdmail.R;

final class ScrollToTopRunnable implements Runnable {
	
	final MailComposeActivity activity;
	
	ScrollToTopRunnable(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final void run() {
		((ScrollView) activity.findViewById(R.id.scrollView2))
				.fullScroll(View.FOCUS_UP);
	}

}
