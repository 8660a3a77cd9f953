/*
 * Touch listener that swallows every touch on the view it is attached to.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener
  implements View.OnTouchListener
{
  final ConversationFragment fragment;

  TouchBlockListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Returning true consumes each event, so the view's own touch handling never runs.
    return true;
  }
}
