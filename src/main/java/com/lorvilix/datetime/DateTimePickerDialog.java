/*
 * Builds a titleless dialog with year, month, day, hour, minute and second wheels, showing either
 * the date group or the time group. The constructor seeds each wheel from its arguments and sizes
 * the day wheel by month and leap year. It wires YearListener, MonthListener and DayListener to
 * keep the day range and date label in step, TimeListener to keep the time label current, and
 * SwitchModeListener to toggle which group is visible. When confirm is pressed,
 * ConfirmClickListener reads the wheels back through MIN_YEAR and the listener field.
 */
package com.lorvilix.datetime;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvilix.R;
import com.lorvilix.view.wheelview.NumericWheelAdapter;
import com.lorvilix.view.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public final class DateTimePickerDialog extends Dialog {

    /**
     * Year wheel index 0 maps to this year; the listeners and ConfirmClickListener add it back to
     * turn an index into a year.
     */
    static int MIN_YEAR = 1900;
    private static int MAX_YEAR = 2200;
    /**
     * Set by the public constructor and called by ConfirmClickListener with the chosen values.
     */
    OnDateTimeSetListener listener;

    private DateTimePickerDialog(Context context) {
        super(context);
    }

    /**
     * monthOfYear is zero-based, since it is used directly as the month wheel index and shown plus
     * one, while dayOfMonth is one-based.
     */
    public DateTimePickerDialog(Context context,
                                OnDateTimeSetListener listener, int year, int monthOfYear,
                                int dayOfMonth, int hourOfDay, int minute, int second) {
        this(context);
        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_wheeldatetimepicker, null);
        RadioGroup switchDateTime = (RadioGroup) view
                .findViewById(R.id.switchDateTime);
        RadioButton switchDate = (RadioButton) view
                .findViewById(R.id.switchDate);
        RadioButton switchTime = (RadioButton) view
                .findViewById(R.id.switchTime);
        // These are the month numbers with 31 and 30 days, kept as strings and matched against
        // String.valueOf of the one-based month; any month in neither list is February.
        String strBig[] = new String[] { "1", "3", "5", "7", "8", "10", "12" };
        String[] strSmall = new String[] { "4", "6", "9", "11" };
        List<String> longMonths = Arrays.asList(strBig);
        List<String> shortMonths = Arrays.asList(strSmall);
        // Called before setContentView at the end, since Android requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WheelView yearView = (WheelView) view.findViewById(R.id.year);
        yearView.setAdapter(new NumericWheelAdapter(MIN_YEAR, MAX_YEAR));
        yearView.setCyclic();
        yearView.setLabel("年");
        // For example, year 2024 becomes item 124.
        yearView.setCurrentItem(year - MIN_YEAR);

        WheelView monthView = (WheelView) view.findViewById(R.id.month);
        monthView.setAdapter(new NumericWheelAdapter(1, 12));
        monthView.setCyclic();
        monthView.setLabel("月");
        monthView.setCurrentItem(monthOfYear);

        WheelView dayView = (WheelView) view.findViewById(R.id.day);
        dayView.setCyclic();
        if (longMonths.contains(String.valueOf(monthOfYear + 1))) {
            dayView.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths.contains(String.valueOf(monthOfYear + 1))) {
            dayView.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // This is the Gregorian leap rule: 2024 and 2000 give 29 days, while 1900 and 2023
            // give 28.
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                dayView.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayView.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayView.setLabel("日");
        dayView.setCurrentItem(dayOfMonth - 1);

        // These listeners share the month lists and wheel references, so later scrolls recompute
        // the day range and the date label.
        YearListener yearListener = new YearListener(this, longMonths,
                monthView, dayView, shortMonths, switchDate, yearView);
        MonthListener monthListener = new MonthListener(this, longMonths,
                dayView, shortMonths, yearView, switchDate, monthView);
        DayListener dayListener = new DayListener(this, switchDate, yearView,
                monthView, dayView);
        yearView.addChangingListener(yearListener);
        monthView.addChangingListener(monthListener);
        dayView.addChangingListener(dayListener);

        WheelView hourView = (WheelView) view.findViewById(R.id.hour);
        hourView.setAdapter(new NumericWheelAdapter(0, 23));
        hourView.setCyclic();
        hourView.setLabel("时");
        hourView.setCurrentItem(hourOfDay);

        WheelView minuteView = (WheelView) view.findViewById(R.id.mins);
        minuteView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteView.setCyclic();
        minuteView.setLabel("分");
        minuteView.setCurrentItem(minute);

        WheelView secondView = (WheelView) view.findViewById(R.id.second);
        secondView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        secondView.setCyclic();
        secondView.setLabel("秒");
        secondView.setCurrentItem(second);

        // One listener serves all three time wheels because it rebuilds the whole hh:mm:ss label
        // from their current items.
        TimeListener timeListener = new TimeListener(this, switchTime,
                hourView, minuteView, secondView);
        hourView.addChangingListener(timeListener);
        minuteView.addChangingListener(timeListener);
        secondView.addChangingListener(timeListener);

        // Text size scales 18 by screen density; for example, density 2.0 gives 36 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        dayView.textSize = (int) (18 * density);
        monthView.textSize = (int) (18 * density);
        yearView.textSize = (int) (18 * density);
        hourView.textSize = (int) (18 * density);
        minuteView.textSize = (int) (18 * density);
        secondView.textSize = (int) (18 * density);

        Button btnSure = (Button) view.findViewById(R.id.btn_datetime_sure);
        Button btnCancel = (Button) view
                .findViewById(R.id.btn_datetime_cancel);
        btnSure.setOnClickListener(new ConfirmClickListener(this, yearView,
                monthView, dayView, hourView, minuteView, secondView));
        btnCancel.setOnClickListener(new CancelClickListener(this));

        // Pads to two digits, so month 3 and day 7 of 2024 show as 2024-03-07.
        DecimalFormat timeFormat = new DecimalFormat("00");
        switchDate.setText(year + "-"
                + timeFormat.format(monthOfYear + 1) + "-"
                + timeFormat.format(dayOfMonth));
        switchDate.setChecked(true);

        switchTime.setText(timeFormat.format(hourOfDay) + ":"
                + timeFormat.format(minute) + ":" + timeFormat.format(second));

        // Registered after the first setChecked, so that initial check cannot reach
        // SwitchModeListener.
        switchDateTime
                .setOnCheckedChangeListener(new SwitchModeListener(this,
                        yearView, monthView, dayView, hourView, minuteView,
                        secondView));

        switchDate.setChecked(true);
        setContentView(view);
    }
}
