/*
 * Builds and shows a one-time showcase overlay over the profile's content layout on a global
 * layout pass, when view sizes are known. The activity's showcaseView field stops it being rebuilt
 * on later passes. After building, it sets static ShowcaseView state: padding and offset are
 * reset, the offset becomes half the secondary layout's height, and the highlight bounds come from
 * the extra layout's screen position. ProfileShowcaseDismissListener clears that state on click.
 */
package lorvilix.usion.activity;

import android.view.ViewTreeObserver;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.ShowcaseViewBuilder;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;

final class ProfileShowcaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProfileActivity activity;

    ProfileShowcaseLayoutListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Global layout fires repeatedly, so this check builds the overlay only once per activity.
        if (this.activity.showcaseView == null) {
            ViewTarget target = new ViewTarget(this.activity.contentLayout);
            ShowcaseViewBuilder builder = new ShowcaseViewBuilder(this.activity);

            // The single-shot id is the username with "11" appended, parsed as a long. For
            // example, user "1234" gives 123411. A non-numeric username makes parseLong throw.
            this.activity.showcaseView = builder
                    .setTarget(target)
                    .setBlocksTouches(false)
                    .hideOnTouchOutside(true)
                    .setShowcaseSize(this.activity.contentLayout.getWidth(),
                            this.activity.contentLayout.getHeight())
                    .noImage()
                    .setOnClickListener(new ProfileShowcaseDismissListener(
                            this))
                    .singleShot(Long.parseLong(ChatUtils.getUsername(this.activity.context) + "11"))
                    .build();
            this.activity.showcaseView.moveToTarget();
            ShowcaseView shownView = this.activity.showcaseView;
            ShowcaseView.resetPaddingAndOffset();
            int[] location = new int[2];
            // getLocationOnScreen fills index 0 with x and index 1 with y.
            this.activity.extraLayout.getLocationOnScreen(location);

            // highlighted area: x, y, width, height
            List<Integer> list = new ArrayList<Integer>();
            // The extra layout's position and height are paired with the content layout's width.
            // For example, extraLayout at (0, 300) and 200 high, with contentLayout 720 wide,
            // gives [0, 300, 720, 200].
            list.add(Integer.valueOf(location[0]));
            list.add(Integer.valueOf(location[1]));
            list.add(Integer.valueOf(this.activity.contentLayout.getWidth()));
            list.add(Integer.valueOf(this.activity.extraLayout.getHeight()));
            ShowcaseView offsetView = this.activity.showcaseView;
            // Integer division: a secondary layout 101 px high gives an offset of 50.
            ShowcaseView.setShowcaseOffset(this.activity.secondaryLayout.getHeight() / 2);
            ShowcaseView boundsView = this.activity.showcaseView;
            ShowcaseView.setBounds(list);
            this.activity.showcaseView.show();
        }
    }
}
