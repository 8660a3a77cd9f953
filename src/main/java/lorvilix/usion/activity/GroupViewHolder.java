/*
 * Caches the name and count text views of one group row so GroupListAdapter can rebind a recycled
 * view without lookups.
 */
package lorvilix.usion.activity;

import android.widget.TextView;

final class GroupViewHolder
{
	final GroupListAdapter adapter;
	TextView nameView;
	TextView countView;

	GroupViewHolder(GroupListAdapter groupListAdapter)
	{
		super();
		adapter = groupListAdapter;
	}
}
