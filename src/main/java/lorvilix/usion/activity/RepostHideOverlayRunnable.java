/*
 * Hides the repost screen's letter overlay when run. The package-visible constructor ignores its
 * byte argument and delegates to the private one.
 */
package lorvilix.usion.activity;

import android.view.View;

final class RepostHideOverlayRunnable implements Runnable {
  final RepostActivity activity;

  private RepostHideOverlayRunnable(RepostActivity activity) {
    this.activity = activity;
  }

  RepostHideOverlayRunnable(RepostActivity activity, byte unused) {
    this(activity);
  }

  @Override
  public final void run() {
    this.activity.letterOverlay.setVisibility(View.GONE);
  }
}
