/*
 * Reports one fixed JID to the adapter's UserSelectListener when clicked. The listener must have
 * been set through setListener before any click reaches this.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;

final class JidClickListener implements View.OnClickListener {
    final RoomUsersAdapter adapter;
    final String jid;

    JidClickListener(RoomUsersAdapter adapter, String jid) {
        this.adapter = adapter;
        this.jid = jid;
    }

    public final void onClick(View view) {
        adapter.listener.onUserSelected(jid);
    }
}
