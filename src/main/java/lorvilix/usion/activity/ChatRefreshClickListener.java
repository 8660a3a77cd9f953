/*
 * Click handler whose only action is to take ChatActivity out of multi-select mode through
 * exitMultiSelect.
 */
package lorvilix.usion.activity;

import android.view.View;

final class ChatRefreshClickListener
    implements android.view.View.OnClickListener
{

    final ChatActivity activity;

    ChatRefreshClickListener(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void onClick(View view)
    {
        activity.exitMultiSelect();
    }
}
