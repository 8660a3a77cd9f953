/*
 * Passes each boolean toggle straight to the fragment's page view, turning its touch handling on
 * or off.
 */
package lorvilix.usion.activity;

final class AdapterSwitchListener implements BoolCallback {

    final ApplyFragment.MyAdapter adapter;

    AdapterSwitchListener(ApplyFragment.MyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onToggle(boolean showHint) {
        adapter.fragment.pageView.setTouchEnabled(showHint);
    }
}
