/*
 * Tracks selection changes in the search results across two lists on the activity and refreshes
 * the OK button after each change.
 */
package lorvilix.usion.activity;

import lorvilix.usion.activity.adapter.SelectionListener;

final class MemberSelectionListener extends SelectionListener
{
	final ContactAdvancedSearchResultActivity activity;
	MemberSelectionListener(ContactAdvancedSearchResultActivity contactAdvancedSearchResultActivity)
	{
		super();
		this.activity = contactAdvancedSearchResultActivity;
	}
	
	public final void onDeselected(String s)
	{
		// Deselecting first undoes a pending add; if the value was not in selectedList, it is
		// recorded in extraList. onSelected mirrors this, so re-selecting cancels an earlier
		// deselect.
		if (!activity.selectedList.remove(s))
			activity.extraList.add(s);
		ContactAdvancedSearchResultActivity.updateOkButton(activity);
	}

	public final void onSelected(String s)
	{
		if (!activity.extraList.remove(s))
			activity.selectedList.add(s);
		ContactAdvancedSearchResultActivity.updateOkButton(activity);
	}
}
