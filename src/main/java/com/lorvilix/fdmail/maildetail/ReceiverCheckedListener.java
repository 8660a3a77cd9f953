/*
 * Shows the detail table and the top attachment panel while the button is checked, and removes
 * both from layout (GONE) when it is unchecked, so the two always toggle together.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;
import android.widget.CompoundButton;

final class ReceiverCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final MailDetailActivity activity;

	ReceiverCheckedListener(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton,
			boolean isChecked) {
		if (isChecked) {
			activity.detailTable.setVisibility(View.VISIBLE);
			activity.attachmentTopPanel.setVisibility(View.VISIBLE);
		} else {
			activity.detailTable.setVisibility(View.GONE);
			activity.attachmentTopPanel.setVisibility(View.GONE);
		}
	}

}
