/*
 * Once the list lays out after a swipe, builds a one-time tip that highlights the batch bar and
 * marks the swiped row's screen area. It runs on every global layout pass but builds only while
 * tipView is null, so later passes do nothing once the tip exists. A visible list guide is hidden
 * first so that only the tip is on screen; TutorialDismissClickListener later hides the tip and
 * clears the bounds stored here.
 */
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
        // Needs at least one loaded task; a null or empty list leaves no row to point at.
        if (parent.activity.loadedTasks != null && parent.activity.loadedTasks.size() > 0 && parent.activity.tipView == null) {
            if (parent.activity.guideView != null && parent.activity.guideView.isShown()) {
                parent.activity.guideView.hide();
                ShowcaseView showcaseview = parent.activity.guideView;
                ShowcaseView.resetPaddingAndOffset();
            }
            // findViewWithTag compares tags with equals, so the row must carry a String tag:
            // position 3 looks for "3". If that row is not on screen, nothing is built and a later
            // layout pass can retry.
            View view = parent.activity.taskListView.mRefreshableView.findViewWithTag("" + position);
            if (view != null) {
                new ViewTarget(view);
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // 12 and 9 are RelativeLayout.ALIGN_PARENT_BOTTOM and ALIGN_PARENT_LEFT, which
                // anchor the tip bottom-left, raised by the bottom margin read from a dimension
                // resource.
                layoutparams.addRule(12);
                layoutparams.addRule(9);
                layoutparams.setMargins(0, 0, 0, parent.activity.getResources().getDimensionPixelSize(0x7f0700c4));
                com.github.amlcurran.showcaseview.ShowcaseViewBuilder builder = new com.github.amlcurran.showcaseview.ShowcaseViewBuilder(parent.activity);
                // The showcase is sized to the batch bar. The singleShot id is the username with 9
                // appended, so the username must be all digits for parseLong: 1024 gives 10249,
                // which differs from the list guide's id ending in 8.
                parent.activity.tipView = builder.setTarget(new ViewTarget(parent.activity.batchBar)).setBlocksTouches(false).hideOnTouchOutside(true)
                        .setShowcaseSize(parent.activity.batchBar.getWidth(), parent.activity.batchBar.getHeight()).setTipBelow(0x7f020093)
                        .setOnShowcaseEventListener((com.github.amlcurran.showcaseview.ShowcaseEventListener) parent.activity).setOnClickListener(new TutorialDismissClickListener(this))
                        .singleShot(Long.parseLong(ChatUtils.getUsername(parent.activity.context) + "9")).build();
                ShowcaseView showcaseview1 = parent.activity.tipView;
                ShowcaseView.resetPaddingAndOffset();
                // screen bounds of the swiped item: x, y, width, height
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                List<Integer> bounds = new ArrayList<>();
                bounds.add(Integer.valueOf(location[0]));
                bounds.add(Integer.valueOf(location[1]));
                bounds.add(Integer.valueOf(view.getWidth()));
                bounds.add(Integer.valueOf(view.getHeight()));
                // The row's bounds go in through the static setBounds after moveToTarget and
                // before show; a row at (0, 300) sized 720x120 gives [0, 300, 720, 120].
                parent.activity.tipView.moveToTarget();
                parent.activity.tipView.setTipPosition(layoutparams);
                ShowcaseView showcaseview2 = parent.activity.tipView;
                ShowcaseView.setBounds(bounds);
                parent.activity.tipView.show();
            }
        }
    }

    final TaskListSelectionListener parent;
    final int position;
}
