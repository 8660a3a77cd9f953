package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Switches between the attachment list and the voice panel: checking hides the keyboard and shows
 * the list after a delay, unchecking hides the list at once.
 */
final class HomeAttachmentToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	
	final HomeAttachmentExtFragment fragment;

	HomeAttachmentToggleListener(final HomeAttachmentExtFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			if (fragment.getActivity().getCurrentFocus() != null) {
				fragment.hideKeyboard(fragment
						.getActivity()
						.getCurrentFocus());
			}
			// ToggleRestoreRunnable runs 300 ms later, after hideKeyboard has been called.
			fragment.attachmentListView.postDelayed(
					new ToggleRestoreRunnable(this), 300);
		} else {
			fragment.attachmentListView
					.setVisibility(View.GONE);
		}
	}

}
