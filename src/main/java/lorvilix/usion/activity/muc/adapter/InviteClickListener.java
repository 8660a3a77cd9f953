/*
 * Starts ContactsActivity for inviting people to a room. It passes type 1, the room id, the
 * usernames of the current members, and a map from each username to that member's nickname.
 */
package lorvilix.usion.activity.muc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ContactsActivity;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class InviteClickListener implements View.OnClickListener {
    final RoomUsersAdapter adapter;

    InviteClickListener(RoomUsersAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, ContactsActivity.class);
        ArrayList<String> users = new ArrayList();
        HashMap<String, String> names = new HashMap();
        // Each member JID is reduced to a username, which keys both the list and the map. Two
        // members with the same username give two list entries but only one map entry, the later
        // nickname winning.
        for (int i = 0; i < adapter.users.size(); i++) {
            RoomUsersIQ.User user = adapter.users.get(i);
            String jid = ChatUtils.getUsernameFromJid(user.getJid());
            users.add(jid);
            names.put(jid, user.getNickname());
        }
        // The adapter's context is cast to Activity to start this for a result with request code
        // 0, so the adapter must be built with an Activity context.
        intent.putExtra("type", 1);
        intent.putExtra("roomid", adapter.roomId);
        intent.putStringArrayListExtra("contacts", users);
        intent.putExtra("names", names);
        ((Activity) adapter.context).startActivityForResult(intent, 0);
    }
}
