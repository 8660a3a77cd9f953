/*
 * Closes the message popup and, on the Msg.TYPE[2] or Msg.TYPE[3] tab, puts the activity into its
 * multi-select mode with the pressed message already chosen.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.entity.Msg;

final class FavorMailClickListener implements View.OnClickListener {
    
    final MailTaskListActivity activity;
    
    final Msg msg;
    
    FavorMailClickListener(MailTaskListActivity activity, Msg msg) {
        this.activity = activity;
        this.msg = msg;
    }
    
    /**
     * 长按菜单-进入编辑模式并选中该条记录
     */
    @Override
    public final void onClick(View view) {
        // 隐藏弹出框
        this.activity.popupDialog.dismiss();
        // Nothing is selected if the tab is already in selection mode, or if tabType matches
        // neither type case-insensitively.
        if (Msg.TYPE[2].equalsIgnoreCase(this.activity.tabType)) {
            if (!this.activity.mailAdapter.isSelectionMode()) {
                MailTaskListActivity.enterEditMode(this.activity);
                // The selection map is keyed by the row id as text, so the same message is held
                // only once.
                this.activity.selectedMails.put(String.valueOf(this.msg.getRowid()), this.msg);
            }
        } else if (Msg.TYPE[3].equalsIgnoreCase(this.activity.tabType)) {
            if (!this.activity.taskAdapter.isSelectMode()) {
                MailTaskListActivity.enterEditMode(this.activity);
                this.activity.selectedTasks.put(String.valueOf(this.msg.getRowid()), this.msg);
            }
        }
    }
}
