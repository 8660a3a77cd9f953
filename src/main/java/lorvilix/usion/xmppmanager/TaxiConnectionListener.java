package lorvilix.usion.xmppmanager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import lorvilix.usion.activity.MainActivity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.ApiClient;
import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.ConnectionListener;

public class TaxiConnectionListener implements ConnectionListener
{
	final XmppService service;

	public TaxiConnectionListener(XmppService service)
	{
		this.service = service;
	}

	@Override
	public void connectionClosed()
	{
		Log.i("XmppService", "connectionClosed");
		/**
		 * 正常退出，就直接打印
		 */
	}

	@Override
	public void connectionClosedOnError(final Exception e)
	{
		Log.i("XmppService", "connectionClosedOnError:" + e.getMessage());
		/**
		 * error，试图重连
		 */
		ApiClient.getInstance().sendCrashReport(
				ChatUtils.getUsername(XmppService.instance), "usion-android:connectionClosedOnError");

		// The preferences file is named by the user's JID, so the status is kept per account.
		service.getSharedPreferences(ChatUtils.getUserJid(service),
				Activity.MODE_APPEND).edit().putString("STATUS", "\u79bb\u7ebf").commit();
		UsionApplication.connected = false;
		// Logout and the follow-up run on a new thread so this callback returns without waiting
		// for them.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				service.logout();
				// Only a stream conflict, matched on the exact message text, opens MainActivity
				// with "conflict" set; any other message, null included, leads to a reconnect.
				if ("stream:error (conflict)".equals(e.getMessage()))
				{
					Intent intent = new Intent(service, MainActivity.class);
					// Starting an activity from a Service context requires a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("conflict", true);
					service.startActivity(intent);
				}
				else
				{
					service.reconnect();
				}
			}
		}).start();
	}

	@Override
	public void reconnectingIn(int seconds)
	{
		/**
		 * 试图重连
		 */
	}

	@Override
	public void reconnectionFailed(Exception e)
	{
		/**
		 * 重连失败
		 */
		Log.i("XmppService", "reconnectionFailed");
		UsionApplication.connected = false;
		ApiClient.getInstance().sendCrashReport(
				ChatUtils.getUsername(XmppService.instance), "usion-android:reconnectionFailed");
	}

	@Override
	public void reconnectionSuccessful()
	{
		/**
		 * 重连成功
		 */
		Log.i("XmppService", "reconnectionSuccessful");
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				service.reconnectionSuccess();
			}

		}).start();
	}
}
