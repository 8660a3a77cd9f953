/*
 * Moves and redraws the pull indicator during the pull-down gesture, and shows or hides the
 * fragment's controller when the gesture ends.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import lorvilix.usion.selfview.PullDownView;

import com.nineoldandroids.view.ViewHelper;

final class PullChangeListener
  implements PullDownView.OnPullChangeListener
{
  final ConversationFragment fragment;

  PullChangeListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onFinish(boolean pulledDown)
  {
    if (!pulledDown)
    {
      // When the pull ends without opening, the indicator is reset, both the controller and the
      // fragment are told they are hidden, and the arrow is moved down by friend_select_padding.
      this.fragment.arrowImage.setImageBitmap(this.fragment.createDefaultIndicator());
      this.fragment.controller.onVisibilityChanged(false);
      this.fragment.onVisibilityChanged(false);
      this.fragment.arrowImage.setY(this.fragment.arrowImage.getY() + this.fragment.getResources().getDimensionPixelSize(R.dimen.friend_select_padding));
      return;
    }
    // On a completed pull the controller is null-checked before it is notified.
    if (this.fragment.controller != null)
      this.fragment.controller.onVisibilityChanged(true);
    this.fragment.onVisibilityChanged(true);
  }

  @Override
  public final void onPullChange(int distance)
  {
    // The first 100 pixels of the pull do nothing.
    if (distance > 100)
    {
      int i = distance - 100;
      this.fragment.arrowImage.setImageBitmap(this.fragment.createPullIndicator(i));
      // Distance 300 gives i = 200 and a shift of 0.2 × (200 − 400) = −40; distance 600 gives i =
      // 500 and a shift of +20.
      ViewHelper.setTranslationY(this.fragment.arrowImage, 0.2F * (i - 400));
    }
  }
}
