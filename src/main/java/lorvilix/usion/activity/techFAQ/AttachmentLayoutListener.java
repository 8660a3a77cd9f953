/*
 * Sizes the attachment list after each global layout pass so that it shows at most three rows.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import lorvilix.usion.R;

final class AttachmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OpenQuestionActivity activity;
    int lastHeight = 0;

    AttachmentLayoutListener(OpenQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The row count is capped at three. For example, 5 attachments with a 60 px row give 3 ×
        // 60 = 180 px, and no attachments give 0.
        int count = activity.attachments.size() <= 3 ? activity.attachments.size() : 3;
        int itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.chat_attachment_view);
        int height = count * itemHeight;
        // Params are reset only on a change, because setLayoutParams requests another layout pass
        // that would call this listener again.
        if (lastHeight != height) {
            lastHeight = height;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.attachmentList.getLayoutParams();
            params.height = height;
            activity.attachmentList.setLayoutParams(params);
        }
    }
}
