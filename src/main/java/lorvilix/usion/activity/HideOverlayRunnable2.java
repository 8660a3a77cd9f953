package lorvilix.usion.activity;

import android.view.View;

/**
 * Hides the overlay letter view.
 */
final class HideOverlayRunnable2 implements Runnable {

    final NewGroupActivity activity;

    HideOverlayRunnable2(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.overlayLetter.setVisibility(View.GONE);
    }
}
