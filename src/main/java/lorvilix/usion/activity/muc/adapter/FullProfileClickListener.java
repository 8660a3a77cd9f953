/*
 * Opens the profile screen with a jid, display name and nick all supplied by the caller, unlike
 * the listeners that derive the name from the jid. The adapter's context starts the activity.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;

final class FullProfileClickListener implements View.OnClickListener {

    final String jid;

    final String name;

    final String nick;

    final ChatMessageAdapter adapter;

    FullProfileClickListener(ChatMessageAdapter chatMessageAdapter, String jid, String name, String nick) {
        this.adapter = chatMessageAdapter;
        this.jid = jid;
        this.name = name;
        this.nick = nick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        // The keys "jid", "name" and "nick" must match what the profile screen reads.
        intent.putExtra("jid", this.jid);
        intent.putExtra("name", this.name);
        intent.putExtra("nick", this.nick);
        this.adapter.context.startActivity(intent);
    }
}
