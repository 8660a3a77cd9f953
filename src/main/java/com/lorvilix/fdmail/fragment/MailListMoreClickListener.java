/*
 * Forwards a click on the more button to the mail list fragment's onClickMore; the listener keeps
 * no state of its own.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

/**
 * 更多按钮点击事件监听
 */
final class MailListMoreClickListener implements View.OnClickListener {
	
	final MailListFragment fragment;

	MailListMoreClickListener(final MailListFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onClickMore();
	}
	
}
