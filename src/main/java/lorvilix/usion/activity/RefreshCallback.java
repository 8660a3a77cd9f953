/*
 * Dialog action that reloads MailTaskListActivity's data through loadData when the dialog triggers
 * it.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;

/**
 * 刷新调用
 */
final class RefreshCallback implements DialogCallback {
    
    final MailTaskListActivity activity;
    
    RefreshCallback(MailTaskListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAction() {
        this.activity.loadData();
    }
}
