/*
 * Connects SpringView's pull gestures to paging: pull-to-refresh does nothing, and load-more asks
 * the activity for the next page.
 */
package lorvilix.usion.activity;

final class LoadMoreListener implements com.liaoinstan.springview.widget.SpringView.OnFreshListener
{
	final ContactAdvancedSearchResultActivity activity;
	LoadMoreListener(ContactAdvancedSearchResultActivity contactAdvancedSearchResultActivity)
	{
		activity = contactAdvancedSearchResultActivity;
	}
	
	public final void onRefresh()
	{
	}

	// Loads the next page once results are shown
	public final void onLoadmore()
	{
		if (activity.resultAdapter != null)
			ContactAdvancedSearchResultActivity.loadNextPage(activity);
	}
}
