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

import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;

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

import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.concurrent.TimeUnit;

import lorvilix.usion.R;
import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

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

	/** What the camera would have written to the part: 30 frames (1.2 s) of 16x16 H.264 in an MP4. */
	private static void writeClip(String path) throws Exception {
		ByteArrayOutputStream h264 = new ByteArrayOutputStream();
		h264.write(new byte[] { 0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x0A, (byte) 0xDA, 0x79, 0, 0, 0, 1, 0x68, (byte) 0xCE,
				0x38, (byte) 0x80, 0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, (byte) 0x93, (byte) 0xC0 });
		for (int frame = 1; frame < 30; frame++) {
			h264.write(new byte[] { 0, 0, 0, 1, 0x41, (byte) 0x88, (byte) (0x82 | (frame % 16) << 3), 0x4F });
		}
		Movie movie = new Movie();
		movie.addTrack(new H264TrackImpl(new MemoryDataSourceImpl(h264.toByteArray())));
		FileChannel out = new RandomAccessFile(path, "rw").getChannel();
		new DefaultMp4Builder().build(movie).writeContainer(out);
		out.close();
	}

	@Test
	@Config(application = lorvilix.usion.app.UsionApplication.class)
	public void job7_aClipHeldInTheChatIsEncodedAndSentAsAVideoMessage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001").commit();
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		String peer = ChatUtils.toUserJid("1002");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
				.putExtra("user", peer).putExtra("jid", peer).putExtra("name", "1002")).setup().get();
		GridView extras = (GridView) chat.findViewById(R.id.gv_optmenu);
		extras.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_video).getVisibility());
		MicroVideoFragment1 fragment = (MicroVideoFragment1) chat.getFragmentManager().findFragmentById(R.id.fl_video);
		View record = fragment.getView().findViewById(R.id.red);
		assertTrue(record.isShown());

		touch(record, MotionEvent.ACTION_DOWN);
		com.yixia.camera.model.MediaObject.Part part = fragment.mRecordUtil.mMediaObject.parts.get(0);
		writeClip(part.path);
		part.startTime -= 1500; // held for a second and a half
		String clip = MediaRecordUtil.newPath;
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "16");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "16");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1200, 0));
		touch(record, MotionEvent.ACTION_UP);
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Msg sent = (Msg) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
		assertEquals(Msg.MSG_TYPE[10], sent.getMsgType());
		assertEquals(clip, sent.getFilePath());
		assertEquals(30, MovieCreator.build(clip).getTracks().get(0).getSamples().size());
		assertEquals(View.GONE, chat.findViewById(R.id.fl_video).getVisibility());
		View preview = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.preview_video);
		assertTrue(((lorvilix.usion.selfview.VideoPlayTextureView) preview).isPlaying());
	}
}
