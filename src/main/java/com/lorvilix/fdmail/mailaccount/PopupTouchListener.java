/*
 * Makes the search popup focusable while its list is pressed and non-focusable again after
 * release, so the rest of the time the search field keeps the keyboard.
 */
package com.lorvilix.fdmail.mailaccount;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
	
	final MailAccountActivity activity;

	PopupTouchListener(MailAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// the popup takes focus only while the list is being touched
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.popupWindow.setFocusable(true);
			activity.popupWindow.update();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.popupWindow.setFocusable(false);
			// The update that applies the non-focusable state runs 300 ms after release, through
			// PopupUpdateRunnable.
			v.postDelayed(new PopupUpdateRunnable(this), 300);
		}
		// Returning false leaves the event to the list, so scrolling and item clicks still work.
		return false;
	}
}
