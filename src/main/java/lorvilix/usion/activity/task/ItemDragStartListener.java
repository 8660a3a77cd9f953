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
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        System.out.println("longClick");
        // Dragging starts only outside debug mode and while no swipe selection is pending.
        // isBatchMode is set by SelectionCountListener.
        if(!Global.isDebug && !activity.isBatchMode)
        {
            activity.taskListView.getRefreshableView().setEnabled(false);
            activity.scrollToView(view, position);
            // list positions are offset by the pull-to-refresh header
            activity.selectedPosition = position - 1;
            activity.dragListView.isLongClick = true;
            activity.dragListView.setFocusable(true);
            activity.dragListView.requestFocus();
            activity.dragListView.mDragging = true;
            // isLongClick is true only during the focus calls. After this returns, only mDragging
            // stays set.
            activity.dragListView.isLongClick = false;
        }
        return false;
    }

    final TaskCenterListActivity activity;
}
