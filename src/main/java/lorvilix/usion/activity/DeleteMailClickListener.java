/*
 * Handles the delete entry of a message's popup: it closes the popup and shows a confirmation
 * dialog whose positive button deletes the message through DeleteMailCallback.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.Msg;

final class DeleteMailClickListener implements View.OnClickListener {
    
    final MailTaskListActivity activity;
    
    final Msg msg;
    
    /**
     * Index of the message in the shown list, used later by DeleteMailCallback to remove it from
     * memory.
     */
    final int position;
    
    DeleteMailClickListener(MailTaskListActivity activity, Msg msg, int position) {
        this.activity = activity;
        this.msg = msg;
        this.position = position;
    }
    
    @Override
    public final void onClick(View view) {
        this.activity.popupDialog.dismiss();
        
        DialogBuilder builder = new DialogBuilder(this.activity.context);
        builder.setTitle("删除").setMessage("是否删除该记录？").setPositiveButton(new DeleteMailCallback(this)).setNegativeButton((DialogCallback) null).show();
    }
}
