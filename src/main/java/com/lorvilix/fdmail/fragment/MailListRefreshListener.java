package com.lorvilix.fdmail.fragment;

/**
 * 刷新事件监听器，包括内部刷新和加载更多
 */
final class MailListRefreshListener implements com.liaoinstan.springview.widget.e {
	
	final MailListFragment fragment;

	MailListRefreshListener(final MailListFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void a() {
		// Pull-down refresh resets the fragment's list state before reloading.
		MailListFragment.requestRefresh(fragment);
	}
	
	@Override
	public void b() {
		// 加载更多
		if (fragment.mailListAdapter != null) {
			fragment.loadMore();
		}
	}
}
