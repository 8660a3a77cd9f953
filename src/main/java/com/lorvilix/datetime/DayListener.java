/*
 * Refreshes the date radio button's label whenever the day wheel moves. It rebuilds yyyy-MM-dd
 * from all three date wheels rather than using the changed value, so the label reflects each
 * wheel's current item.
 */
package com.lorvilix.datetime;

import android.widget.RadioButton;

import com.lorvilix.view.wheelview.OnWheelChangedListener;
import com.lorvilix.view.wheelview.WheelView;

import java.text.DecimalFormat;

final class DayListener implements OnWheelChangedListener {
    DayListener(DateTimePickerDialog datetimepickerdialog, RadioButton radiobutton, WheelView wheelview,
                WheelView wheelview1, WheelView wheelview2) {
        dialog = datetimepickerdialog;
        switchDate = radiobutton;
        yearView = wheelview;
        monthView = wheelview1;
        dayView = wheelview2;
    }

    @Override
    public final void onChanged(int i) {
        DecimalFormat timeFormat = new DecimalFormat("00");
        // Wheel indexes are turned back into values: the year gets MIN_YEAR added, month and day
        // get one added, and each is padded to two digits. For example, items 124, 0 and 4 give
        // 2024-01-05.
        switchDate.setText(yearView.getCurrentItem() + DateTimePickerDialog.MIN_YEAR + "-"
                + timeFormat.format(1 + monthView.getCurrentItem()) + "-"
                + timeFormat.format(1 + dayView.getCurrentItem()));
    }

    final DateTimePickerDialog dialog;
    final RadioButton switchDate;
    final WheelView yearView;
    final WheelView monthView;
    final WheelView dayView;
}
