/*
 * Hooks the search list's spring view so that pull-down refresh does nothing and pull-up asks the
 * activity to load more.
 */
package lorvilix.usion.activity;

final class SearchRefreshListener implements com.liaoinstan.springview.widget.SpringView.OnFreshListener {

	final FriendSearchActivity activity;

	SearchRefreshListener(FriendSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadmore() {
		// Load-more is skipped until a result adapter exists.
		if (activity.resultAdapter != null) {
			activity.loadMore();
		}
	}

}
