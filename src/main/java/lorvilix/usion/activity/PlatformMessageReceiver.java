/*
 * Keeps PlatFormListActivity's list view in step with platform data that arrives by broadcast,
 * growing the activity's own platFormEntities list and binding it to a fresh adapter.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorvilix.usion.activity.mail.entity.PlatFormEntity;

import java.util.ArrayList;

/**
 * Appends the entries from each "lorvilix.wesion.platform.message" broadcast and rebuilds the
 * adapter.
 */
final class PlatformMessageReceiver extends BroadcastReceiver {

    final PlatFormListActivity activity;

    PlatformMessageReceiver(PlatFormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is compared ignoring case, so an upper-case form of the same action also
        // matches.
        if ("lorvilix.wesion.platform.message".equalsIgnoreCase(action)) {
            ArrayList<PlatFormEntity> pfs = (ArrayList) intent.getSerializableExtra("body");
            // Entries accumulate: after broadcasts carrying 2 and then 3 entries the list shows 5,
            // and duplicates are not removed.
            activity.platFormEntities.addAll(pfs);
            activity.adapter = new PlatformListAdapter(activity, activity.platFormEntities);
            activity.listView.setAdapter(activity.adapter);
        }
    }
}
