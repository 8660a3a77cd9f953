package com.lorvilix.lockscreenmobilephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lorvilix.usion.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureActivityTest {

	private static GestureActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureActivity.class)
				.putExtra("sp_name", "u1@test");
		return Robolectric.buildActivity(GestureActivity.class, intent).setup().get();
	}

	/** Draws through the given cells of the 3x3 grid with one finger. */
	private static void draw(LockPatternView view, int... cells) {
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - size * 3) / 2, top = (view.getHeight() - size * 3) / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = left + size * (cells[i] % 3 + 0.5f), y = top + size * (cells[i] / 3 + 0.5f);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			if (i == cells.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void setPatternThenUnlockWithItAndRefuseWrongOnes() {
		GestureActivity set = open();
		assertTrue(set.setting);
		draw(set.patternView, 0, 1, 2);
		assertFalse(set.rightButton.isEnabled());
		draw(set.patternView, 0, 1, 2, 5, 8);
		draw(set.patternView, 0, 1, 2, 5, 7);
		assertFalse(set.rightButton.isEnabled());
		draw(set.patternView, 0, 1, 2, 5, 8);
		set.rightButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

		GestureActivity unlock = open();
		assertFalse(unlock.setting);
		draw(unlock.patternView, 0, 1, 2, 5, 7);
		assertFalse(unlock.isFinishing());
		assertEquals(unlock.getString(R.string.gesture_wrong, 4), unlock.footerText.getText().toString());
		draw(unlock.patternView, 0, 1, 2, 5, 8);
		assertTrue(unlock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

		GestureActivity locked = open();
		for (int i = 0; i < GestureActivity.MAX_ATTEMPTS; i++) {
			draw(locked.patternView, 8, 7, 6, 3);
		}
		assertTrue(locked.isFinishing());
		assertEquals(GestureActivity.RESULT_FORGOT, shadowOf(locked).getResultCode());
	}
}
