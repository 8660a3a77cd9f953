/*
 * On every touch event, not only the lift, it closes the chat's input panels and calls
 * performClick. Returning false lets the view still handle the touch itself.
 */
package lorvilix.usion.activity.muc;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideListener implements View.OnTouchListener {
  final MultiUserChatActivity activity;

  TouchHideListener(MultiUserChatActivity multiuserchatactivity) {
    activity = multiuserchatactivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionevent) {
    MultiUserChatActivity.hideInputPanels(activity);
    view.performClick();
    return false;
  }
}
