/*
 * Posted from the attachment toggle: unchecks the cb_mic box in the fragment's root view, hides
 * the voice panel and shows the attachment list.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.lorvilix.fdmail.R;

/**
 * 延迟恢复选择状态的Runnable
 * 
 */
final class ToggleRestoreRunnable implements Runnable {
	
	final HomeAttachmentToggleListener owner;

	ToggleRestoreRunnable(final HomeAttachmentToggleListener parent) {
		super();
        this.owner=parent;
	}
	
	@Override
	public void run() {
		CheckBox tb = (CheckBox) owner.fragment.rootView
				.findViewById(R.id.cb_mic);
		tb.setChecked(false);
		owner.fragment.voicePanel.setVisibility(View.GONE);
		owner.fragment.attachmentListView
				.setVisibility(View.VISIBLE);
	}
}
