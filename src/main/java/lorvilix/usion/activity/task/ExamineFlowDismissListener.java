/*
 * Hides the detail screen's showcase overlay when an item action fires; the null and isShown
 * checks make the call do nothing if the overlay was never built or is already hidden.
 */
package lorvilix.usion.activity.task;

import lorvilix.usion.activity.adapter.ItemCallback;

import com.github.amlcurran.showcaseview.ShowcaseView;

final class ExamineFlowDismissListener implements ItemCallback {

    ExamineFlowDismissListener(DetailExamineFlowTask examineflowtask) {
        task = examineflowtask;
    }

    @Override
    public final void onItemAction() {
        if( (task.detail.showcaseView != null) && task.detail.showcaseView.isShown() )
        {
            ShowcaseView showcaseview = task.detail.showcaseView;
            // Static call, made on the class rather than on the overlay being hidden.
            ShowcaseView.resetPaddingAndOffset();
            task.detail.showcaseView.hide();
        }
    }

    final DetailExamineFlowTask task;
}
