/*
 * Keeps the batch bar in step with swipe selections on the first tab. After any swipe it copies
 * the adapter's list into activity.tasks and counts the tasks whose selectCode is 0 or 1. It then
 * either shows those counts or hides the bar.
 */
package lorvilix.usion.activity.task;

import android.view.View;
import lorvilix.usion.activity.task.adapter.SwipeActionListener;

final class SelectionCountListener
    implements SwipeActionListener
{

    SelectionCountListener(TabCheckedChangeListener tabcheckedchangelistener)
    {
        listener = tabcheckedchangelistener;
    }

    @Override
    public final void onItemSwiped(int i)
    {
        listener.activity.batchBar.setVisibility(View.VISIBLE);
        listener.activity.tasks = listener.activity.taskAdapter.getTasks();
        int total = 0;
        int forwardCount = 0;
        int backCount = 0;
        // A selectCode of 0 counts as forward and 1 as back, and the default -1 counts as neither.
        // With two tasks at 0 and one at 1, total is 3 and the text shows back 1, then forward 2.
        for(int index = 0; index < listener.activity.tasks.size(); index++)
            if(listener.activity.tasks.get(index).getSelectCode() == 0)
            {
                forwardCount++;
                listener.activity.isBatchMode = true;
                total++;
            } else
            if(listener.activity.tasks.get(index).getSelectCode() == 1)
            {
                backCount++;
                total++;
                listener.activity.isBatchMode = true;
            }

        if(total != 0)
        {
            String s = "\u56de\u9000" + backCount + "\u6761,\u6d41\u8f6c" + forwardCount + "\u6761";
            listener.activity.countText.setText(s);
        } else
        {
            // With nothing selected, isBatchMode is cleared, which lets ItemDragStartListener
            // start drags again.
            listener.activity.batchBar.setVisibility(View.GONE);
            listener.activity.isBatchMode = false;
        }
    }

    final TabCheckedChangeListener listener;
}
