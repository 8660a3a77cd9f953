package lorvilix.usion.microvideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import lorvilix.usion.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroVideoFragment1Test {

	private static void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	@Test
	public void holdToRecordStartsTheBarAndTooShortAClipIsRecordedAgain() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		com.yixia.camera.i.a(activity);
		MicroVideoFragment1 fragment = new MicroVideoFragment1();
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ShadowLooper.idleMainLooper();

		View record = fragment.getView().findViewById(R.id.red);
		touch(record, MotionEvent.ACTION_DOWN);
		assertEquals(ProgressView.State.START, fragment.progressView.getCurrentState());
		touch(record, MotionEvent.ACTION_UP);
		assertEquals(ProgressView.State.PAUSE, fragment.progressView.getCurrentState());
		assertEquals("录制的视频未超过1秒，请重新录制！", ShadowToast.getTextOfLatestToast());
	}
}
