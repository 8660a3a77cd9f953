/*
 * Drives the screenshot overlay under Robolectric with synthetic touch streams. A drag first
 * selects a region, which brings up a tool panel. The test then picks two shape tools, draws with
 * each, undoes, and saves. It checks that exactly one non-empty JPEG appears in the screenshot
 * folder and that the overlay is hidden afterwards. The overlay's parts are reached only by child
 * index, so the test depends on that order of children.
 */
package com.lorvilix.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewFaceTest {

	/**
	 * Sends DOWN at the start point, four MOVE events at quarter steps, then UP at the end point,
	 * all sharing one down time. For example, from (20,20) to (220,220) the moves land at 70, 120,
	 * 170 and 220. Event times rise by 1 ms each, so the stream stays ordered.
	 */
	private static void drag(View view, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/**
	 * A DOWN and an UP at (1,1), one millisecond apart, near the view's top-left corner; this is
	 * enough for a view that acts on a click.
	 */
	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void selectDrawUndoAndSave() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView page = new TextView(activity);
		page.setText("page");
		activity.setContentView(page);
		NewFace face = new NewFace(activity);
		activity.addContentView(face, new FrameLayout.LayoutParams(-1, -1));
		// Runs posted work so the overlay is attached before its children are looked up by index.
		ShadowLooper.idleMainLooper();

		ViewGroup overlay = (ViewGroup) face.getChildAt(0);
		View tempView = overlay.getChildAt(1);
		// The panel is the first child of the overlay's fourth child.
		ViewGroup toolPanel = (ViewGroup) ((ViewGroup) overlay.getChildAt(3)).getChildAt(0);
		// This first drag is the region selection; the panel is expected to show only after it.
		drag(tempView, 20, 20, 220, 220);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, toolPanel.getVisibility());

		tap(toolPanel.getChildAt(1)); // rectangle
		drag(tempView, 40, 40, 120, 120);
		tap(toolPanel.getChildAt(2)); // oval
		drag(tempView, 60, 60, 160, 100);
		tap(toolPanel.getChildAt(6)); // undo
		tap(toolPanel.getChildAt(7)); // save

		// listFiles returns null when the folder does not exist, so a save that never created it
		// stops here with a NullPointerException, not an assertion.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "screenshot").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
		// Saving leaves the overlay INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}
}
