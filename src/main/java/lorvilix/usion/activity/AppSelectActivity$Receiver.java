package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AppSelectActivity in onResume for the app select message action.
 */
public class AppSelectActivity$Receiver extends BroadcastReceiver {
	final AppSelectActivity activity;

	public AppSelectActivity$Receiver(AppSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
	}
}
