/*
 * Keeps the attachment list's height equal to the item height times the number of items, capped at
 * three rows. New layout params are applied only when that height changes.
 */
package com.lorvilix.fdmail.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.lorvilix.fdmail.R;

final class GlobalLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final HomeAttachmentExtFragment fragment;

	/**
	 * Last height applied; starting at 0 means the first layout with any items sets it.
	 */
	int lastHeight;

	GlobalLayoutHeightListener(HomeAttachmentExtFragment fragment) {
		super();
		this.fragment = fragment;
		this.lastHeight = 0;
	}

	@Override
	public final void onGlobalLayout() {
		// the list grows with its items, up to three rows
		int attachmentCount = 1;
		// An empty list gives a height of 0.
		if (fragment.attachmentList.size() <= 3) {
			attachmentCount = fragment.attachmentList.size();
		} else {
			attachmentCount = 3;
		}

		int height = attachmentCount * fragment.getResources().getDimensionPixelSize(R.dimen.attachment_item_size);
		// Comparing first avoids setting layout params on every layout pass. Example: 5 items with
		// a 40px item size give 3 x 40 = 120px.
		if (lastHeight != height) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment.attachmentListView.getLayoutParams();
			params.height = height;
			fragment.attachmentListView.setLayoutParams(params);
			lastHeight = height;
		}
	}
}
