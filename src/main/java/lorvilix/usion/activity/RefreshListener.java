/*
 * Handles pull-to-refresh on the contact fragment's SpringView by running a RosterReloadRunnable
 * on the UI thread. Pulling to load more does nothing.
 */
package lorvilix.usion.activity;

final class RefreshListener implements com.liaoinstan.springview.widget.SpringView.OnFreshListener {
    final ContactFragment fragment;

    RefreshListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.getActivity().runOnUiThread(new RosterReloadRunnable(this));
    }

    @Override
    public final void onLoadmore() {

    }
}
