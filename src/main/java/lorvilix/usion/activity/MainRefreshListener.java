/*
 * On a completed drag, marks every conversation read in the database before refreshing the
 * conversation fragment, so the refresh reads the updated state.
 */
package lorvilix.usion.activity;

final class MainRefreshListener implements com.dk.view.drop.OnDragCompeteListener {
    final MainActivity activity;

    MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrag() {
        this.activity.database.markAllRead();
        this.activity.conversationFragment.refreshConversations();
    }
}
