/*
 * Rebuilds the time radio button's hh:mm:ss label from all three time wheels whenever any of them
 * moves. DateTimePickerDialog attaches this one instance to the hour, minute and second wheels.
 */
package com.lorvilix.datetime;

import android.widget.RadioButton;

import com.lorvilix.view.wheelview.OnWheelChangedListener;
import com.lorvilix.view.wheelview.WheelView;

import java.text.DecimalFormat;

final class TimeListener implements OnWheelChangedListener {
    TimeListener(DateTimePickerDialog datetimepickerdialog, RadioButton radiobutton, WheelView wheelview,
                 WheelView wheelview1, WheelView wheelview2) {
        dialog = datetimepickerdialog;
        switchTime = radiobutton;
        hourView = wheelview;
        minuteView = wheelview1;
        secondView = wheelview2;
    }

    @Override
    public final void onChanged(int i) {
        DecimalFormat timeFormat = new DecimalFormat("00");
        // Indexes equal values because the time wheels start at zero, so only padding is applied;
        // for example, 9, 5 and 0 give 09:05:00.
        switchTime.setText(timeFormat.format(hourView.getCurrentItem()) + ":"
                + timeFormat.format(minuteView.getCurrentItem()) + ":"
                + timeFormat.format(secondView.getCurrentItem()));
    }

    final DateTimePickerDialog dialog;
    final RadioButton switchTime;
    final WheelView hourView;
    final WheelView minuteView;
    final WheelView secondView;
}
