/*
 * Builds a new filter popup on each click of the sort anchor. It wires the popup's three buttons
 * to listeners that set the activity's filter label and selectedPosition and then dismiss this
 * popup. The popup is shown as a drop-down under the anchor.
 */
package lorvilix.usion.activity.task;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import lorvilix.usion.R;

final class FilterPopupClickListener implements OnClickListener {

    final TaskCenterListActivity activity;

    FilterPopupClickListener(final TaskCenterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View anchor) {
        View layout = LayoutInflater.from(activity).inflate(
                R.layout.filter_popup_view, null);
        Button btnAll = (Button) layout.findViewById(R.id.btn_all);
        Button btnUndone = (Button) layout.findViewById(R.id.btn_undone);
        Button btnDone = (Button) layout.findViewById(R.id.btn_done);

        layout.setFocusable(true);

        final PopupWindow popup = new PopupWindow(layout,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

        btnAll.setOnClickListener(new FilterAllClickListener(this, popup));
        btnUndone.setOnClickListener(new FilterNoneClickListener(this, popup));

        btnDone.setOnClickListener(new FilterDoneClickListener(this, popup));

        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // For a 200-pixel-wide sortButton the x offset is -100, placing the popup 100 pixels
            // left of the anchor's left edge.
            popup.showAsDropDown(anchor, -activity.sortButton.getWidth() / 2, 0);
        }
    }
}
