/*
 * Drives the press-and-hold record button on a bare activity through its dialogs. The tests
 * release over continue and then pause and resume, slide in and out of the continue zone, and
 * release over listen to play back and send. writeSegment stands in for the microphone: it writes
 * an MP4 with a given number of AAC frames at the path the button records to. The sample count of
 * the file handed to the callback then shows which segments were merged. Moving startTime back
 * fakes elapsed time, which comes out as the seconds the callback gets.
 */
package com.ixretro.record.esion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.ixretro.record.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordButtonTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** What the microphone would have written: an AAC track of the given number of frames. */
	public static void writeSegment(String path, int frames) throws Exception {
		File adts = File.createTempFile("seg", ".aac");
		FileOutputStream out = new FileOutputStream(adts);
		// Each frame is a 7-byte header plus 10 zero bytes, so every frame is 17 bytes long.
		int length = 7 + 10;
		for (int i = 0; i < frames; i++) {
			// The frame length is split across header bytes: bits 11 and up into the fourth byte,
			// bits 3 to 10 into the fifth, and the low three bits into the top of the sixth; for
			// 17 that gives 0, 2 and 0x3F.
			out.write(new byte[] { (byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x40 | (length >> 11)),
					(byte) (length >> 3), (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC });
			out.write(new byte[10]);
		}
		out.close();
		Movie movie = new Movie();
		movie.addTrack(new AACTrackImpl(new FileDataSourceImpl(adts)));
		// The tests count samples of this track: 20 and 30 frames written come back as 50 samples
		// in the merged file.
		Container container = new DefaultMp4Builder().build(movie);
		FileChannel channel = new RandomAccessFile(path, "rw").getChannel();
		container.writeContainer(channel);
		channel.close();
	}

	/** A button on a screen of its own, saving into the test folder; result gets the path and seconds it hands on. */
	RecordButton recordButton(final Object[] result, android.view.ViewGroup.LayoutParams params) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecordButton button = new RecordButton(activity);
		activity.setContentView(button, params);
		// Recordings land in the per-test temporary folder, which the rule removes after each
		// test.
		button.setSaveDir(folder.getRoot().getPath());
		button.setCallback(new RecordCallback() {
			public void onRecordFinished(String outputPath, int duration) {
				result[0] = outputPath;
				result[1] = duration;
			}
			public void onTouch() {
			}
		});
		return button;
	}

	public static void touch(android.view.View view, int action) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the touch lands at (10, 10), inside the
		// button.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	@Test
	public void pausedAndResumedRecordingIsMergedIntoOneFile() throws Exception {
		final Object[] result = new Object[2];
		RecordButton button = recordButton(result, new android.view.ViewGroup.LayoutParams(-1, -1));

		touch(button, MotionEvent.ACTION_DOWN);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The segment is written at the path the button is recording to, in place of the
		// recorder's output.
		writeSegment(button.getOutputPath(), 20);
		button.continueHighlighted = true; // released over "continue": keeps recording
		touch(button, MotionEvent.ACTION_UP);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Two clicks pause and then resume: afterwards the first segment is listed in
		// recordedFiles and getOutputPath names a new file for the second.
		button.pauseContinueButton.performClick();
		button.pauseContinueButton.performClick();
		String first = button.recordedFiles.get(0);
		writeSegment(button.getOutputPath(), 30);
		// Moving the start 5000 ms earlier is what makes the reported duration 5 seconds.
		button.startTime -= 5000;
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_stop_record).performClick();

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, result[1]);
		// 20 + 30 frames give 50 samples, so both segments are in the one file, and the first
		// segment's own file is gone once merged.
		assertEquals(50, MovieCreator.build((String) result[0]).getTracks().get(0).getSamples().size());
		assertFalse(new File(first).exists());
	}

	@Test
	public void releasedOverListenPlaysItBackWithTheRingThenSends() throws Exception {
		final Object[] result = new Object[2];
		RecordButton button = recordButton(result, new android.view.ViewGroup.LayoutParams(-1, -1));
		touch(button, MotionEvent.ACTION_DOWN);
		String path = button.getOutputPath();
		writeSegment(path, 20);
		// Gives the shadow media player a 3000 ms clip at this path, so playback of it can be
		// prepared under Robolectric.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
		button.startTime -= 3000;
		button.listenHighlighted = true; // released over "listen"
		touch(button, MotionEvent.ACTION_UP);

		android.app.Dialog play = ShadowDialog.getLatestDialog();
		play.findViewById(R.id.btn_play).performClick();
		// Advances the looper 1500 ms into playback so the progress ring has moved.
		ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
		OvalProgress ring = (OvalProgress) play.findViewById(R.id.ovalProgress);
		assertTrue(ring.progress > 0 && ring.max == 30);
		play.findViewById(R.id.btn_ok).performClick();
		assertEquals(path, result[0]);
		assertEquals(3, result[1]);
	}

	static void move(RecordButton button, float x, float y) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		// Idles the looper after each move so work the button posts runs before the next check.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void slidingOutOfContinueAndBackKeepsTheFirstPartInTheMergedRecording() throws Exception {
		final Object[] result = new Object[2];
		// Width -1 is MATCH_PARENT and height -2 WRAP_CONTENT, so the button keeps its own height,
		// which the finger offsets below are measured against.
		RecordButton button = recordButton(result, new android.view.ViewGroup.LayoutParams(-1, -2));

		touch(button, MotionEvent.ACTION_DOWN);
		String first = button.getOutputPath();
		writeSegment(first, 20);
		// slide up to the options, onto "continue", off it and back onto it, then let go there
		move(button, 10, -500);
		android.view.View ops = ShadowDialog.getLatestDialog().findViewById(R.id.ll_ops);
		int[] location = new int[2];
		ops.getLocationOnScreen(location);
		// The middle of continue on screen, relative to the button, taking listen as the first
		// item of the row and continue as the next.
		float x = location[0] - button.getLeft() + button.listenText.getWidth() + button.continueText.getWidth() / 2;
		// the finger is above the button; its distance is what the zones are tested against
		float y = -Math.abs(location[1] - button.getHeight() + button.continueText.getHeight() / 2);
		move(button, x, y);
		assertTrue(button.continueHighlighted);
		// Two text heights further up leaves the continue zone, so the highlight must clear, and
		// moving back must set it again.
		move(button, x, y - 2 * button.continueText.getHeight());
		assertFalse(button.continueHighlighted);
		move(button, x, y);
		touch(button, MotionEvent.ACTION_UP);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		button.pauseContinueButton.performClick();
		button.pauseContinueButton.performClick();
		writeSegment(button.getOutputPath(), 30);
		button.startTime -= 5000;
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_stop_record).performClick();

		// The first segment, written before the slide, is still among the 50 samples, and its file
		// is removed.
		assertEquals(50, MovieCreator.build((String) result[0]).getTracks().get(0).getSamples().size());
		assertFalse(new File(first).exists());
	}
}
