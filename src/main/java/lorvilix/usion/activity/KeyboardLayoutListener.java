/*
 * On each global layout, hides the attachment container when it is visible, a fragment exists and
 * rootView is more than 100 pixels shorter than the window root, as happens when the soft keyboard
 * takes space.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final HomeActivity activity;

    KeyboardLayoutListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (this.activity.attachmentContainer.getVisibility() != View.GONE) {
            if (this.activity.attachmentFragment != null) {
                // Example: root height 1920 and measured height 1100 give 820, so the container is
                // hidden; 1920 and 1900 give 20 and nothing changes.
                final int rootViewHeight = this.activity.rootView.getRootView().getHeight() - this.activity.rootView.getMeasuredHeight();
                if (rootViewHeight > 100) {
                    if (this.activity.attachmentContainer.getVisibility() == View.VISIBLE) {
                        this.activity.attachmentContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
