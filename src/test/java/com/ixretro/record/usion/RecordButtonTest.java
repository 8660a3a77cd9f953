/*
 * Checks the plain press-to-talk button. A press and release with nothing recorded calls no
 * listener. A press, a 10-frame segment written to the button's filePath, then a release hands
 * that path to the listener. Touches and segment writing come from the other record button test.
 */
package com.ixretro.record.usion;

import static com.ixretro.record.esion.RecordButtonTest.touch;
import static com.ixretro.record.esion.RecordButtonTest.writeSegment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordButtonTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pressToTalkHandsOnTheRecordingAndDropsAnEmptyOne() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecordButton button = new RecordButton(activity);
		activity.setContentView(button);
		button.setSaveDir(folder.getRoot().getPath());
		final String[] finished = new String[1];
		button.setListener(new RecordFinishListener() {
			public void onRecordFinished(String path, int seconds) {
				finished[0] = path;
			}
		});

		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		// Nothing was written at the path, so the empty recording is dropped without a callback.
		assertNull(finished[0]);

		touch(button, MotionEvent.ACTION_DOWN);
		writeSegment(button.filePath, 10);
		touch(button, MotionEvent.ACTION_UP);
		assertEquals(button.filePath, finished[0]);
	}
}
