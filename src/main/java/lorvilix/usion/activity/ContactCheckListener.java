/*
 * Keeps the picker activity's activeFilters in step with one checkbox, adding or removing the file
 * type at the stored position.
 */
package lorvilix.usion.activity;

import android.widget.CompoundButton;

final class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ContactCheckAdapter adapter;

	/**
	 * Index into fileTypes, fixed when the row is built.
	 */
	final int position;

	ContactCheckListener(ContactCheckAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		if (checked) {
			adapter.activity.activeFilters.add(adapter.activity.fileTypes.get(position));
		} else {
			adapter.activity.activeFilters.remove(adapter.activity.fileTypes.get(position));
		}
	}

}
