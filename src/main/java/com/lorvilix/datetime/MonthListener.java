/*
 * Keeps the day wheel's range matched to the month when the month wheel moves, then refreshes the
 * date label. DateTimePickerDialog builds it with the same month-number lists and wheel
 * references. It reads the year wheel to decide February's length, mirroring YearListener, which
 * handles the year side of the same rule.
 */
package com.lorvilix.datetime;

import android.widget.RadioButton;

import com.lorvilix.view.wheelview.NumericWheelAdapter;
import com.lorvilix.view.wheelview.OnWheelChangedListener;
import com.lorvilix.view.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.List;

final class MonthListener implements OnWheelChangedListener {
    MonthListener(DateTimePickerDialog owner, List longMonths, WheelView days,
                  List shortMonths, WheelView years, RadioButton dateSwitch, WheelView months) {
        dialog = owner;
        longMonthNumbers = longMonths;
        dayView = days;
        shortMonthNumbers = shortMonths;
        yearView = years;
        switchDate = dateSwitch;
        monthView = months;
    }

    @Override
    public final void onChanged(int monthIndex) {
        // monthIndex is the new zero-based month index, so monthIndex + 1 is the calendar month.
        if (longMonthNumbers.contains(String.valueOf(monthIndex + 1))) {
            dayView.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthNumbers.contains(String.valueOf(monthIndex + 1))) {
            dayView.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // For February the year comes from the year wheel. Index 100 gives 2000, which is
            // divisible by 400, so 29 days; index 0 gives 1900, which is divisible by 100 but not
            // 400, so 28.
            if ((((yearView.getCurrentItem() + DateTimePickerDialog.MIN_YEAR) % 4 == 0) && ((yearView
                    .getCurrentItem() + DateTimePickerDialog.MIN_YEAR) % 100 != 0))
                    || ((yearView.getCurrentItem() + DateTimePickerDialog.MIN_YEAR) % 400 == 0)) {
                dayView.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayView.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }

        DecimalFormat timeFormat = new DecimalFormat("00");
        // The year item and MIN_YEAR are summed as ints before any concatenation, because
        // evaluation runs left to right until the first string.
        switchDate.setText(yearView.getCurrentItem() + DateTimePickerDialog.MIN_YEAR + "-"
                + timeFormat.format(1 + monthView.getCurrentItem()) + "-"
                + timeFormat.format(1 + dayView.getCurrentItem()));
    }

    final DateTimePickerDialog dialog;
    final List longMonthNumbers;
    final WheelView dayView;
    final List shortMonthNumbers;
    final WheelView yearView;
    final RadioButton switchDate;
    final WheelView monthView;
}
