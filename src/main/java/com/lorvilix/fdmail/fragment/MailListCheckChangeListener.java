/*
 * Passes the new checked state straight to the mail list fragment's setSelectionMode, just as the
 * select-all check listener does.
 */
package com.lorvilix.fdmail.fragment;

import android.widget.CompoundButton;

/**
 * 选择模式切换监听器
 */
final class MailListCheckChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	
	final MailListFragment fragment;

	MailListCheckChangeListener(final MailListFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		fragment.setSelectionMode(isChecked);
	}
}
