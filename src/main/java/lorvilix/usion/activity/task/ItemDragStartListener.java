package lorvilix.usion.activity.task;

import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.core.Global;

final class ItemDragStartListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    ItemDragStartListener(TaskCenterListActivity taskcenterlistactivity)
    {
        activity = taskcenterlistactivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        System.out.println("longClick");
        // Dragging starts only outside debug mode and while no swipe selection is pending.
        // hasSelection is set by SelectionCountListener.
        if(!Global.isDebug && !activity.isBatchMode)
        {
            activity.taskListView.getRefreshableView().setEnabled(false);
            activity.scrollToView(view, i);
            // list positions are offset by the pull-to-refresh header
            activity.selectedPosition = i - 1;
            // The task list takes focus for the drag; it keeps no drag flags of its own.
            activity.taskListView.getRefreshableView().setFocusable(true);
            activity.taskListView.getRefreshableView().requestFocus();
        }
        return false;
    }

    final TaskCenterListActivity activity;
}
