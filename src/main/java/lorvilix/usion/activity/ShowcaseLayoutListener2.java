package lorvilix.usion.activity;

import android.view.ViewTreeObserver;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import lorvilix.usion.util.ChatUtils;

final class ShowcaseLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProfileActivity activity;

    ShowcaseLayoutListener2(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.activity.showcaseView == null) {
            ViewTarget target = new ViewTarget(this.activity.contentLayout);
            ShowcaseView.Builder builder = new ShowcaseView.Builder(this.activity);

            this.activity.showcaseView = builder
                    .setTarget(target)
                    .doNotBlockTouches()
                    .hideOnTouchOutside()
                    .setOnClickListener(new ShowcaseDismissListener2(
                            this))
                    .singleShot(Long.parseLong(ChatUtils.getUsername(this.activity.context) + "11"))
                    .build();
            this.activity.showcaseView.hideButton();
            this.activity.showcaseView.show();
        }
    }
}
