/*
 * Checks the clear icon of ClearableEditText, held as the right compound drawable. It is absent
 * while the field is empty and present once text is set. A tap inside the right padding empties
 * the field, calls the clear callback once and removes the icon, while a tap near the left edge
 * leaves the text alone.
 */
package com.lorvilix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearableEditTextTest {

	/**
	 * Taps at x on the vertical middle, which needs a laid-out view: before layout the height is
	 * 0, so y would be 0.
	 */
	private static void tap(ClearableEditText edit, float x) {
		long t = SystemClock.uptimeMillis();
		float y = edit.getHeight() / 2f;
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void clearButtonShowsWithTextAndEmptiesTheField() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ClearableEditText edit = new ClearableEditText(activity);
		activity.setContentView(edit);
		// A one-element array lets the anonymous callback count its calls, since a captured local
		// cannot be reassigned.
		final int[] cleared = new int[1];
		edit.setClearCallback(new ClearCallback() {
			@Override
			public void execute() {
				cleared[0]++;
			}
		});
		edit.requestFocus();
		assertNull(edit.getCompoundDrawables()[2]);
		edit.setText("secret");
		assertNotNull(edit.getCompoundDrawables()[2]);
		// The layout gives the field a known 400-pixel width, so the icon's hit area has a known
		// x.
		edit.layout(0, 0, 400, 60);

		tap(edit, 20);
		assertEquals("secret", edit.getText().toString());
		// 400 minus the right padding minus 5 lands just inside the padding strip, where a right
		// compound drawable is drawn.
		tap(edit, 400 - edit.getPaddingRight() - 5);
		assertEquals("", edit.getText().toString());
		assertEquals(1, cleared[0]);
		assertNull(edit.getCompoundDrawables()[2]);
	}
}
