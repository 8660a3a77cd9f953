/*
 * Broadcast receiver for MainActivity that refreshes the unread badge when it receives the
 * conversation update action.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConversationUpdateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ConversationUpdateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context c, Intent i) {
        // Other actions are ignored; only this exact action string triggers the badge refresh.
        if (i.getAction().equals("lorvilix.wesion.activity.ConversationFragment.update")) {
            this.activity.updateUnreadBadge();
        }
    }
}
