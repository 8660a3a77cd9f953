package com.lorvilix.swipeback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeBackActivityTest {

	public static class Screen extends SwipeBackActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new TextView(this));
			setDragEdge(SwipeBackLayout.DragEdge.LEFT);
		}
	}

	private static void drag(SwipeBackLayout layout, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, 100, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, toX, 100, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void longDragFromLeftClosesScreenShortOneAndDisabledDoNot() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		SwipeBackLayout layout = screen.getSwipeBackLayout();
		int width = layout.getWidth();
		assertTrue(width > 0);

		drag(layout, 5, width / 10f);
		assertFalse(screen.isFinishing());

		drag(layout, width * 0.8f, 5);
		assertFalse(screen.isFinishing());

		screen.setSwipeBackEnabled(false);
		drag(layout, 5, width * 0.8f);
		assertFalse(screen.isFinishing());

		screen.setSwipeBackEnabled(true);
		drag(layout, 5, width * 0.8f);
		assertTrue(screen.isFinishing());
	}
}
