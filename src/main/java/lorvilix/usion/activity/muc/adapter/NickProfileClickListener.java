/*
 * Opens the profile screen for a member identified by jid and nick. The extra "name" is computed
 * from the jid with ChatUtils.getUsernameFromJid.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class NickProfileClickListener implements View.OnClickListener {

    final String jid;

    final String nick;

    final ChatMessageAdapter adapter;

    NickProfileClickListener(ChatMessageAdapter chatMessageAdapter, String jid, String nick) {
        this.adapter = chatMessageAdapter;
        this.jid = jid;
        this.nick = nick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The intent targets ProfileActivity and is started from the ChatMessageAdapter's context.
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        intent.putExtra("jid", this.jid);
        intent.putExtra("name", ChatUtils.getUsernameFromJid(this.jid));
        intent.putExtra("nick", this.nick);
        this.adapter.context.startActivity(intent);
    }
}
