package lorvilix.usion.activity;

import android.view.View;


final class ShowcaseDismissListener2 implements View.OnClickListener {
    final ShowcaseLayoutListener2 layoutListener;

    ShowcaseDismissListener2(ShowcaseLayoutListener2 layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onClick(View view) {
        this.layoutListener.activity.showcaseView.hide();
    }
}
