/*
 * Schedules and cancels a repeating one-minute broadcast to TimeTickBroadcastReceiver. Both
 * methods build an equal PendingIntent, with the same receiver, action and request code 0, so the
 * cancel call matches the alarm that start set.
 */
package lorvilix.usion.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import lorvilix.usion.receiver.TimeTickBroadcastReceiver;

public final class TimeTickAlarm {

	/**
	 * Sends "usion.intent.action.TIME_TICK" to TimeTickBroadcastReceiver once a minute (the same
	 * intent cancelTimeTick removes), so a stopped XmppService is started again.
	 */
	public static void startTimeTick(Context context){
		AlarmManager alarmmanager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, TimeTickBroadcastReceiver.class);
        intent.setAction("usion.intent.action.TIME_TICK");
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME does not wake the device; the first tick comes 60000 ms from now, then
        // every 60000 ms.
        alarmmanager.setRepeating(AlarmManager.ELAPSED_REALTIME, android.os.SystemClock.elapsedRealtime() + 60 * 1000,
        		60 * 1000, pendingintent);
	}

	/**
	 * LogoutTask calls this on logout; cancelling when no alarm is set has no effect.
	 */
	public static void cancelTimeTick(Context context){
		AlarmManager alarmmanager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, TimeTickBroadcastReceiver.class);
        intent.setAction("usion.intent.action.TIME_TICK");
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmmanager.cancel(pendingintent);
        
	}
	
}
