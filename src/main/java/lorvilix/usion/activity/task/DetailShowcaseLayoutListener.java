package lorvilix.usion.activity.task;

import android.view.View;
import android.view.ViewTreeObserver;

import lorvilix.usion.util.ChatUtils;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

final class DetailShowcaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TabCheckedListener parent;

    DetailShowcaseLayoutListener(final TabCheckedListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onGlobalLayout() {
        System.out.println("onglobal");
        if (parent.detail.showcaseView == null) {
            View vg_item = parent.detail.listView.findViewWithTag("itemTag");
            if (vg_item != null) {
                ViewTarget target = new ViewTarget(vg_item);
                ShowcaseView.Builder builder = new ShowcaseView.Builder(
                        parent.detail);
                parent.detail.showcaseView = builder
                        .setTarget(target)
                        .doNotBlockTouches()
                        .hideOnTouchOutside()
                        .setShowcaseEventListener(parent.detail)
                        .setOnClickListener(
                                new DetailShowcaseClickListener(this))
                        .singleShot(
                                Long.parseLong(ChatUtils.getUsername(parent.detail.context)
                                        + "6")).build();
                parent.detail.showcaseView.hideButton();
                parent.detail.showcaseView.show();
            }
        }
    }
}
