/*
 * Reloads the list when a mail or task message broadcast arrives. It steps pageNumber back first
 * so the reload passes the same row argument as before, e.g. 3 becomes 2 and 1 stays 1.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MailTaskReceiver extends BroadcastReceiver {
    final MailTaskListActivity activity;

    MailTaskReceiver(MailTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String receivedMessageType = intent.getAction();
        if ("lorvilix.wesion.mail.message".equalsIgnoreCase(receivedMessageType)) {
            this.activity.pageNumber = --this.activity.pageNumber > 1 ? this.activity.pageNumber : 1;
            this.activity.loadData();
        } else if ("lorvilix.wesion.task.message".equalsIgnoreCase(receivedMessageType)) {
            this.activity.pageNumber = --this.activity.pageNumber > 1 ? this.activity.pageNumber : 1;
            this.activity.loadData();
        }
        // Runs for every received action, after the reload is started, and marks the current tab's
        // messages read.
        this.activity.database.markMessagesRead(this.activity.tabType);
    }
}
