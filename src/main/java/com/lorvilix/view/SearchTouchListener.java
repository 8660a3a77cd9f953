package com.lorvilix.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the search field widens it over the address field and shows the switch button that
 * brings both back.
 */
final class SearchTouchListener implements View.OnTouchListener {

	final TitleBar titleBar;

	SearchTouchListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			titleBar.urlEdit.setVisibility(View.GONE);
			titleBar.switchButton.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
