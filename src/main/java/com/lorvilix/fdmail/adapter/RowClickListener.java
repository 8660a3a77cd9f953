/*
 * Toggles the checkbox inside a tapped row, so a tap anywhere on the row changes selection. The
 * checkbox's own CheckedChangeListener then updates the adapter.
 */
package com.lorvilix.fdmail.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.lorvilix.fdmail.R;

final class RowClickListener implements View.OnClickListener {
	final MailListAdapter adapter;
	
	RowClickListener(MailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
        CheckBox selectbox = (CheckBox) v.findViewById(R.id.select_chkbox);
        selectbox.setChecked(!selectbox.isChecked());
    }
}
