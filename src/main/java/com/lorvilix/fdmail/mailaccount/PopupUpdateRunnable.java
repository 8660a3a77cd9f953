/*
 * Calls update on the search popup so its current focusable setting takes effect;
 * PopupTouchListener schedules this after a touch ends.
 */
package com.lorvilix.fdmail.mailaccount;

final class PopupUpdateRunnable implements Runnable {
	
	final PopupTouchListener touchListener;

	PopupUpdateRunnable(PopupTouchListener touchListener2) {
		super();
		this.touchListener = touchListener2;
	}

	@Override
	public final void run() {
		touchListener.activity.popupWindow.update();
	}
}
