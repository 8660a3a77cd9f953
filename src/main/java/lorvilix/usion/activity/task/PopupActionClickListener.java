/*
 * On click shows the loading indicator, reloads the activity's tab data for the captured position,
 * then closes the popup that ItemLongClickPopupListener stored in activity.popupWindow.
 */
package lorvilix.usion.activity.task;

import android.view.View;

final class PopupActionClickListener
    implements android.view.View.OnClickListener
{

    PopupActionClickListener(ItemLongClickPopupListener itemlongclickpopuplistener, int i)
    {
        listener = itemlongclickpopuplistener;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        listener.activity.showLoading();
        listener.activity.loadTabData(position);
        listener.activity.popupWindow.dismiss();
    }

    final ItemLongClickPopupListener listener;
    final int position;
}
