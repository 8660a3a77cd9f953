/*
 * Hides the flow activity's showcase hint on click, after resetting ShowcaseView's class-level
 * padding and offset; it reaches the activity through the FlowShowcaseLayoutListener that created
 * it.
 */
package lorvilix.usion.activity.task;

import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;

final class FlowShowcaseClickListener implements View.OnClickListener {

    final FlowShowcaseLayoutListener listener;

    FlowShowcaseClickListener(final FlowShowcaseLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        ShowcaseView.resetPaddingAndOffset();
        listener.activity.showcaseView.hide();
    }

}
