/*
 * Broadcast receiver for UsionActivity that asks for the gesture lock when the current user has
 * turned it on. The setting comes from a preferences file named after the user's JID. The gesture
 * screen gets that same name, so it reads the same user's data.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.lockscreenmobilephone.GestureActivity;

final class GestureUnlockReceiver extends BroadcastReceiver {
    final UsionActivity activity;

    GestureUnlockReceiver(UsionActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this simply delegates to the one-argument constructor.
     */
    GestureUnlockReceiver(UsionActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // isNotifying is raised only for the length of this check and launch and is cleared again
        // before returning.
        UsionApplication.isNotifying = true;
        if (activity.getSharedPreferences(
                ChatUtils.getUserJid(activity.context), 32768)
                .getBoolean("ISGESTURE", false)) {
            Intent gestureIntent = new Intent(context,
                    GestureActivity.class);
            gestureIntent.putExtra("sp_name", ChatUtils
                    .getUserJid(activity.context));
            // Request code 200 is what the activity's result handling must match when the gesture
            // screen returns.
            activity.startActivityForResult(gestureIntent, 200);
        }
        UsionApplication.isNotifying = false;
    }

}
