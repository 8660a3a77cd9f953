/*
 * Applies the "all" filter from the sort popup: it sets the activity's emptyHint and sortButton
 * text to sort_all, then closes the popup.
 */
package lorvilix.usion.activity.task;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import lorvilix.usion.R;

final class FilterAllClickListener implements OnClickListener {

    final FilterPopupClickListener popup;
    final PopupWindow window;

    FilterAllClickListener(final FilterPopupClickListener popup, final PopupWindow window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        popup.activity.emptyHint = popup.activity.getResources().getString(
                R.string.sort_all);
        // -1 pairs with sort_all; the sibling listeners pair 0 with sort_undone and 3 with
        // sort_done.
        popup.activity.selectedPosition = -1;

        popup.activity.sortButton.setText(popup.activity.emptyHint);

        window.dismiss();
    }
}
