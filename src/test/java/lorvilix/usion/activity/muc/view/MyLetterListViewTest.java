package lorvilix.usion.activity.muc.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contacts' A–Z index bar: where a finger lands and slides picks the letter handed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLetterListViewTest {

	private static void touch(View view, int action, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void slidingDownTheBarPicksEachLetterOnceFromTheTopArrow() {
		MyLetterListView bar = new MyLetterListView(RuntimeEnvironment.getApplication());
		final List<String> picked = new ArrayList<String>();
		bar.setOnLetterChangedListener(new RoomUserListener() {
			@Override
			public void onUserSelected(String id) {
				picked.add(id);
			}
		});
		// 28 rows of 10 px: "↑", A..Z, "#"
		bar.layout(0, 0, 24, 280);
		touch(bar, MotionEvent.ACTION_DOWN, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 8);
		touch(bar, MotionEvent.ACTION_MOVE, 15);
		touch(bar, MotionEvent.ACTION_MOVE, 275);
		touch(bar, MotionEvent.ACTION_MOVE, 400);
		touch(bar, MotionEvent.ACTION_UP, 400);
		touch(bar, MotionEvent.ACTION_DOWN, 15);
		assertEquals("[↑, A, #, A]", picked.toString());
	}
}
