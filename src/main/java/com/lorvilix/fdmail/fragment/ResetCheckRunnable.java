/*
 * Delayed step that unchecks the select-all box, shows the voice panel, and checks the cb_mic box
 * found under the view given at construction.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.lorvilix.fdmail.R;

/**
 * 延迟恢复选择状态的Runnable
 * 
 */
final class ResetCheckRunnable implements Runnable {
	
	final HomeAttachmentExtFragment fragment;
	final View view;

	ResetCheckRunnable(final HomeAttachmentExtFragment parentFragment,
			View view) {
		super();
        this.fragment=parentFragment;
		this.view = view;
	}
	
	@Override
	public void run() {
		fragment.selectAllBox.setChecked(false);
		fragment.voicePanel.setVisibility(View.VISIBLE);
		CheckBox tb = (CheckBox) view.findViewById(R.id.cb_mic);
		tb.setChecked(true);
	}
}
