/*
 * Toggles MainActivity's profile and weibo tabs opposite to the reported visibility: true hides
 * both, false shows both.
 */
package lorvilix.usion.activity;

import android.view.View;
import lorvilix.usion.R;

final class MainViewVisibilityListener implements VisibilityCallback {
    final MainActivity activity;

    MainViewVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            this.activity.findViewById(R.id.profile_tab).setVisibility(View.GONE);
            this.activity.findViewById(R.id.weibo_tab).setVisibility(View.GONE);
            // Returning early keeps the visible case from reaching the lines that show the tabs
            // again.
            return;
        }
        this.activity.findViewById(R.id.profile_tab).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.weibo_tab).setVisibility(View.VISIBLE);
    }
}
