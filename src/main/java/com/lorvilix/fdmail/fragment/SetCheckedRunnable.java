/*
 * Sets the check_attachment box to the state chosen at construction and shows or hides the voice
 * panel to match, so after it runs the box and the panel agree.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.lorvilix.fdmail.R;

final class SetCheckedRunnable implements Runnable {
	
	final HomeAttachmentExtFragment fragment;
	
	/**
	 * true opens the voice panel; false closes it.
	 */
	final boolean checked;

	SetCheckedRunnable(HomeAttachmentExtFragment fragment, boolean checked) {
		super();
		this.fragment = fragment;
		this.checked = checked;
	}

	@Override
	public final void run() {
		final CheckBox checkBox = (CheckBox) fragment.rootView.findViewById(R.id.check_attachment);
		checkBox.setChecked(checked);
		if (checked) {
			fragment.voicePanel.setVisibility(View.VISIBLE);
		} else {
			fragment.voicePanel.setVisibility(View.GONE);
		}
	}
}
