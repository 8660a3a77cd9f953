/*
 * Keeps the input area and the two bottom panels apart. Gaining focus hides both panels and
 * deselects the export and more toggles, and losing focus hides the soft keyboard of
 * inputEditText.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

import com.lorvilix.fdmail.R;

final class FocusPanelListener implements View.OnFocusChangeListener {

	final MailDetailActivity activity;

	FocusPanelListener(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			activity.attachmentContainer.setVisibility(View.GONE);
			activity.moreMenuLayout.setVisibility(View.GONE);
			activity.findViewById(R.id.reply_detail_export).setSelected(false);
			activity.findViewById(R.id.reply_detail_more).setSelected(false);
		} else {
			activity.hideSoftInput(activity.inputEditText);

		}
	}

}
