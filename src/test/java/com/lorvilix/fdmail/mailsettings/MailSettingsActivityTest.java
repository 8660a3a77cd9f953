/*
 * Checks the settings screens against their saved preferences. Picking a page size writes it to
 * the FDMAIL preferences and to the app's static page limit. The operations screen caps the chosen
 * quick operations at three and saves the choice on completion. The test ends by counting the
 * guide page's four pages.
 */
package com.lorvilix.fdmail.mailsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lorvilix.fdmail.GuidePageActivity;
import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The two settings screens and the guide page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailSettingsActivityTest {

	@Test
	public void pageLimitAndOperationsAreSavedAndAtMostThreeOperationsChosen() {
		MailSettingsActivity settings = Robolectric.buildActivity(MailSettingsActivity.class).setup().get();
		settings.onClickLimit(null);
		ListView limits = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Row 2 of the limit dialog gives 30 mails per page, which is read back from both the
		// preference and the static field.
		limits.performItemClick(limits.getAdapter().getView(2, null, limits), 2, 2);
		SharedPreferences fdmail = settings.getSharedPreferences("FDMAIL", 0);
		assertEquals(30, fdmail.getInt("LIMIT_MAIL", 0));
		assertEquals(30, MyApplication.mailPageLimit);

		MailOpsSettingsActivity ops = Robolectric.buildActivity(MailOpsSettingsActivity.class).setup().get();
		// Advances the main looper 300 ms so the delayed guide on the operations screen shows
		// before any row is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the guide points at the first option
		ListView list = (ListView) ops.findViewById(R.id.listview);
		// OPS_SIGN, OPS_DEL and OPS_MARK start chosen; a fourth (reply, row 6) is refused
		list.performItemClick(null, 6, 6);
		assertFalse(((com.lorvilix.fdmail.mailsettings.items.CheckedSettingItem) list.getAdapter().getItem(6))
				.getModel().isChecked());
		list.performItemClick(null, 3, 3); // un-choose delete
		list.performItemClick(null, 6, 6); // now reply fits
		ops.onClickComplete(null);
		// Each default is the opposite of the expected value, so a key that was never written
		// fails the assertion.
		assertTrue(fdmail.getBoolean("OPS_REPLY", false));
		assertFalse(fdmail.getBoolean("OPS_DEL", true));

		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		assertEquals(4, ((ViewPager) guide.findViewById(R.id.pager_guide)).getAdapter().getCount());
	}
}
