/*
 * Reports the wheels' selections when the confirm button is pressed. It holds the dialog and all
 * six wheels, closes the dialog, then turns the wheel indexes into calendar values and passes them
 * to the dialog's OnDateTimeSetListener.
 */
package com.lorvilix.datetime;

import android.view.View;

import com.lorvilix.view.wheelview.WheelView;

final class ConfirmClickListener implements android.view.View.OnClickListener {
    ConfirmClickListener(DateTimePickerDialog datetimepickerdialog, WheelView wheelview,
                         WheelView wheelview1, WheelView wheelview2, WheelView wheelview3,
                         WheelView wheelview4, WheelView wheelview5) {
        dialog = datetimepickerdialog;
        yearView = wheelview;
        monthView = wheelview1;
        dayView = wheelview2;
        hourView = wheelview3;
        minuteView = wheelview4;
        secondView = wheelview5;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The year index is offset by MIN_YEAR (index 124 gives 2024), and month and day become
        // one-based; the time wheels start at zero, so their indexes pass through unchanged.
        dialog.listener.onDateTimeSet(yearView.getCurrentItem()
                        + DateTimePickerDialog.MIN_YEAR, 1 + monthView.getCurrentItem(),
                1 + dayView.getCurrentItem(), hourView.getCurrentItem(), minuteView.getCurrentItem(), secondView
                        .getCurrentItem());
    }

    final DateTimePickerDialog dialog;
    final WheelView yearView;
    final WheelView monthView;
    final WheelView dayView;
    final WheelView hourView;
    final WheelView minuteView;
    final WheelView secondView;
}
