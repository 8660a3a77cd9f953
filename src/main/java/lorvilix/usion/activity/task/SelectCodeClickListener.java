/*
 * Marks the task at activity.selectedPosition with the code chosen in the dialog, then closes the
 * dialog.
 */
package lorvilix.usion.activity.task;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

final class SelectCodeClickListener
    implements android.view.View.OnClickListener
{

    SelectCodeClickListener(TaskCenterListActivity taskcenterlistactivity, int selectCode, Dialog dialog1)
    {
        activity = taskcenterlistactivity;
        code = selectCode;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        // Only codes 0 and 1 change anything: the adapter's own list is edited in place and handed
        // back to loadTasks, while any other code just dismisses. selectedPosition comes from the
        // drag start and is already shifted past the list header.
        if(code == 0)
        {
            ArrayList<Task_Entity> arraylist = (ArrayList)activity.taskAdapter.getTasks();
            arraylist.get(activity.selectedPosition).setSelectCode(0);
            activity.loadTasks(arraylist);
        } else
        if(code == 1)
        {
            ArrayList<Task_Entity> arraylist = (ArrayList)activity.taskAdapter.getTasks();
            arraylist.get(activity.selectedPosition).setSelectCode(1);
            activity.loadTasks(arraylist);
        }
        dialog.dismiss();
    }

    final TaskCenterListActivity activity;
    final Dialog dialog;
    final int code;
}
