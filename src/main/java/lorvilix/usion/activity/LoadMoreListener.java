package lorvilix.usion.activity;

final class LoadMoreListener implements com.liaoinstan.springview.widget.e
{
	final ContactAdvancedSearchResultActivity activity;
	LoadMoreListener(ContactAdvancedSearchResultActivity contactAdvancedSearchResultActivity)
	{
		activity = contactAdvancedSearchResultActivity;
	}
	
	public final void a()
	{
	}

	// Loads the next page once results are shown
	public final void b()
	{
		// Without an adapter no first page has been shown, so nothing is loaded.
		if (activity.resultAdapter != null)
			ContactAdvancedSearchResultActivity.loadNextPage(activity);
	}
}
