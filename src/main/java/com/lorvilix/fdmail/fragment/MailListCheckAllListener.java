/*
 * Forwards each check change to setSelectionMode, so a checked box turns selection mode on and an
 * unchecked one turns it off.
 */
package com.lorvilix.fdmail.fragment;

import android.widget.CompoundButton;

/**
 * 选择状态切换监听器
 */
final class MailListCheckAllListener implements
		CompoundButton.OnCheckedChangeListener {
	
	final MailListFragment fragment;

	MailListCheckAllListener(final MailListFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		fragment.setSelectionMode(isChecked);
	}
}
