/*
 * Builds PlayVideoActivity with a "path" extra and checks its VideoView through the Robolectric
 * shadow: the path is set and playback started on setup, the completion listener starts playback
 * again after a pause, and a click on the layout finishes the activity.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import lorvilix.usion.R;

/** A video file plays in a loop and a tap on the player closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayVideoActivityTest {

	@Test
	public void playsTheFileInALoopAndClosesOnTap() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
				.putExtra("path", "/sdcard/wesion/video/clip.mp4");
		PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf(activity.videoView);
		assertEquals("/sdcard/wesion/video/clip.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Pausing first means a START state seen after the next call can only come from the
		// completion listener, not from the start made during setup.
		activity.videoView.pause();
		// The shadow hands back the listener the activity registered, and the test calls it
		// directly with a null player as if the clip had ended.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		activity.findViewById(R.id.videoPlayLayout).performClick();
		assertTrue(activity.isFinishing());
	}
}
