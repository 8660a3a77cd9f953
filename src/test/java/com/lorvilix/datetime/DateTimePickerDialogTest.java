/*
 * Checks the date-time picker dialog by dragging its wheels. Turning month and year clamps the day
 * to the month's length, and the minute wheel wraps. The sure button closes the dialog and passes
 * the picked values to the listener. turn fakes a drag as a run of touch events, one move per
 * item.
 */
package com.lorvilix.datetime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.lorvilix.R;
import com.lorvilix.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimePickerDialogTest {

	/** Drags a wheel up by the given number of items. */
	private static void turn(WheelView wheel, int items) {
		long t = SystemClock.uptimeMillis();
		// An item is taken as twice the text size tall, so each upward step of that many pixels
		// turns the wheel by one.
		float y = 200, step = wheel.textSize * 2;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= items; i++) {
			// Each move is one millisecond later than the last, all in one gesture from the same
			// down time.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y - step * i, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + items + 1, MotionEvent.ACTION_UP, 10, y - step * items, 0));
	}

	@Test
	public void returnsTheDateAndTimeTurnedTo() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] result = new int[6];
		DateTimePickerDialog dialog = new DateTimePickerDialog(activity, new OnDateTimeSetListener() {
			@Override
			public void onDateTimeSet(int year, int month, int day, int hour, int minute, int second) {
				result[0] = year; result[1] = month; result[2] = day;
				result[3] = hour; result[4] = minute; result[5] = second;
			}
		}, 2024, 0, 31, 10, 5, 0);
		dialog.show();

		// January 31st, a month on: February of a leap year has 29 days.
		turn((WheelView) dialog.findViewById(R.id.month), 1);
		RadioButton date = (RadioButton) dialog.findViewById(R.id.switchDate);
		assertEquals("2024-02-29", date.getText().toString());
		turn((WheelView) dialog.findViewById(R.id.year), 1);
		// A year on, 2025 is not a leap year, so the 29th is clamped to the 28th.
		assertEquals("2025-02-28", date.getText().toString());

		dialog.findViewById(R.id.switchTime).performClick();
		WheelView minutes = (WheelView) dialog.findViewById(R.id.mins);
		assertEquals(android.view.View.VISIBLE, minutes.getVisibility());
		// 5 + 56 is 61, which wraps to minute 1 without carrying into the hour: the time reads
		// 10:01:00.
		turn(minutes, 56);
		assertEquals("10:01:00", ((RadioButton) dialog.findViewById(R.id.switchTime)).getText().toString());

		dialog.findViewById(R.id.btn_datetime_sure).performClick();
		assertFalse(dialog.isShowing());
		assertArrayEquals(new int[] { 2025, 2, 28, 10, 1, 0 }, result);
	}
}
