/*
 * Opens ProfileActivity for a fixed user. It passes the JID, the username derived from it, and the
 * nickname given at construction, and starts it as a plain activity rather than for a result.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class ProfileClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final String jid;
    final String nickname;

    ProfileClickListener(MessageAdapter adapter, String jid, String nickname) {
        owner = adapter;
        this.jid = jid;
        this.nickname = nickname;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(owner.context, ProfileActivity.class);
        intent.putExtra("jid", jid);
        intent.putExtra("name", ChatUtils.getUsernameFromJid(jid));
        intent.putExtra("nick", nickname);
        owner.context.startActivity(intent);
    }
}
