/*
 * Resizes the attachment list after each global layout so it is exactly tall enough for up to
 * three attachment rows.
 */
package lorvilix.usion.activity.mail;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class AttachmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MailDetailActivity activity;
    int lastHeight;
    
    AttachmentLayoutListener(final MailDetailActivity activity) {
        super();
        this.activity = activity;
        this.lastHeight = 0;
    }
    
    @Override
    public final void onGlobalLayout() {
        int n;
        // Caps the row count at 3: five attachments still give three rows, and none gives height
        // 0.
        if (this.activity.attachments.size() <= 3) {
            n = this.activity.attachments.size();
        }
        else {
            n = 3;
        }
        // Row height comes from a dimension resource, and the list height is the row count times
        // that height.
        final int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(2131165293);
        final int lastHeight = n * dimensionPixelSize;
        // lastHeight caches the applied height, so layout params are set only when the height
        // changes; setting them requests another layout pass, which calls this listener again.
        if (this.lastHeight != lastHeight) {
            this.lastHeight = lastHeight;
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.activity.attachmentList.getLayoutParams();
            layoutParams.height = lastHeight;
            this.activity.attachmentList.setLayoutParams(layoutParams);
        }
    }
}
