package lorvilix.usion.activity;

final class SearchRefreshListener implements com.liaoinstan.springview.widget.e {

	final FriendSearchActivity activity;

	SearchRefreshListener(FriendSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void b() {
		if (activity.resultAdapter != null) {
			activity.loadMore();
		}
	}

}
