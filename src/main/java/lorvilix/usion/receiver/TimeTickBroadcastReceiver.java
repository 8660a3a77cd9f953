/*
 * On the app's own time-tick broadcast, shows and logs the current XMPP user of the shared
 * connection. It then scans the running services and starts XmppService if it is absent, but only
 * while UsionApplication.serviceEnabled is true. Broadcasts with any other action are ignored.
 */
package lorvilix.usion.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

public class TimeTickBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("usion.intent.action.TIME_TICK".equals(intent.getAction())) {

			if (XmppConnection.connection != null) {
				Toast.makeText(context,
						"user:  " + XmppConnection.connection.getUser(),
						Toast.LENGTH_SHORT).show();
				// The toast above joins a null user as text, but Log.i needs a non-null message,
				// so a null user is logged as a fixed string instead.
				if (XmppConnection.connection.getUser() != null) {
					Log.i("WesionApplication", XmppConnection.connection
							.getUser());
				} else
					Log.i("WesionApplication", "user:  null");
			}else{
				Toast.makeText(context,"user: getConnection null" ,Toast.LENGTH_SHORT).show();
				}

			boolean serviceStarted = false;
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for every running service, matched by the service's full
			// class name.
			for (ActivityManager.RunningServiceInfo service : am
					.getRunningServices(Integer.MAX_VALUE)) {
				if (XmppService.class.getName().equals(
						service.service.getClassName())) {
					serviceStarted = true;
				}
			}
			// A service that is already running is never started twice. A cleared serviceEnabled
			// flag, set when NetworkBroadcast sees no network, blocks the restart.
			if (!serviceStarted && UsionApplication.serviceEnabled)
				context.startService(new Intent(context, XmppService.class));
		}
	}

}
