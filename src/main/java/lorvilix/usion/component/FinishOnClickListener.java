/*
 * Click handler that closes the ImagePagerActivity it was built with by calling finish() on any
 * click.
 */
package lorvilix.usion.component;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    FinishOnClickListener(ImagePagerActivity imagePagerActivity) {
        this.activity = imagePagerActivity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
