package lorvilix.usion.activity.task;

import android.view.View;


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
        parent.parent.activity.guideView.hide();
    }

    final NeedListTutorialLayoutListener parent;
}
