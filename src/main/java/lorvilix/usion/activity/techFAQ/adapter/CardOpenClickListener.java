/*
 * Opens the profile screen for a card's contact, passing its jid, name and nick as extras and
 * starting it for a result with request code 8.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;

final class CardOpenClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final String jid;
    final String name;
    final String nick;

    CardOpenClickListener(MessageListAdapter adapter, String jid, String name, String nick) {
        this.adapter = adapter;
        this.jid = jid;
        this.name = name;
        this.nick = nick;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        intent.putExtra("jid", this.jid);
        intent.putExtra("name", this.name);
        intent.putExtra("nick", this.nick);
        ((Activity) this.adapter.context).startActivityForResult(intent, 8);
    }
}
