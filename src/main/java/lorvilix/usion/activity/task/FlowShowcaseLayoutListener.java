package lorvilix.usion.activity.task;

import android.view.View;
import android.view.ViewTreeObserver;

import lorvilix.usion.util.ChatUtils;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

final class FlowShowcaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TaskCenterFlowActivity activity;

    FlowShowcaseLayoutListener(final TaskCenterFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        System.out.println("onglobal");
        if (activity.showcaseView == null) {
            View vg_item = activity.listView.findViewWithTag("itemTag");
            if (vg_item != null) {
                ViewTarget target = new ViewTarget(vg_item);
                ShowcaseView.Builder builder = new ShowcaseView.Builder(
                        activity);
                activity.showcaseView = builder
                        .setTarget(target)
                        .doNotBlockTouches()
                        .hideOnTouchOutside()
                        .setShowcaseEventListener(activity)
                        .setOnClickListener(
                                new FlowShowcaseClickListener(this))
                        .singleShot(
                                Long.parseLong(ChatUtils.getUsername(activity.context)
                                        + "6")).build();
                activity.showcaseView.hideButton();
                activity.showcaseView.show();
            }
        }
    }
}
