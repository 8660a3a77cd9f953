/*
 * Click handler for the list guide overlay; it reaches the activity through the layout listener
 * and the loader that created it, then hides guideView.
 */
package lorvilix.usion.activity.task;

import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;

final class NeedListTutorialClickListener implements android.view.View.OnClickListener
{

    NeedListTutorialClickListener(NeedListTutorialLayoutListener needlisttutoriallayoutlistener)
    {
        super();
        parent = needlisttutoriallayoutlistener;
    }

    @Override
    public final void onClick(View view)
    {
        // guideView is non-null here because this listener is only attached to the overlay stored
        // in that field.
        parent.parent.activity.guideView.hide();
        ShowcaseView showcaseview = parent.parent.activity.guideView;
        ShowcaseView.resetPaddingAndOffset();
    }

    final NeedListTutorialLayoutListener parent;
}
