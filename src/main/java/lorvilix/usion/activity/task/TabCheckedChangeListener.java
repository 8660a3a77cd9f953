/*
 * Switches the task list between four tabs that share one pull-to-refresh list view. On each
 * change it saves the scroll position of the tab being left and clears overlay, refresh and search
 * state. It then installs the new tab's adapter, sets currentTab and restores that tab's saved
 * position. Each tab keeps its own adapter and data list on the activity; the adapter is created
 * on the first visit and reused afterwards. Switching back therefore shows the earlier data
 * without a reload, unless the adapter is empty. Only the first tab uses a swipe adapter with a
 * batch bar.
 */
package lorvilix.usion.activity.task;

import android.view.View;
import android.widget.RadioGroup;

import lorvilix.usion.R;
import lorvilix.usion.activity.task.adapter.SwipeTaskAdapter;
import lorvilix.usion.activity.task.adapter.TaskAdapter;
import lorvilix.usion.activity.task.adapter.TaskListAdapter;
import lorvilix.usion.activity.task.adapter.ReadTaskListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class TabCheckedChangeListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    TabCheckedChangeListener(TaskCenterListActivity taskcenterlistactivity)
    {
        activity = taskcenterlistactivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int isChecked)
    {
        // remember the position of the tab being left
        switch(activity.currentTab)
        {
        case 1:
            activity.filterAll = activity.taskListView.getRefreshableView().getFirstVisiblePosition();
            break;

        case 2:
            // Example: leaving tab 2 with row 7 at the top stores 7 in filterPending, and the next
            // visit to tab 2 calls setSelection(7) to bring it back.
            activity.filterPending = activity.taskListView.getRefreshableView().getFirstVisiblePosition();
            break;

        case 3:
            activity.filterDone = activity.taskListView.getRefreshableView().getFirstVisiblePosition();
            break;

        case 4:
            activity.filterOther = activity.taskListView.getRefreshableView().getFirstVisiblePosition();
            break;

        default:
            break;
        }
        // Before switching, the overlay is hidden, any running refresh is
        // finished and search mode is left, so none of these states carries over to the new tab.
        activity.overlayLayout.setVisibility(View.GONE);
        if(activity.taskListView.isRefreshing())
            activity.taskListView.onRefreshComplete();
        if(activity.isSearching)
        {
            activity.mainLayout.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.GONE);
            activity.exitSearchMode();
        }
        // Branches on the radio button id. currentTab becomes 1 to 4, which loadPage,
        // ExamineFlowTask and ItemLongClickPopupListener read.
        switch(isChecked)
        {
        case R.id.rb_taskcenter_needhandle:
            TaskCenterListActivity.resetState();
            // The adapter is built once, and its long-click and swipe listeners are attached only
            // then; a later visit reuses it with the same listeners.
            if(activity.taskAdapter == null)
            {
                activity.taskAdapter = new SwipeTaskAdapter(activity.context, activity.tasks);
                activity.taskAdapter.setOnItemLongClickListener(activity.itemLongClickListener);
                activity.taskAdapter.setSwipeListener(new SelectionCountListener(this));
            }
            activity.taskListView.setAdapter(activity.taskAdapter);
            // In batch mode pulling is disabled and refresh can only be started from code, and the
            // batch bar stays visible, so pending swipe selections stay in view after switching
            // back.
            if(activity.isBatchMode)
            {
                activity.taskListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                activity.batchBar.setVisibility(View.VISIBLE);
            } else
            {
                activity.taskListView.setMode(PullToRefreshBase.Mode.BOTH);
                activity.batchBar.setVisibility(View.GONE);
            }
            // currentTab is set before loadPage so that the new tab number is the one passed;
            // loadPage runs only when the adapter holds no rows.
            activity.currentTab = 1;
            if(activity.taskAdapter.getCount() == 0)
                activity.loadPage(activity.currentTab);
            activity.taskListView.getRefreshableView().setSelection(activity.filterAll);
            break;

        case R.id.rb_taskcenter_handled:
            // Tabs 2 to 4 always allow pulling from both ends and hide the batch bar, whatever
            // isBatchMode holds.
            activity.taskListView.setMode(PullToRefreshBase.Mode.BOTH);
            activity.batchBar.setVisibility(View.GONE);
            TaskCenterListActivity.resetState();
            if(activity.taskListAdapter == null)
            {
                activity.taskListAdapter = new TaskListAdapter(activity.context, activity.unreadTasks);
                // Tabs 2 to 4 use headerLongClickListener for long presses and the activity itself
                // for item clicks. The click listener is set again on every visit, but the
                // long-click listener only when the adapter is created.
                activity.taskListAdapter.setOnItemLongClickListener(activity.headerLongClickListener);
            }
            activity.taskListAdapter.setOnItemClickListener(activity);
            activity.taskListView.setAdapter(activity.taskListAdapter);
            activity.currentTab = 2;
            if(activity.taskListAdapter.getCount() == 0)
                activity.loadPage(activity.currentTab);
            activity.taskListView.getRefreshableView().setSelection(activity.filterPending);
            break;

        case R.id.rb_taskcenter_done:
            activity.taskListView.setMode(PullToRefreshBase.Mode.BOTH);
            activity.batchBar.setVisibility(View.GONE);
            TaskCenterListActivity.resetState();
            if(activity.baseTaskAdapter == null)
            {
                // Tab 3 shows selectedTasks through a TaskAdapter, the same list ExamineFlowTask
                // reads for tab 3.
                activity.baseTaskAdapter = new TaskAdapter(activity.context, activity.selectedTasks);
                activity.baseTaskAdapter.setOnItemLongClickListener(activity.headerLongClickListener);
            }
            activity.baseTaskAdapter.setOnItemClickListener(activity);
            activity.taskListView.setAdapter(activity.baseTaskAdapter);
            activity.currentTab = 3;
            if(activity.baseTaskAdapter.getCount() == 0)
                activity.loadPage(activity.currentTab);
            activity.taskListView.getRefreshableView().setSelection(activity.filterDone);
            break;

        case R.id.rb_taskcenter_notification:
            activity.taskListView.setMode(PullToRefreshBase.Mode.BOTH);
            activity.batchBar.setVisibility(View.GONE);
            TaskCenterListActivity.resetState();
            if(activity.taskListAdapter2 == null)
            {
                // Tab 4 shows readTasks, and its saved scroll position lives in filterOther.
                activity.taskListAdapter2 = new ReadTaskListAdapter(activity.context, activity.readTasks);
                activity.taskListAdapter2.setOnItemLongClickListener(activity.headerLongClickListener);
            }
            activity.taskListAdapter2.setOnItemClickListener(activity);
            activity.taskListView.setAdapter(activity.taskListAdapter2);
            activity.currentTab = 4;
            if(activity.taskListAdapter2.getCount() == 0)
                activity.loadPage(activity.currentTab);
            activity.taskListView.getRefreshableView().setSelection(activity.filterOther);
            break;

        // A radio id outside the four tabs leaves currentTab and the adapter unchanged. The old
        // tab's position has still been saved and its overlay and search state cleared.
        default:
            break;
        }
    }

    final TaskCenterListActivity activity;
}
