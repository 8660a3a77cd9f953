package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

/** Job 6: the volume switches and the file-size limit are kept in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Test
	public void volumeSwitchesAreStored() {
		SettingVolumeActivity activity = Robolectric.buildActivity(SettingVolumeActivity.class).setup().get();
		assertFalse(activity.vibrationBox.isChecked());
		assertTrue(activity.volumeBox.isChecked());
		activity.vibrationBox.performClick();
		activity.volumeBox.performClick();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Wesion_M", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("ISVIBRATION", false));
		assertFalse(prefs.getBoolean("ISVOLUME", true));
	}

	@Test
	public void receiveFileLimitTakesOneToHundredOnly() {
		TrafficControlActivity activity = Robolectric.buildActivity(TrafficControlActivity.class).setup().get();
		TextView count = (TextView) activity.findViewById(R.id.tv_size);
		assertEquals("5", count.getText().toString());
		activity.findViewById(R.id.ll_set_receive_file).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.et_message);
		Button ok = (Button) dialog.findViewById(R.id.btn_ok);
		input.setText("150");
		ok.performClick();
		assertTrue(dialog.isShowing());
		input.setText("20");
		ok.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("20", count.getText().toString());
		assertEquals(20, activity.getSharedPreferences(ChatUtils.getUserJid(activity), Context.MODE_PRIVATE)
				.getInt("SETRECEIVEFILE", 5));
	}
}
