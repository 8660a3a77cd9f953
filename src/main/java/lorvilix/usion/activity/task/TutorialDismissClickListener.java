/*
 * Click handler for the swipe tip: it hides tipView, clears the row bounds that
 * ListItemTutorialLayoutListener stored, and re-enables the list's inner view.
 */
package lorvilix.usion.activity.task;

import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;

final class TutorialDismissClickListener implements android.view.View.OnClickListener
{

    TutorialDismissClickListener(ListItemTutorialLayoutListener listitemtutoriallayoutlistener)
    {
        super();
        parent = listitemtutoriallayoutlistener;
    }

    @Override
    public final void onClick(View view)
    {
        parent.parent.activity.tipView.hide();
        ShowcaseView showcaseview = parent.parent.activity.tipView;
        // Static, paired with the static setBounds call made when the tip was shown.
        ShowcaseView.clearBounds();
        parent.parent.activity.taskListView.mRefreshableView.setEnabled(true);
    }

    final ListItemTutorialLayoutListener parent;
}
