/*
 * Sizes the attachment list to its contents on each global layout pass, at most three rows of the
 * standard_spacing_x5 dimension each. The layout params change only when the computed height
 * differs from the last one applied.
 */
package com.lorvilix.fdmail.mailcompose;

import android.widget.LinearLayout;

import com.lorvilix.fdmail.R;

final class AttachmentListHeightListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    AttachmentListHeightListener(MailComposeActivity activity1) {
        activity = activity1;
        lastHeight = 0;
    }

    public final void onGlobalLayout() {
        // the list shows at most three rows
        int size;
        if (activity.attachments.size() <= 3) {
            size = activity.attachments.size();
        } else {
            size = 3;
        }
        int height = size * activity.getResources().getDimensionPixelSize(R.dimen.standard_spacing_x5);
        // Setting layout params requests another layout, so comparing with lastHeight keeps the
        // pass from repeating. For example, five attachments give 3 rows, and later passes with
        // the same count skip this block.
        if (lastHeight != height) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.attachmentList.getLayoutParams();
            layoutParams.height = height;
            activity.attachmentList.setLayoutParams(layoutParams);
            lastHeight = height;
        }
    }

    final MailComposeActivity activity;
    int lastHeight;
}
