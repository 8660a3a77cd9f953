package lorvilix.usion.activity.task;

import android.view.View;


final class DetailShowcaseClickListener implements View.OnClickListener {

    final DetailShowcaseLayoutListener parent;

    DetailShowcaseClickListener(final DetailShowcaseLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        parent.parent.detail.showcaseView.hide();
    }

}
