package lorvilix.usion.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Process;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

/**
 * Quits the app: stops the XMPP service and its restart alarm, closes the connection, finishes
 * every screen and ends the process. Unlike LogoutTask it keeps the saved account and
 * AUTOLOGIN, so the next start logs in again.
 */
public final class ExitTask extends AsyncTask<Void, Void, Void> {

	final Context context;

	public ExitTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		UsionApplication.isAlive = false;
		TimeTickAlarm.cancelTimeTick(context);
		context.stopService(new Intent(context, XmppService.class));
		XmppConnection.closeConnection();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		ActivityStack.getInstance();
		ActivityStack.finishActivitiesUntil(null);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		Process.killProcess(Process.myPid());
	}
}
