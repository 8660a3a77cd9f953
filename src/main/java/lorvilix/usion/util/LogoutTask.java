/*
 * Logs the user out in the background: onPreExecute shows a loading dialog, doInBackground clears
 * the login flags, cancels the tick alarm, stops XmppService, closes the XMPP connection, turns
 * auto-login off, opens LoginActivity and finishes the calling activity, and onPostExecute
 * dismisses the dialog.
 */
package lorvilix.usion.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import lorvilix.usion.activity.LoginActivity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

public final class LogoutTask extends AsyncTask
{

	LoadingDialog progressDialog;
	Context  context;
	
	public LogoutTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object params[])
	{
		UsionApplication.isLoggedIn = false;
		UsionApplication.isAlive = false;
		ChatUtils.setLoggedIn(context, false);
		
		// The alarm is cancelled before the service stops, so its tick cannot start XmppService
		// again.
		TimeTickAlarm.cancelTimeTick(context);
		
		context.stopService(new Intent(context, XmppService.class));
		
		XmppConnection.closeConnection();
        
        SharedPreferences prefs = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AUTOLOGIN", false);
        // commit writes synchronously, so the flag is stored before LoginActivity starts.
        editor.commit();
		Intent intent = new Intent(context, LoginActivity.class);        
		// The context must be an Activity, as it is cast to one to call finish.
		context.startActivity(intent);
		((Activity)context).finish();
		return null;
	}

	@Override
	protected final void onPostExecute(Object output)
	{
		Void result = (Void)output;
		progressDialog.dismiss();
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute()
	{
		progressDialog = new LoadingDialog(context, "正在退出该账号...");
		progressDialog.show();
		super.onPreExecute();
	}

}
