package lorvilix.usion.activity.task;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import lorvilix.usion.util.ChatUtils;

final class ListItemTutorialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    ListItemTutorialLayoutListener(TaskListSelectionListener listselectionlistener, int index) {
        parent = listselectionlistener;
        position = index;
    }

    @Override
    public final void onGlobalLayout() {
        if (parent.activity.loadedTasks != null && parent.activity.loadedTasks.size() > 0 && parent.activity.tipView == null) {
            if (parent.activity.guideView != null && parent.activity.guideView.isShown()) {
                parent.activity.guideView.hide();
            }
            View view = ((ListView) parent.activity.taskListView.mRefreshableView).findViewWithTag("" + position);
            if (view != null) {
                new ViewTarget(view);
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
                layoutparams.addRule(12);
                layoutparams.addRule(9);
                layoutparams.setMargins(0, 0, 0, parent.activity.getResources().getDimensionPixelSize(0x7f0700c4));
                ShowcaseView.Builder builder = new ShowcaseView.Builder(parent.activity);
                parent.activity.tipView = builder.setTarget(new ViewTarget(parent.activity.batchBar)).doNotBlockTouches().hideOnTouchOutside()
                        .setShowcaseEventListener((com.github.amlcurran.showcaseview.OnShowcaseEventListener) parent.activity).setOnClickListener(new TutorialDismissClickListener(this))
                        .singleShot(Long.parseLong(ChatUtils.getUsername(parent.activity.context) + "9")).build();
                parent.activity.tipView.hideButton();
                parent.activity.tipView.setButtonPosition(layoutparams);
                parent.activity.tipView.show();
            }
        }
    }

    final TaskListSelectionListener parent;
    final int position;
}
