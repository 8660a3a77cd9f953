/*
 * On click shows the loading indicator, passes the captured position to executeTaskAction and
 * closes activity.popupWindow; the position is the raw list position from the long press.
 */
package lorvilix.usion.activity.task;

import android.view.View;

final class PopupRemoveClickListener
    implements android.view.View.OnClickListener
{

    PopupRemoveClickListener(ItemLongClickPopupListener itemlongclickpopuplistener, int i)
    {
        listener = itemlongclickpopuplistener;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        listener.activity.showLoading();
        listener.activity.executeTaskAction(position);
        listener.activity.popupWindow.dismiss();
    }

    final ItemLongClickPopupListener listener;
    final int position;
}
