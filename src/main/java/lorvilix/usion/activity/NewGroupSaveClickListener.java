/*
 * Shows a confirmation dialog when the save button is clicked. The negative button gets a null
 * callback, and the positive button gets a SaveGroupConfirmListener built from this listener.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.View.OnClickListener;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

/**
 * Asks for confirmation before saving. Only the positive button goes on to save.
 */
final class NewGroupSaveClickListener implements OnClickListener {

    final NewGroupActivity activity;

    NewGroupSaveClickListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built on the activity's context field, so that field must be set before
        // any click arrives.
        DialogBuilder builder = new DialogBuilder(activity.context);
        builder.setTitle("保存确认")
            .setMessage("您确定要保存此次编辑吗？")
            .setNegativeButton((DialogCallback) null)
            .setPositiveButton(new SaveGroupConfirmListener(NewGroupSaveClickListener.this)).show();
    }
}
