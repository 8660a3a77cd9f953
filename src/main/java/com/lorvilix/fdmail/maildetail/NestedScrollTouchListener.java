/*
 * Lets the mail body web view take drags while the outer scroll view is at its top, by asking the
 * web view's parent not to intercept move events; returning false leaves the event to normal
 * handling.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.MotionEvent;
import android.view.View;

final class NestedScrollTouchListener implements View.OnTouchListener {
	final MailDetailActivity activity;
	
	NestedScrollTouchListener(MailDetailActivity activity1) {
		activity = activity1;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_MOVE:
			if (activity.scrollView.getScrollY() == 0) {
				activity.contentWebView.getParent()
						.requestDisallowInterceptTouchEvent(true);
			}
		}
		return false;
	}
}
