package lorvilix.usion.activity;

import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;

final class ShowcaseDismissListener2 implements View.OnClickListener {
    final ShowcaseLayoutListener2 layoutListener;

    ShowcaseDismissListener2(ShowcaseLayoutListener2 layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onClick(View view) {
        ShowcaseView shownView = this.layoutListener.activity.showcaseView;
        ShowcaseView.resetPaddingAndOffset();
        this.layoutListener.activity.showcaseView.hide();
        ShowcaseView hiddenView = this.layoutListener.activity.showcaseView;
        ShowcaseView.clearBounds();
    }
}
