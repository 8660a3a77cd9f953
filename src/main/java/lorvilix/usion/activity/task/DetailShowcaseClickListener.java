/*
 * Hides the detail screen's showcase hint on click, after resetting ShowcaseView's class-level
 * padding and offset, reaching the detail through the layout listener's TabCheckedListener parent.
 */
package lorvilix.usion.activity.task;

import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;

final class DetailShowcaseClickListener implements View.OnClickListener {

    final DetailShowcaseLayoutListener parent;

    DetailShowcaseClickListener(final DetailShowcaseLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        ShowcaseView.resetPaddingAndOffset();
        parent.parent.detail.showcaseView.hide();
    }

}
