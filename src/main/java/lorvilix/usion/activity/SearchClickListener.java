/*
 * Opens ChatSearchContentActivity for this conversation's jid, with a "back" label, and waits for
 * its result under request code 1, apart from the contact picker's 0.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final ChatMessageActivity chatActivity;

    SearchClickListener(ChatMessageActivity chatMessageActivity) {
        super();
        chatActivity = chatMessageActivity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(chatActivity, ChatSearchContentActivity.class);
        intent.putExtra("back", "聊天信息");
        intent.putExtra("jid", chatActivity.jid);
        chatActivity.startActivityForResult(intent, 1);
    }
}
