/*
 * Consumes every touch on the view it is attached to, so that view ignores taps and drags.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class GalleryTouchBlockListener implements View.OnTouchListener {
    private final TabClickListener tabClickListener;

    GalleryTouchBlockListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true stops the event before the view's own touch handling runs.
        return true;
    }
}
