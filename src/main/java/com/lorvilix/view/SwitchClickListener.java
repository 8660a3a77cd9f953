package com.lorvilix.view;

import android.view.View;

/**
 * The switch button puts the address and search fields back side by side.
 */
final class SwitchClickListener implements View.OnClickListener {

	final TitleBar titleBar;

	SwitchClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		titleBar.restoreTitleMode();
	}
}
