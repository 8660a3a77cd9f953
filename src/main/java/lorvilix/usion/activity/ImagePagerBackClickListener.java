/*
 * Back button handler of the image and video pager.
 */
package lorvilix.usion.activity;

import android.view.View;

/**
 * Closes the pager without setting a result.
 */
final class ImagePagerBackClickListener implements View.OnClickListener {
    final ImageVideoPagerActivity activity;

    ImagePagerBackClickListener(ImageVideoPagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // With no result set, a caller that started this activity for a result gets
        // RESULT_CANCELED.
        this.activity.finish();
    }
}
