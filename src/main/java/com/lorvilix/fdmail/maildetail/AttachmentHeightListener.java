/*
 * Sizes the attachment list so it shows at most three rows, and rechecks this on every global
 * layout pass.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.lorvilix.fdmail.R;

final class AttachmentHeightListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final MailDetailActivity activity;
	int lastHeight;

	AttachmentHeightListener(MailDetailActivity activity1) {
		activity = activity1;
		lastHeight = 0;
	}

	@Override
	public final void onGlobalLayout() {
		// Example: five attachments with a 48px row dimension give 3 × 48 = 144px, two give 96px
		// and none give 0.
		int rows = 3;
		if (activity.recordAttachments.size() <= 3) {
			rows = activity.recordAttachments.size();
		}
		int height = rows * activity.getResources().getDimensionPixelSize(
				R.dimen.mail_attachment_height);
		// Layout params are reset only when the height changes, because setting them starts
		// another layout pass that calls this listener again.
		if (lastHeight != height) {
			LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) activity.recordListView
					.getLayoutParams();
			layoutparams.height = height;
			activity.recordListView.setLayoutParams(layoutparams);
			lastHeight = height;
		}
	}
}
