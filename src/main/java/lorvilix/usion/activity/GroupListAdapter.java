/*
 * Backs a list of the activity's group names, showing each with its friend count from the
 * activity's database. Rows keep a GroupViewHolder in their tag so recycled views skip the view
 * lookups.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class GroupListAdapter extends BaseAdapter
{
	final ContactEditGroupActivity activity;
	GroupListAdapter(ContactEditGroupActivity contactEditGroupActivity)
	{
		super();
		activity = contactEditGroupActivity;
	}

	public final int getCount()
	{
		return activity.groupNames.size();
	}

	public final Object getItem(int position)
	{
		return activity.groupNames.get(position);
	}

	public final long getItemId(int position)
	{
		return (long)position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView;
		GroupViewHolder holder;
		// A new row is inflated and its two text views are cached in the tag; recycled rows take
		// the holder back from the tag.
		if (convertView == null)
		{
			rowView = LayoutInflater.from(activity.context).inflate(0x7f03008c, null);
			holder = new GroupViewHolder(this);
			holder.nameView = (TextView)rowView.findViewById(0x7f0c02b6);
			holder.countView = (TextView)rowView.findViewById(0x7f0c02b7);
			rowView.setTag(holder);
		}
		else
		{
			rowView = convertView;
			holder = (GroupViewHolder)rowView.getTag();
		}
		String name = activity.groupNames.get(position);
		// The count is queried on every bind rather than cached, so each scroll that binds a row
		// runs the query again.
		int count = activity.database.getFriendCountInGroup(name);
		holder.nameView.setText(name);
		// Example: a count of 3 shows as "(3)".
		holder.countView.setText((new StringBuilder("(")).append(count).append(")").toString());
		return rowView;
	}
}
