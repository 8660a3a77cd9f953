package com.lorvilix.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the address field widens it over the search field and shows the switch button that
 * brings both back.
 */
final class UrlTouchListener implements View.OnTouchListener {

	final TitleBar titleBar;

	UrlTouchListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			titleBar.searchEdit.setVisibility(View.GONE);
			titleBar.switchButton.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
