/*
 * Opens ChatMessageActivity for the current peer, passing the display name and JID, with request
 * code 6, which keeps its result apart from the attachment codes 1 to 5 and 7.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class ChatMessageClickListener
    implements android.view.View.OnClickListener
{

    final ChatActivity activity;

    ChatMessageClickListener(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, ChatMessageActivity.class);
        intent.putExtra("userName", activity.displayName);
        intent.putExtra("jid", activity.userJid);
        activity.startActivityForResult(intent, 6);
    }
}
