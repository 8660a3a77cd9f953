/*
 * Connects pull-to-refresh to the mail list: pulling down calls requestRefresh and pulling up
 * loads more.
 */
package com.lorvilix.fdmail.fragment;

/**
 * 刷新事件监听器，包括内部刷新和加载更多
 */
final class MailListRefreshListener implements com.liaoinstan.springview.widget.SpringView.OnFreshListener {
	
	final MailListFragment fragment;

	MailListRefreshListener(final MailListFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void onRefresh() {
		MailListFragment.requestRefresh(fragment);
	}
	
	@Override
	public void onLoadmore() {
		// 加载更多
		if (fragment.mailListAdapter != null) {
			// Loading more is skipped until the adapter exists.
			fragment.loadMore();
		}
	}
}
