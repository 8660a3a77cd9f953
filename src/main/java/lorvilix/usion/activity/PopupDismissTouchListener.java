/*
 * On a finger-down while the attachment container is visible and a fragment exists, cancels the
 * fragment's uploads, hides the container and consumes the touch. Every other case returns false
 * so the touch proceeds normally.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class PopupDismissTouchListener implements View.OnTouchListener
{
    final HomeActivity activity;

    PopupDismissTouchListener(final HomeActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(final View view, final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && this.activity.attachmentContainer.getVisibility() == View.VISIBLE) {
            if (this.activity.attachmentFragment != null) {
                // Uploads are cancelled before the container is hidden.
                this.activity.attachmentFragment.cancelUploads();
                this.activity.attachmentContainer.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }
}
