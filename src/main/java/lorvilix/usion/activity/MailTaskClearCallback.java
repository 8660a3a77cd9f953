/*
 * Confirm action for clearing the current tab. It deletes that tab's conversation from the
 * database, empties the in-memory lists, and switches the screen to the no-items placeholder with
 * the notify bar hidden.
 */
package lorvilix.usion.activity;

import android.view.View;
import lorvilix.usion.R;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.Msg;

final class MailTaskClearCallback implements DialogCallback {
    final MailTaskListActivity activity;

    MailTaskClearCallback(MailTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.database.clearConversation(this.activity.tabType);
        // Expects the matching adapter to exist already, which LoadMailListTask creates on its
        // first load for the tab.
        if (Msg.TYPE[2].equalsIgnoreCase(this.activity.tabType)) {
            this.activity.mailList.clear();
            this.activity.mailAdapter.notifyDataSetChanged();
        } else if (Msg.TYPE[3].equalsIgnoreCase(this.activity.tabType)) {
            this.activity.taskList.clear();
            this.activity.taskAdapter.notifyDataSetChanged();
        }
        this.activity.springView.setVisibility(View.GONE);
        this.activity.findViewById(R.id.no_mail_task_ll).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.ll_notify).setVisibility(View.GONE);
        this.activity.msgList.clear();
    }
}
