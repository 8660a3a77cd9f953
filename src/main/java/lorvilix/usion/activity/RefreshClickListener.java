/*
 * Click handler that calls exitEditMode on MailTaskListActivity; it does not reload any data
 * itself.
 */
package lorvilix.usion.activity;

import android.view.View;

/**
 * 退出编辑模式点击事件
 */
final class RefreshClickListener implements View.OnClickListener {
    
    final MailTaskListActivity activity;
    
    RefreshClickListener(MailTaskListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        this.activity.exitEditMode();
    }
}
