/*
 * Treats a touch on the confirm view as a click: onClickOk runs for each touch event delivered,
 * and returning false leaves the event unconsumed.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.MotionEvent;
import android.view.View;

/**
 * 确认OnTouchListener
 * 
 */
final class ConfirmOnTouchListener implements View.OnTouchListener {
	final MailReceiverCarbonCopyActivity activity;

	ConfirmOnTouchListener(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity) {
		this.activity = mailReceiverCarbonCopyActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		view.performClick();
		activity.onClickOk(view);
		return false;
	}
}
