/*
 * Unchecks the check_attachment box and hides the voice panel, which has the same effect as
 * SetCheckedRunnable constructed with false.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.lorvilix.fdmail.R;

final class ResetAttachmentViewRunnable implements Runnable {
	
	final HomeAttachmentExtFragment fragment;

	ResetAttachmentViewRunnable(HomeAttachmentExtFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		final CheckBox checkBox = (CheckBox) fragment.rootView.findViewById(R.id.check_attachment);
		checkBox.setChecked(false);
		fragment.voicePanel.setVisibility(View.GONE);
	}
}
