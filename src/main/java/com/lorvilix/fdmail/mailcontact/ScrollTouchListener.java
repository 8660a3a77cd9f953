package com.lorvilix.fdmail.mailcontact;

import android.view.MotionEvent;
import android.view.View;

/** While the chosen-contacts strip is dragged, its parents keep their hands off the touch. */
final class ScrollTouchListener implements View.OnTouchListener {
	final MailContactActivity activity;

	ScrollTouchListener(MailContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}
}
