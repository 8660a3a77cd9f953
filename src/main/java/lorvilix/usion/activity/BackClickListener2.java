package lorvilix.usion.activity;

import android.view.View;

/**
 * Closes the pager without setting a result.
 */
final class BackClickListener2 implements View.OnClickListener {
    final ImageVideoPagerActivity activity;

    BackClickListener2(ImageVideoPagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
