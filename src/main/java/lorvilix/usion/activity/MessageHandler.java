/*
 * Passes messages to HomeActivity's static helpers through a weak reference, so a queued message
 * does not keep a finished activity alive and is dropped once the activity is collected.
 */
package lorvilix.usion.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class MessageHandler extends Handler {
    private final WeakReference<HomeActivity> activityRef;

    MessageHandler(HomeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        HomeActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                // What 1 carries the "versionInfo" string. What 2 carries the "urls" list and
                // "typeName" for the guide dialog. Other values are ignored.
                case 1:
                    HomeActivity.handleVersionResult(activity, msg.getData().getString("versionInfo"));
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    if (bundle != null)
                        HomeActivity.showGuidePageDialog(activity, bundle.getStringArrayList("urls"), bundle.getString("typeName"));
                    break;
            }
        }
    }
}
