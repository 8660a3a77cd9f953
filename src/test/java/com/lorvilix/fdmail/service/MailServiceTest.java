package com.lorvilix.fdmail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorvilix.fdmail.WebmailStub;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.json.MailDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;


/**
 * MailService against a small webmail on 127.0.0.1 (the stand-in servers are not merged yet):
 * list refresh and paging into the local store, an operation made locally handed to the server,
 * and the new-mail notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailServiceTest {
	WebmailStub webmail;
	ServiceController<MailService> service;
	Context context;

	@Before
	public void setUp() throws Exception {
		webmail = new WebmailStub();
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("Wesion_M", 0).edit().putString("USERNAME", "u1").commit();
		service = Robolectric.buildService(MailService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
		webmail.stop();
	}

	void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void listRefreshAndPagingFillTheStore() throws Exception {
		MailFolderEntity inbox = new MailFolderEntity();
		inbox.setType("2");
		context.sendBroadcast(new Intent("usion.action.REFRESH_MAILLIST").putExtra("MailFolderEntity", inbox));
		MailDatabase db = new MailDatabase(context);
		waitFor(() -> db.queryMailBean("u1", "2") != null);
		context.sendBroadcast(new Intent("usion.action.MORE_MAILLIST").putExtra("MailFolderEntity", inbox)
				.putExtra("start", 2));
		waitFor(() -> db.queryMailBean("u1", "2").getResult().size() == 2);
		assertEquals(21, db.queryMailBean("u1", "2").getResult().get(1).getId());
	}

	@Test
	public void deletionIsSentWithItsMailsAndTheUnreadNoticeAnnounced() throws Exception {
		Intent delete = new Intent("usion.action.DELETE_MAIL");
		delete.putExtra("mailIds", new java.util.ArrayList<String>(java.util.Arrays.asList("11", "12")));
		delete.putExtra("locations", new java.util.ArrayList<String>(java.util.Arrays.asList("DQ", "DQ")));
		delete.putExtra("opType", "2");
		delete.putExtra("mailType", "5");
		context.sendBroadcast(delete);
		waitFor(() -> webmail.saw("method=deleteMail&mailId=11&mailId=12&location=DQ&location=DQ&opType=2"));

		final MailEntity[] notice = new MailEntity[1];
		context.registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				notice[0] = (MailEntity) intent.getSerializableExtra("MailEntity");
			}
		}, new android.content.IntentFilter("usion.action.POST_UNREADmAIL"));
		service.get().fetchUnreadInfo(true);
		waitFor(() -> notice[0] != null);
		assertEquals("new", notice[0].getSubject());
	}
}
