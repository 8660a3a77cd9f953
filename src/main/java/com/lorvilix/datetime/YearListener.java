/*
 * Recomputes the day wheel's range when the year wheel moves, since February's length depends on
 * the year, then refreshes the date label. The month is read from the month wheel and checked
 * against the month-number lists that DateTimePickerDialog shares, and only the February branch
 * uses the year.
 */
package com.lorvilix.datetime;

import android.widget.RadioButton;

import com.lorvilix.view.wheelview.NumericWheelAdapter;
import com.lorvilix.view.wheelview.OnWheelChangedListener;
import com.lorvilix.view.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.List;

final class YearListener implements OnWheelChangedListener {
    YearListener(DateTimePickerDialog owner, List longMonths, WheelView months,
                 WheelView days, List shortMonths, RadioButton dateSwitch, WheelView years) {
        dialog = owner;
        longMonthNumbers = longMonths;
        monthView = months;
        dayView = days;
        shortMonthNumbers = shortMonths;
        switchDate = dateSwitch;
        yearView = years;
    }

    @Override
    public final void onChanged(int yearIndex) {
        // yearIndex is the new year index, e.g. 124 -> 2024.
        int year = DateTimePickerDialog.MIN_YEAR + yearIndex;
        // Months with 31 or 30 days get their fixed range whatever the year; for example, month
        // item 7 is matched as "8", so the wheel gets 31 days.
        if (longMonthNumbers.contains(String.valueOf(1 + monthView.getCurrentItem()))) {
            dayView.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthNumbers.contains(String.valueOf(1 + monthView.getCurrentItem()))) {
            dayView.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // For example, 2100 is divisible by 100 but not by 400, so it gets 28 days, while 2096
            // gets 29.
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                dayView.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayView.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }

        DecimalFormat timeFormat = new DecimalFormat("00");
        // The label pads month and day to two digits; for example, 2024-02-29.
        switchDate.setText(yearView.getCurrentItem() + DateTimePickerDialog.MIN_YEAR + "-"
                + timeFormat.format(1 + monthView.getCurrentItem()) + "-"
                + timeFormat.format(1 + dayView.getCurrentItem()));
    }

    final DateTimePickerDialog dialog;
    final List longMonthNumbers;
    final WheelView monthView;
    final WheelView dayView;
    final List shortMonthNumbers;
    final RadioButton switchDate;
    final WheelView yearView;
}
