/*
 * Click handler that hides the splash image and shows the bottom bar; repeating the click changes
 * nothing further.
 */
package lorvilix.usion.activity;

import android.view.View;

final class SwitchViewClickListener implements View.OnClickListener
{
    final HomeActivity activity;

    SwitchViewClickListener(final HomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        this.activity.splashImage.setVisibility(View.GONE);
        this.activity.bottomBar.setVisibility(View.VISIBLE);
    }
}
