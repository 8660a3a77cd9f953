package lorvilix.usion.activity.muc.adapter;

import android.view.View;

/**
 * Remove-button tap; the adapter's listener must already be set.
 */
final class JidClickListener implements View.OnClickListener {
    final RoomUsersAdapter adapter;
    final String jid;

    JidClickListener(RoomUsersAdapter adapter, String str) {
        this.adapter = adapter;
        this.jid = str;
    }

    public final void onClick(View v) {
        adapter.listener.onUserSelected(jid);
    }
}
