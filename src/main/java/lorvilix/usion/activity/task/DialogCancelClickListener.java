/*
 * Closes the given dialog on click and then ends the activity's loading indicator;
 * DialogDismissClickListener closes the dialog only.
 */
package lorvilix.usion.activity.task;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener
    implements android.view.View.OnClickListener
{

    DialogCancelClickListener(TaskCenterListActivity taskcenterlistactivity, Dialog dialog1)
    {
        activity = taskcenterlistactivity;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        activity.dismissLoading();
    }

    final TaskCenterListActivity activity;
    final Dialog dialog;
}
