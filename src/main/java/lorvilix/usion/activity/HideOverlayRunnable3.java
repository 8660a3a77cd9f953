package lorvilix.usion.activity;

import android.view.View;

final class HideOverlayRunnable3 implements Runnable {
  final RepostActivity activity;

  private HideOverlayRunnable3(RepostActivity activity) {
    this.activity = activity;
  }

  HideOverlayRunnable3(RepostActivity activity, byte unused) {
    this(activity);
  }

  @Override
  public final void run() {
    this.activity.letterOverlay.setVisibility(View.GONE);
  }
}
