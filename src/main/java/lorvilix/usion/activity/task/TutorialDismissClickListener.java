package lorvilix.usion.activity.task;

import android.view.View;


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
        parent.parent.activity.taskListView.mRefreshableView.setEnabled(true);
    }

    final ListItemTutorialLayoutListener parent;
}
