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
                com.github.amlcurran.showcaseview.p builder = new com.github.amlcurran.showcaseview.p(parent.activity);
                parent.activity.guideView = builder.a(viewtarget).b(false).a(true).a(0, 0).b(0x7f020413).c(0x7f020094).a((com.github.amlcurran.showcaseview.h) parent.activity).a(new NeedListTutorialClickListener(this)).a(Long.parseLong(ChatUtils.getUsername(parent.activity.context) + "8")).a();
                ShowcaseView showcaseview = parent.activity.guideView;
                ShowcaseView.a();
                parent.activity.guideView.f();
                parent.activity.guideView.e();
            }
        }
    }

    final TaskListLoader parent;
}
