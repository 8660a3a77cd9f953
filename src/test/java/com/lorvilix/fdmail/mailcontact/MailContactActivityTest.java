/*
 * Opens the contact picker on the logged-in stub server, waits for its list to fill with five
 * people, then ticks the checkbox in row 1 and confirms. The picker's result intent carries the
 * picked user ids under "contact", each followed by a comma, so one pick yields "1002,".
 */
package com.lorvilix.fdmail.mailcontact;

import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorvilix.fdmail.MailLogin;
import com.lorvilix.fdmail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: the compose contact picker's 全部 tab lists the people the server knows; the one picked is handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailContactActivityTest {

	@Test
	public void theAllTabListsThePeopleAndHandsBackThePicked() throws Exception {
		MailLogin.zhangsan();
		MailContactActivity picker = Robolectric.buildActivity(MailContactActivity.class, new Intent()).setup().get();
		final ListView people = (ListView) picker.findViewById(R.id.cnt_lv_contact);
		// The list fills from the server in the background, so the row count is polled before any
		// row is touched.
		waitFor(() -> people.getAdapter().getCount() == 5);
		((CheckBox) people.getAdapter().getView(1, null, people).findViewById(R.id.checkbox)).setChecked(true);
		picker.onClickOk(null);
		assertEquals("1002,", shadowOf(picker).getResultIntent().getStringExtra("contact"));
	}
}
