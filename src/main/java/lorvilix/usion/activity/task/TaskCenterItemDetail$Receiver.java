package lorvilix.usion.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The detail screen registers this in onStart for the taskcenter message action and unregisters it
 * in onDestroy.
 */
public class TaskCenterItemDetail$Receiver extends BroadcastReceiver {

	public TaskCenterItemDetail$Receiver(TaskCenterItemDetail detail) {
		this.detail = detail;
	}
	final TaskCenterItemDetail detail;
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
