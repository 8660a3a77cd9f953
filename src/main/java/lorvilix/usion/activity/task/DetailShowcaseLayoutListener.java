/*
 * Builds and shows a single-shot showcase hint over the first "itemTag" view in the detail
 * activity's list, once a layout pass has produced that view. TabCheckedListener registers it. The
 * built view is stored in the detail's showcaseView field, and that stored value makes later
 * layout passes skip the work. DetailShowcaseClickListener hides the hint on click.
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

final class DetailShowcaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TabCheckedListener parent;

    DetailShowcaseLayoutListener(final TabCheckedListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onGlobalLayout() {
        System.out.println("onglobal");
        // Once the hint exists, every later layout returns here, though the listener stays
        // attached.
        if (parent.detail.showcaseView == null) {
            View vg_item = parent.detail.listView.findViewWithTag("itemTag");
            // Until a tagged row has been laid out nothing is built, and the next layout pass
            // tries again.
            if (vg_item != null) {
                ViewTarget target = new ViewTarget(vg_item);
                ShowcaseViewBuilder builder = new ShowcaseViewBuilder(
                        parent.detail);
                // The singleShot id is the username with "6" appended, parsed as a long: username
                // 1234 gives 12346, and a non-numeric username throws NumberFormatException.
                parent.detail.showcaseView = builder
                        .setTarget(target)
                        .setBlocksTouches(false)
                        .hideOnTouchOutside(true)
                        .setShowcaseSize(vg_item.getWidth(), vg_item.getHeight())
                        .setImage(R.drawable.btn_icon)
                        .setOnShowcaseEventListener(parent.detail)
                        .setOnClickListener(
                                new DetailShowcaseClickListener(this))
                        .singleShot(
                                Long.parseLong(ChatUtils.getUsername(parent.detail.context)
                                        + "6")).build();
                Display display = parent.detail.getWindowManager()
                        .getDefaultDisplay();

                // floating-point division of 1080 by the screen width, scaled by 150
                final int padding = (int) (1080.0F / display.getWidth() * 150.0F);
                // Example: a 720-pixel-wide display gives 1080/720*150 = 225 padding, and a
                // 1080-pixel-wide one gives 150.
                ShowcaseView.resetPaddingAndOffset();
                ShowcaseView.setShowcasePadding(padding);
                parent.detail.showcaseView.moveToTarget();
                parent.detail.showcaseView.show();
            }
        }
    }
}
