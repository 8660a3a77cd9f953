package com.lorvilix.view;

import android.view.View;
import android.widget.RadioGroup;

import lorvilix.usion.R;

/**
 * Shows the menu's top grid for the first tab and its bottom grid for the second.
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final MenuView menuView;

	TabCheckListener(MenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean first = checkedId == R.id.menu_rb_start;
		menuView.gridTop.setVisibility(first ? View.VISIBLE : View.GONE);
		menuView.gridBottom.setVisibility(first ? View.GONE : View.VISIBLE);
	}
}
