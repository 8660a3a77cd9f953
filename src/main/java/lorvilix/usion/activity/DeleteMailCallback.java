/*
 * Runs when the delete confirmation is accepted. It removes the message from the database by its
 * sender's username and row id, then drops it from the in-memory lists.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class DeleteMailCallback implements DialogCallback {
    
    final DeleteMailClickListener task;
    
    DeleteMailCallback(DeleteMailClickListener task) {
        this.task = task;
    }
    
    @Override
    public final void onAction() {
        int result = this.task.activity.database.deleteMessageById(ChatUtils.getUsernameFromJid(this.task.msg.getSender()), this.task.msg.getRowid());
        // The lists change only if at least one row was deleted; the same position indexes the
        // tab's list and msgList, so both must keep the same order.
        if (result > 0) {
            if (Msg.TYPE[2].equalsIgnoreCase(this.task.activity.tabType)) {
                this.task.activity.mailList.remove(this.task.position);
                this.task.activity.mailAdapter.notifyDataSetChanged();
            } else if (Msg.TYPE[3].equalsIgnoreCase(this.task.activity.tabType)) {
                this.task.activity.taskList.remove(this.task.position);
                this.task.activity.taskAdapter.notifyDataSetChanged();
            }
            this.task.activity.msgList.remove(this.task.position);
        }
    }
}
