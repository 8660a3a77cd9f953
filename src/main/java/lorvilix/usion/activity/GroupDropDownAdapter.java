/*
 * Supplies the sort spinner's drop-down rows, each labelled from sortLabels and marked with a
 * check drawable when it is the spinner's current selection.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class GroupDropDownAdapter extends ArrayAdapter<String>
{
	final ContactAdvancedSearchActivity activity;
	GroupDropDownAdapter(ContactAdvancedSearchActivity contactAdvancedSearchActivity, Context context, String labels[])
	{
		super(context, 0x7f03012c, labels);
		activity = contactAdvancedSearchActivity;
	}
	
	public final View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call and convertView is not reused. The label comes
		// from activity.sortLabels rather than the labels array given to super, so both arrays
		// must line up by position.
		View view = activity.getLayoutInflater().inflate(0x7f03015b, parent, false);
		TextView textView = (TextView)view.findViewById(0x7f0c02d1);
		textView.setText(activity.sortLabels[position]);
		// Mark the currently selected entry with a check drawable
		if (activity.sortSpinner.getSelectedItemPosition() == position)
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0x7f0201f8, 0);
		else
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		return view;
	}
}
