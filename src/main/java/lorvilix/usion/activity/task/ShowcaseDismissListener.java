/*
 * When the item callback fires and the flow screen's showcase overlay is showing, resets
 * ShowcaseView's static padding and offset and hides the overlay; otherwise it does nothing.
 */
package lorvilix.usion.activity.task;

import lorvilix.usion.activity.adapter.ItemCallback;

import com.github.amlcurran.showcaseview.ShowcaseView;

final class ShowcaseDismissListener
    implements ItemCallback
{

    ShowcaseDismissListener(TaskCenterFlowActivity taskcenterflowactivity)
    {
        activity = taskcenterflowactivity;
    }

    @Override
    public final void onItemAction()
    {
        if(activity.showcaseView != null && activity.showcaseView.isShown())
        {
            ShowcaseView showcaseView = activity.showcaseView;
            ShowcaseView.resetPaddingAndOffset();
            activity.showcaseView.hide();
        }
    }

    final TaskCenterFlowActivity activity;
}
