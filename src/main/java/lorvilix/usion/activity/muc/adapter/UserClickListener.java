/*
 * Handles an avatar tap in the room member list. In select mode it reports the JID to the
 * adapter's listener and stops. Otherwise it opens ProfileActivity with the JID, its username and
 * the name passed in.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class UserClickListener implements View.OnClickListener {
    final RoomUsersAdapter adapter;
    final String jid;
    final String nickname;

    UserClickListener(RoomUsersAdapter adapter, String jid,
                      String nickname) {
        this.adapter = adapter;
        this.jid = jid;
        this.nickname = nickname;
    }

    public final void onClick(View view) {
        // selecting is read when the click happens, not when the row was bound, so entering select
        // mode changes the tap's behaviour without rebinding the row.
        if (adapter.selecting) {
            adapter.listener.onUserSelected(jid);
            return;
        }
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("jid", jid);
        intent.putExtra("name", ChatUtils.getUsernameFromJid(jid));
        intent.putExtra("nick", nickname);
        adapter.context.startActivity(intent);
    }
}
