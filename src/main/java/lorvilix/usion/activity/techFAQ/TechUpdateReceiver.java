/*
 * Reloads the fragment's question list from the local database when the
 * "lorvilix.usion.update.technique" broadcast arrives. It uses the current status and userType and
 * then refreshes the adapter. No network request is made, and other actions are ignored.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * function: 技术信箱刷新或提交广播<br>
 */
final class TechUpdateReceiver extends BroadcastReceiver {

    final TechFragment fragment;

    TechUpdateReceiver(TechFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("lorvilix.usion.update.technique".equals(action)) {
            fragment.questions.clear();
            fragment.questions.addAll(fragment.database.getTechniques(fragment.status, fragment.userType));
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
