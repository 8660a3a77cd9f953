package lorvilix.usion.activity;

import lorvilix.usion.R;

final class MainViewVisibilityListener implements VisibilityCallback {
    final MainActivity activity;

    MainViewVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Inverse mapping. When the watched view becomes visible, the profile and weibo tabs are
        // removed; otherwise both are shown.
        if (visible) {
            this.activity.findViewById(R.id.profile_tab).setVisibility(8);
            this.activity.findViewById(R.id.weibo_tab).setVisibility(8);
            return;
        }
        this.activity.findViewById(R.id.profile_tab).setVisibility(0);
        this.activity.findViewById(R.id.weibo_tab).setVisibility(0);
    }
}
