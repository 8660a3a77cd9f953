package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the activity's messages when the "lorvilix.wesion.new.friend" broadcast arrives. Other
 * actions are ignored.
 */
final class NewFriendReceiver extends BroadcastReceiver {

    final NewFriendActivity activity;

    NewFriendReceiver(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("lorvilix.wesion.new.friend".equals(intent.getAction())) {
            activity.loadMessages();
        }
    }
}
