/*
 * Reacts to a swipe on a task row. It recounts marked tasks from the adapter's current list and
 * sets batch mode, the batch bar and the pull-to-refresh mode to match. It then passes the swiped
 * index to ListItemTutorialLayoutListener for the next layout pass.
 */
package lorvilix.usion.activity.task;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lorvilix.usion.activity.task.adapter.SwipeActionListener;

final class TaskListSelectionListener implements SwipeActionListener {

    TaskListSelectionListener(TaskCenterListActivity taskcenterlistactivity) {
        activity = taskcenterlistactivity;
    }

    @Override
    public final void onItemSwiped( int index)
    {
        // 统计选择任务数量（SelectCode 为0计流转，为1计回退），根据数量决定是否显示批量处理栏
        activity.taskListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        // The bar is shown first and hidden again below if no task is marked.
        activity.batchBar.setVisibility(View.VISIBLE);
        activity.tasks = activity.taskAdapter.getTasks();
        int retarget = 0;
        int forward = 0;
        int back = 0;
        // Codes [0, 1, 0, 5] give forward 2, back 1 and retarget 3; code 5 counts toward neither.
        for (int i = 0; i < activity.tasks.size(); i++) {
            if (activity.tasks.get(i).getSelectCode() == 0) {
                forward++;
                retarget++;
                activity.isBatchMode = true;
            } else if (activity.tasks.get(i).getSelectCode() == 1) {
                back++;
                retarget++;
                activity.isBatchMode = true;
            }
        }

        // The count text gives back before forward; back 1 and forward 2 put 1 first, then 2.
        if (retarget != 0) {
            StringBuilder sb = new StringBuilder();
            String s = sb.append("回退").append(back).append("条").append(",流转").append(forward).append("条").toString();
            activity.countText.setText(s);
        } else {
            // No marked tasks: leave batch mode and restore both pull directions.
            activity.taskListView.setMode(PullToRefreshBase.Mode.BOTH);
            activity.isBatchMode = false;
            activity.batchBar.setVisibility(View.GONE);
        }

        // A new listener is added on every swipe; it builds the tip only while tipView is null.
        activity.taskListView.mRefreshableView.getViewTreeObserver().addOnGlobalLayoutListener(new ListItemTutorialLayoutListener(this, index));

    }

    final TaskCenterListActivity activity;
}
