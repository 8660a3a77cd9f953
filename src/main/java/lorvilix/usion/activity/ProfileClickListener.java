/*
 * Opens ProfileActivity for the chat partner, passing the conversation's jid under "jid", and
 * expects no result back.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class ProfileClickListener implements View.OnClickListener {
    final ChatMessageActivity chatActivity;

    ProfileClickListener(ChatMessageActivity chatMessageActivity) {
        super();
        chatActivity = chatMessageActivity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(chatActivity, ProfileActivity.class);
        intent.putExtra("jid", chatActivity.jid);
        chatActivity.startActivity(intent);
    }
}
