package lorvilix.usion.activity;

/**
 * Pull-to-refresh callback. a() reloads the roster on the UI thread; b() does nothing.
 */
final class RefreshListener implements com.liaoinstan.springview.widget.e {
    final ContactFragment fragment;

    RefreshListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public final void a() {
        this.fragment.getActivity().runOnUiThread(new RosterReloadRunnable(this));
    }

    @Override
    public final void b() {

    }
}
