/*
 * Broadcast handler that decides when HomeActivity checks for guide pages. Without network it
 * shows the network dialog. With network it dismisses that dialog and starts one pending check if
 * none is running. It then compares the last alarm trigger time with today's midnight and noon to
 * either schedule a noon alarm or run GuidePageEmptyRunnable on a new thread.
 */
package lorvilix.usion.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

final class GuidePageReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	private GuidePageReceiver(HomeActivity aty) {
		this.activity = aty;
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the private one.
	 */
	GuidePageReceiver(HomeActivity aty, byte ignored) {
		this(aty);
	}

	@Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.isNetworkAvailable()) {
            if ((this.activity.networkDialog != null) && (this.activity.networkDialog.isShowing())) {
                this.activity.networkDialog.dismiss();
            }
            // pendingCheck is cleared before the thread starts, so a later broadcast does not
            // start another.
            if ((this.activity.pendingCheck) && (!this.activity.checkRunning)) {
                this.activity.pendingCheck = false;
                new ReceiverThread(this).start();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            long midnight = calendar.getTimeInMillis();
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            long noon = calendar.getTimeInMillis();
            // This branch is taken when the last trigger is today and either was at or after noon,
            // or noon has not passed yet. Trigger 09:00 and now 10:00 schedules a noon alarm if
            // none exists. Trigger 09:00 and now 14:00, or any trigger before today, runs
            // GuidePageEmptyRunnable instead.
            if ((HomeActivity.alarmTriggerTime >= midnight)
                    && ((HomeActivity.alarmTriggerTime >= noon) || (System
                            .currentTimeMillis() <= noon))) {
                // 中午之前再次检查
                if ((HomeActivity.alarmTriggerTime < noon)
                        && (System.currentTimeMillis() < noon)
                        && (HomeActivity.alarmPendingIntent == null)) {
                    AlarmManager alarmManager = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    // FLAG_CANCEL_CURRENT replaces any earlier matching intent; keeping it in
                    // alarmPendingIntent stops later broadcasts from setting the alarm again.
                    HomeActivity.alarmPendingIntent = PendingIntent
                            .getBroadcast(context,
                                    1, new Intent(
                                            "action.checkForGuidePages"),
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, noon,
                            HomeActivity.alarmPendingIntent);
                }
            } else {
                new Thread(new GuidePageEmptyRunnable(this)).start();
            }
        } else {
            HomeActivity.showNetworkDialog(activity);
        }
	}
}
