/*
 * Opens the profile screen for one chat member on a click, passing the member's jid, a name
 * derived from that jid by ChatUtils.getUsernameFromJid, and the nick under the extra keys "jid",
 * "name" and "nick".
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class ActivityProfileClickListener implements View.OnClickListener {

    final String jid;

    final String nick;

    final MessageAdapter adapter;

    ActivityProfileClickListener(MessageAdapter messageAdapter, String jid, String nick) {
        this.adapter = messageAdapter;
        this.jid = jid;
        this.nick = nick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The intent is built on the MessageAdapter's context, and that same context launches the
        // profile screen.
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        intent.putExtra("jid", this.jid);
        intent.putExtra("name", ChatUtils.getUsernameFromJid(this.jid));
        intent.putExtra("nick", this.nick);
        this.adapter.context.startActivity(intent);
    }
}
