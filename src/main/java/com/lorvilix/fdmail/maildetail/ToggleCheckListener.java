/*
 * Toggles between voice and text reply. When checked, the recording list shows, the attachment and
 * more-menu panels close, their menu buttons are deselected and the soft keyboard hides. When
 * unchecked, only the recording list hides.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvilix.fdmail.R;

/**
 * 文/语音回复切换 RadioButton OnCheckedListener
 * 
 */
final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MailDetailActivity activity;

	ToggleCheckListener(MailDetailActivity mailDetailActivity) {
		this.activity = mailDetailActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton group, boolean isChecked) {
		if (isChecked) {
			activity.recordListView.setVisibility(View.VISIBLE);
			activity.attachmentContainer.setVisibility(View.GONE);
			activity.moreMenuLayout.setVisibility(View.GONE);
			activity.findViewById(R.id.attachmentMenu).setSelected(false);
			activity.findViewById(R.id.moreMenu).setSelected(false);
			activity.hideSoftInput(activity.inputEditText);
		} else {
			activity.recordListView.setVisibility(View.GONE);
		}
	}
}
