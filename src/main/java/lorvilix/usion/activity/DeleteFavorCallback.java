/*
 * Confirm action of a delete dialog; once the user confirms, it deletes the message whose tag the
 * activity kept.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;

/**
 * 删除收藏确认
 */
final class DeleteFavorCallback implements DialogCallback {
    
    final MailTaskListActivity activity;
    
    DeleteFavorCallback(MailTaskListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAction() {
        // pendingTag is read at confirm time, so it must still hold the chosen item then.
        MailTaskListActivity.deleteMessage(this.activity, this.activity.pendingTag);
    }
}
