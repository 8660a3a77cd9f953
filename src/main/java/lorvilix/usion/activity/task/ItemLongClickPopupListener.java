/*
 * Shows a small popup menu above a long-pressed task row. On tab 2 the popup offers two actions,
 * bound to PopupActionClickListener and PopupDeleteClickListener; on any other tab it offers one,
 * bound to PopupRemoveClickListener. The popup is stored in activity.popupWindow so those
 * listeners can close it after acting, and each receives the raw list position.
 */
package lorvilix.usion.activity.task;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class ItemLongClickPopupListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    ItemLongClickPopupListener(TaskCenterListActivity taskcenterlistactivity)
    {
        activity = taskcenterlistactivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        if(activity.currentTab == 2)
        {
            View view1 = LayoutInflater.from(activity).inflate(0x7f03013e, null);
            view1.findViewById(0x7f0c040b).setOnClickListener(new PopupActionClickListener(this, position));
            view1.findViewById(0x7f0c040a).setOnClickListener(new PopupDeleteClickListener(this, position));
            // getLocationOnScreen fills location with the row's x and y on screen; only the y
            // value is used for placement.
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int screenWidth = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            view1.setFocusable(true);
            activity.popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a background drawable set, so a touch outside
            // the popup closes it.
            activity.popupWindow.setFocusable(true);
            activity.popupWindow.setOutsideTouchable(true);
            activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Measure mode 0 is UNSPECIFIED, so the popup reports its natural size before it is
            // shown, which the centring needs.
            view1.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
            // centre the popup horizontally, half an item above the pressed row
            activity.popupWindow.showAtLocation(view, 0, screenWidth / 2 - view1.getMeasuredWidth() / 2, location[1] - view.getHeight() / 2);
        } else
        {
            View view2 = LayoutInflater.from(activity).inflate(0x7f03013d, null);
            view2.findViewById(0x7f0c040a).setOnClickListener(new PopupRemoveClickListener(this, position));
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int screenWidth = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            view2.setFocusable(true);
            activity.popupWindow = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            activity.popupWindow.setFocusable(true);
            activity.popupWindow.setOutsideTouchable(true);
            activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            view2.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
            // In either branch, with a 1080 px screen, a 400 px wide popup and a 120 px row whose
            // top is at y 600, the popup lands at x 340, y 540.
            activity.popupWindow.showAtLocation(view, 0, screenWidth / 2 - view2.getMeasuredWidth() / 2, location[1] - view.getHeight() / 2);
        }
        // Returning true reports the long press as consumed.
        return true;
    }

    final TaskCenterListActivity activity;
}
