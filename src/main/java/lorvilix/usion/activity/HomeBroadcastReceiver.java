/*
 * Receives a broadcast asking the home screen to open a URL, and stores its source and flow id
 * first.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeBroadcastReceiver extends BroadcastReceiver {

	final HomeActivity activity;

	HomeBroadcastReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Both values are set before openNewWindow runs, so they are in place when it does;
		// missing extras give null.
		activity.fromSource = intent.getStringExtra("from");
		activity.flowId = intent.getStringExtra("flowid");
		String target = intent.getStringExtra("url");
		activity.openNewWindow(target);
	}
}
