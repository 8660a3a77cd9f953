/*
 * Closes the given dialog on click and nothing else, so the activity's loading indicator stays as
 * it is and must be ended elsewhere.
 */
package lorvilix.usion.activity.task;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener
    implements android.view.View.OnClickListener
{

    DialogDismissClickListener(TaskCenterListActivity taskcenterlistactivity, Dialog dialog1)
    {
        activity = taskcenterlistactivity;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final TaskCenterListActivity activity;
    final Dialog dialog;
}
