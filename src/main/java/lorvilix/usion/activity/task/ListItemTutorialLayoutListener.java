package lorvilix.usion.activity.task;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;

final class ListItemTutorialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    ListItemTutorialLayoutListener(TaskListSelectionListener listselectionlistener, int index) {
        parent = listselectionlistener;
        position = index;
    }

    @Override
    public final void onGlobalLayout() {
        if (parent.activity.loadedTasks != null && parent.activity.loadedTasks.size() > 0 && parent.activity.tipView == null) {
            if (parent.activity.guideView != null && parent.activity.guideView.isShown()) {
                parent.activity.guideView.d();
                ShowcaseView showcaseview = parent.activity.guideView;
                ShowcaseView.a();
            }
            View view = ((ListView) parent.activity.taskListView.mRefreshableView).findViewWithTag("" + position);
            if (view != null) {
                new ViewTarget(view);
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
                layoutparams.addRule(12);
                layoutparams.addRule(9);
                layoutparams.setMargins(0, 0, 0, parent.activity.getResources().getDimensionPixelSize(0x7f0700c4));
                com.github.amlcurran.showcaseview.p builder = new com.github.amlcurran.showcaseview.p(parent.activity);
                parent.activity.tipView = builder.a(new ViewTarget(parent.activity.batchBar)).b(false).a(true)
                        .a(parent.activity.batchBar.getWidth(), parent.activity.batchBar.getHeight()).c(0x7f020093)
                        .a((com.github.amlcurran.showcaseview.h) parent.activity).a(new TutorialDismissClickListener(this))
                        .a(Long.parseLong(ChatUtils.getUsername(parent.activity.context) + "9")).a();
                ShowcaseView showcaseview1 = parent.activity.tipView;
                ShowcaseView.a();
                // screen bounds of the swiped item: x, y, width, height
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                List<Integer> bounds = new ArrayList<>();
                bounds.add(Integer.valueOf(location[0]));
                bounds.add(Integer.valueOf(location[1]));
                bounds.add(Integer.valueOf(view.getWidth()));
                bounds.add(Integer.valueOf(view.getHeight()));
                parent.activity.tipView.f();
                parent.activity.tipView.a(layoutparams);
                ShowcaseView showcaseview2 = parent.activity.tipView;
                ShowcaseView.a(bounds);
                parent.activity.tipView.e();
            }
        }
    }

    final TaskListSelectionListener parent;
    final int position;
}
