/*
 * List adapter showing one checkbox per entry of the picker activity's fileTypes; ticking a box
 * adds that type to activeFilters and unticking removes it, through ContactCheckListener.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import lorvilix.usion.R;

public final class ContactCheckAdapter extends BaseAdapter {

	final FilePickerActivity activity;

	public ContactCheckAdapter(FilePickerActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.fileTypes.size();
	}

	public final Object getItem(int position) {
		// The item is just its position; the type string is read from fileTypes by index wherever
		// it is needed.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View arg1, ViewGroup parent) {
		
		// A fresh row is inflated on every call and the recycled view is ignored, so no stale
		// checked state or listener carries over.
		View convertView = LayoutInflater.from(activity).inflate(R.layout.item_type_checkbox, null);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.id_checkbox);
		// The saved state is restored before the listener is attached, so restoring it does not
		// fire ContactCheckListener.
		if (activity.activeFilters.contains(activity.fileTypes.get(position))) {
			checkBox.setChecked(true);
		}

		// A focusable checkbox inside a list row would take focus from the row; turning it off
		// lets row clicks reach the list.
		checkBox.setFocusable(false);
		checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, position));
		
		
		checkBox.setText(activity.fileTypes.get(position));
		return convertView;
	}

}
