/*
 * Shows a single-shot showcase hint over the first "itemTag" row of the flow activity's list, once
 * a layout pass has produced that row. The built view is kept in activity.showcaseView, which
 * stops the work on later layout passes. FlowShowcaseClickListener hides the hint on click.
 */
package lorvilix.usion.activity.task;

import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.ShowcaseViewBuilder;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

final class FlowShowcaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TaskCenterFlowActivity activity;

    FlowShowcaseLayoutListener(final TaskCenterFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        System.out.println("onglobal");
        // Layout passes after the hint is built stop here, although the listener stays attached.
        if (activity.showcaseView == null) {
            View vg_item = activity.listView.findViewWithTag("itemTag");
            // Until a tagged row is laid out nothing is built, and a later pass tries again.
            if (vg_item != null) {
                ViewTarget target = new ViewTarget(vg_item);
                ShowcaseViewBuilder builder = new ShowcaseViewBuilder(
                        activity);
                // singleShot takes the username with "6" appended as a long: username 1234 gives
                // id 12346, and a non-numeric username throws NumberFormatException.
                activity.showcaseView = builder
                        .setTarget(target)
                        .setBlocksTouches(false)
                        .hideOnTouchOutside(true)
                        .setShowcaseSize(vg_item.getWidth(), vg_item.getHeight())
                        .setImage(R.drawable.btn_icon)
                        .setOnShowcaseEventListener(activity)
                        .setOnClickListener(
                                new FlowShowcaseClickListener(this))
                        .singleShot(
                                Long.parseLong(ChatUtils.getUsername(activity.context)
                                        + "6")).build();
                Display display = activity.getWindowManager()
                        .getDefaultDisplay();

                // ratio of 1080 to the screen width, scaled by 150
                final int padding = (int) (1080.0F / display.getWidth() * 150.0F);
                // At 720 pixels wide the padding is 1080/720*150 = 225; at 1080 wide it is 150.
                ShowcaseView.resetPaddingAndOffset();
                ShowcaseView.setShowcasePadding(padding);
                activity.showcaseView.moveToTarget();
                activity.showcaseView.show();
            }
        }
    }
}
