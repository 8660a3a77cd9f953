/*
 * When run, it hides the remind screen's letter overlay, so it can be posted with a delay to clear
 * the overlay after a letter has been shown.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class HideOverlayRunnable implements Runnable {
  final MucSelectRemindActivity activity;

  private HideOverlayRunnable(MucSelectRemindActivity activity1) {
    activity = activity1;
  }

  HideOverlayRunnable(MucSelectRemindActivity activity1, byte ignored) {
    this(activity1);
  }

  @Override
  public final void run() {
    activity.letterOverlay.setVisibility(View.GONE);
  }
}
