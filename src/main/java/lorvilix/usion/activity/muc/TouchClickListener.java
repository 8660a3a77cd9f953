/*
 * Turns touches on a view into clicks: only lifting the finger triggers performClick. Returning
 * true consumes every event, so the view's own touch handling never runs.
 */
package lorvilix.usion.activity.muc;

import android.view.MotionEvent;
import android.view.View;

final class TouchClickListener implements View.OnTouchListener {
  final MucSearchContentActivity activity;

  TouchClickListener(MucSearchContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      view.performClick();
    }
    return true;
  }
}
