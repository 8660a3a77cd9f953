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
            View view = ((ListView)parent.activity.taskListView.mRefreshableView).findViewWithTag("needList");
            if(view != null)
            {
                ViewTarget viewtarget = new ViewTarget(view);
                ShowcaseView.Builder builder = new ShowcaseView.Builder(parent.activity);
                parent.activity.guideView = builder.setTarget(viewtarget).doNotBlockTouches().hideOnTouchOutside().setShowcaseEventListener((com.github.amlcurran.showcaseview.OnShowcaseEventListener) parent.activity).setOnClickListener(new NeedListTutorialClickListener(this)).singleShot(Long.parseLong(ChatUtils.getUsername(parent.activity.context) + "8")).build();
                parent.activity.guideView.hideButton();
                parent.activity.guideView.show();
            }
        }
    }

    final TaskListLoader parent;
}
