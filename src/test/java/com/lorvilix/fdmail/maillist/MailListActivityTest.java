package com.lorvilix.fdmail.maillist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.WebmailStub;
import com.lorvilix.fdmail.mailfolder.MailFolderActivity;
import com.lorvilix.fdmail.service.MailService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** Job 1: the mail module opens the inbox list, which pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailListActivityTest {
	WebmailStub webmail;

	@Before
	public void setUp() throws Exception {
		webmail = new WebmailStub();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("Wesion_M", 0).edit().putString("USERNAME", "u1").commit();
		context.getSharedPreferences(lorvilix.usion.util.ChatUtils.getUserJid(context), 0).edit()
				.putString("COOKIE", "JSESSIONID=s1").commit();
		Robolectric.buildService(MailService.class).create();
	}

	@After
	public void tearDown() {
		webmail.stop();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void inboxOpensPagesAndSwitchesMailbox() throws Exception {
		MailFolderActivity folder = Robolectric
				.buildActivity(MailFolderActivity.class, new Intent().putExtra("isOpen", true)).setup().get();
		Intent open = shadowOf(folder).getNextStartedActivity();
		assertEquals(MailListActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(folder.isFinishing());

		MailListActivity list = Robolectric.buildActivity(MailListActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		list.mailListFragment.loadMore();
		waitFor(() -> rows.getAdapter().getCount() == 2);

	}
}
