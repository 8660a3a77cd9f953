/*
 * Hides NewGroupActivity's overlay letter when run.
 */
package lorvilix.usion.activity;

import android.view.View;

/**
 * Hides the overlay letter view.
 */
final class NewGroupHideOverlayRunnable implements Runnable {

    final NewGroupActivity activity;

    NewGroupHideOverlayRunnable(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        activity.overlayLetter.setVisibility(View.GONE);
    }
}
