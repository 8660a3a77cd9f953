/*
 * Switches the dialog between date entry and time entry when the radio group's selection changes.
 * It holds all six wheels, shows one group and sets the other to GONE, which also frees its layout
 * space. It never changes wheel values, so the hidden group keeps its selection and
 * ConfirmClickListener still reads it.
 */
package com.lorvilix.datetime;

import android.view.View;
import android.widget.RadioGroup;

import com.lorvilix.R;
import com.lorvilix.view.wheelview.WheelView;

final class SwitchModeListener implements
        android.widget.RadioGroup.OnCheckedChangeListener {
    SwitchModeListener(DateTimePickerDialog datetimepickerdialog, WheelView wheelview,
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
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Any checked id other than switchDate, including the time button, shows the time wheels
        // and hides the date wheels.
        if (i == R.id.switchDate) {
            yearView.setVisibility(View.VISIBLE);
            monthView.setVisibility(View.VISIBLE);
            dayView.setVisibility(View.VISIBLE);
            hourView.setVisibility(View.GONE);
            minuteView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
        } else {
            yearView.setVisibility(View.GONE);
            monthView.setVisibility(View.GONE);
            dayView.setVisibility(View.GONE);
            hourView.setVisibility(View.VISIBLE);
            minuteView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.VISIBLE);
        }
    }

    final DateTimePickerDialog dialog;
    final WheelView yearView;
    final WheelView monthView;
    final WheelView dayView;
    final WheelView hourView;
    final WheelView minuteView;
    final WheelView secondView;
}
