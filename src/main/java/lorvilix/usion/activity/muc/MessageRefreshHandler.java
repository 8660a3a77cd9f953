/*
 * Refreshes the group message list when it gets a message whose what is 3; any other what is
 * ignored.
 */
package lorvilix.usion.activity.muc;

import android.os.Handler;
import android.os.Message;

final class MessageRefreshHandler extends Handler {
    final MultiUserChatActivity activity;

    MessageRefreshHandler(MultiUserChatActivity multiuserchatactivity) {
        // With no Looper given, the handler binds to the Looper of the constructing thread, and
        // handleMessage runs there.
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
            return;
        case 3:
            activity.messageAdapter.notifyDataSetChanged();
            return;
        }
    }
}
