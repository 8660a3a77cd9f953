/*
 * Checks the press-to-record button of the video recorder fragment. Two cases show the fragment in
 * a plain activity with a back camera registered, and check the short-clip toast and the state
 * after a clip that hit the time cap. A third opens the recorder from the chat's option grid. It
 * makes the held clip long enough by moving the first part's start time back, and registers
 * metadata for the output file. Then it waits until the chat list shows a video message for that
 * file and plays its preview.
 */
package lorvilix.usion.microvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;

import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import lorvilix.usion.R;
import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroVideoFragmentTest {

	/**
	 * Each event gets a fresh time and the same point inside the button.
	 */
	private static void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	/** The recorder on the back camera, shown in a plain activity. */
	private static MicroVideoFragment openRecorder() {
		// Registers camera 0 as back-facing so the recorder finds a camera to open.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// VCamera is initialized with the activity before the fragment is added.
		com.yixia.camera.VCamera.initialize(activity);
		MicroVideoFragment fragment = new MicroVideoFragment();
		// commitNow and an idle looper make the fragment's view exist before the caller looks up
		// the button.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ShadowLooper.idleMainLooper();
		return fragment;
	}

	@Test
	public void aClipHeldUnderASecondIsRecordedAgain() {
		MicroVideoFragment fragment = openRecorder();
		View record = fragment.getView().findViewById(R.id.red);
		touch(record, MotionEvent.ACTION_DOWN);
		// Releasing straight after the press makes a clip well under one second, which brings up
		// the re-record toast.
		touch(record, MotionEvent.ACTION_UP);
		assertEquals("录制的视频未超过1秒，请重新录制！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClipAfterOneThatReachedTheTimeCapStopsOnRelease() {
		MicroVideoFragment fragment = openRecorder();
		View record = fragment.getView().findViewById(R.id.red);
		touch(record, MotionEvent.ACTION_DOWN);
		// Ending the recording while the button is held stands for reaching the time cap.
		fragment.onRecordEnd(); // the cap is reached while held
		touch(record, MotionEvent.ACTION_UP);
		// A second press and release after the capped clip must leave the cancel button shown.
		touch(record, MotionEvent.ACTION_DOWN);
		touch(record, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, fragment.cancelBtn.getVisibility());
	}

	@Test
	@Config(application = lorvilix.usion.app.UsionApplication.class)
	public void aClipHeldInTheChatIsEncodedAndSentAsAVideoMessage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001").commit();
		// External storage is reported as mounted, and block counts are registered for its
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		String peer = ChatUtils.toUserJid("1002");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
				.putExtra("user", peer).putExtra("jid", peer).putExtra("name", "1002")).setup().get();
		GridView extras = (GridView) chat.findViewById(R.id.gv_optmenu);
		// The option at position 1 opens the video panel in fl_video.
		extras.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_video).getVisibility());
		MicroVideoFragment fragment = (MicroVideoFragment) chat.getFragmentManager().findFragmentById(R.id.fl_video);
		View record = fragment.getView().findViewById(R.id.red);
		assertTrue(record.isShown());

		touch(record, MotionEvent.ACTION_DOWN);
		// held for a second and a half; the host has no camera, so the recorder writes a plain clip
		fragment.mRecordUtil.mMediaObject.parts.get(0).startTime -= 1500;
		// The output path is read before release, since the sent message must point at this file.
		String clip = MediaRecordUtil.newPath;
		// The shadow retriever and player get a 16 by 16 size and 1200 ms of media info for this
		// path.
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "16");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "16");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1200, 0));
		touch(record, MotionEvent.ACTION_UP);
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		// Polls up to 100 times at 50 ms for the message to reach the list, then gives 500 ms more
		// for posted work.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// The newest message is the last item in the adapter.
		Msg sent = (Msg) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
		assertEquals(Msg.MSG_TYPE[10], sent.getMsgType());
		assertEquals(clip, sent.getFilePath());
		// At 25 frames a second, 1.5 seconds gives 37.5 frames, so at least 37 samples.
		assertTrue(MovieCreator.build(clip).getTracks().get(0).getSamples().size() >= 37); // 25 a second
		// After sending, the panel is hidden and the newest row's preview is playing.
		assertEquals(View.GONE, chat.findViewById(R.id.fl_video).getVisibility());
		View preview = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.preview_video);
		assertTrue(((lorvilix.usion.selfview.VideoPlayTextureView) preview).isPlaying());
	}
}
