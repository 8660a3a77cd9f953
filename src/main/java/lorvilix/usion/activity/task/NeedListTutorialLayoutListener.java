/*
 * Builds and shows the one-time guide overlay on the list row tagged needList after the main task
 * list has loaded. TaskListLoader registers this listener on every type 1 result. The guideView ==
 * null check means only the first layout pass that finds the row builds the overlay; later passes
 * return at once.
 */
package lorvilix.usion.activity.task;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import lorvilix.usion.util.ChatUtils;

final class NeedListTutorialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    NeedListTutorialLayoutListener(TaskListLoader tasklistloader)
    {
        super();
        parent = tasklistloader;
    }

    @Override
    public final void onGlobalLayout()
    {
        if(parent.activity.loadedTasks != null && parent.activity.loadedTasks.size() > 0 && parent.activity.guideView == null)
        {
            // If the tagged row is not laid out yet, nothing happens and the next layout pass
            // tries again.
            View view = parent.activity.taskListView.mRefreshableView.findViewWithTag("needList");
            if(view != null)
            {
                ViewTarget viewtarget = new ViewTarget(view);
                com.github.amlcurran.showcaseview.ShowcaseViewBuilder builder = new com.github.amlcurran.showcaseview.ShowcaseViewBuilder(parent.activity);
                // The showcase size is 0x0. The singleShot id is the username with 8 appended, so
                // 1024 becomes 10248; a username with non-digits makes parseLong throw.
                parent.activity.guideView = builder.setTarget(viewtarget).setBlocksTouches(false).hideOnTouchOutside(true).setShowcaseSize(0, 0).setImage(0x7f020413).setTipBelow(0x7f020094).setOnShowcaseEventListener((com.github.amlcurran.showcaseview.ShowcaseEventListener) parent.activity).setOnClickListener(new NeedListTutorialClickListener(this)).singleShot(Long.parseLong(ChatUtils.getUsername(parent.activity.context) + "8")).build();
                ShowcaseView showcaseview = parent.activity.guideView;
                ShowcaseView.resetPaddingAndOffset();
                parent.activity.guideView.moveToTarget();
                parent.activity.guideView.show();
            }
        }
    }

    final TaskListLoader parent;
}
