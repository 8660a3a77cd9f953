/*
 * Opens the profile screen for a jid on a click. The "name" extra is derived from the jid through
 * ChatUtils.getUsernameFromJid and sent together with the jid and the nick.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class JidProfileClickListener implements View.OnClickListener {

    final String jid;

    final String nick;

    final ChatMessageAdapter adapter;

    JidProfileClickListener(ChatMessageAdapter chatMessageAdapter, String jid, String nick) {
        this.adapter = chatMessageAdapter;
        this.jid = jid;
        this.nick = nick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Uses the ChatMessageAdapter's context both to build the intent and to start the
        // activity.
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        intent.putExtra("jid", this.jid);
        intent.putExtra("name", ChatUtils.getUsernameFromJid(this.jid));
        intent.putExtra("nick", this.nick);
        this.adapter.context.startActivity(intent);
    }
}
