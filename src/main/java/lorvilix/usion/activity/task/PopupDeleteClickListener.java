/*
 * On click shows the loading indicator, runs the activity's task action for the captured position
 * and closes the shared popup; PopupRemoveClickListener does the same steps from the other popup
 * layout.
 */
package lorvilix.usion.activity.task;

import android.view.View;

final class PopupDeleteClickListener
    implements android.view.View.OnClickListener
{

    PopupDeleteClickListener(ItemLongClickPopupListener itemlongclickpopuplistener, int i)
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
