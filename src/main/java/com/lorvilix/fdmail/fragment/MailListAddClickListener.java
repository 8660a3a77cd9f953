/*
 * Forwards a click on its view to the mail list fragment's resetSelection; it holds no state
 * besides the fragment.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

/**
 * 重置选择状态的点击监听器
 */
final class MailListAddClickListener implements View.OnClickListener {
	
	final MailListFragment fragment;

	MailListAddClickListener(final MailListFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.resetSelection();
	}
	
}
