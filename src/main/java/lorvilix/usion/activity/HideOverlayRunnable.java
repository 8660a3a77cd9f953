/*
 * Runnable that hides the contacts activity's letter overlay by setting it GONE; it holds only the
 * activity.
 */
package lorvilix.usion.activity;

import android.view.View;

final class HideOverlayRunnable implements Runnable {
    final ContactsActivity host;

    private HideOverlayRunnable(ContactsActivity activity) {
        host = activity;
    }

    HideOverlayRunnable(ContactsActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void run() {
        host.letterOverlay.setVisibility(View.GONE);
    }
}
