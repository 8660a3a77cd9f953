/*
 * Checks MailService in both directions against the stub server. Unread mail it fetches is
 * announced by broadcast, and delete and mark operations broadcast by the app are forwarded to the
 * server. A second case removes the test session from the server's store, so the next folder
 * refresh is rejected. The service then broadcasts a cookie failure and leaves no cached mail for
 * that folder.
 */
package com.lorvilix.fdmail.service;

import static com.lorvilix.fdmail.MailLogin.mail;
import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorvilix.fdmail.MailLogin;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.json.MailDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * The new-mail notice, and operations made locally handed to the server by MailService; a
 * session the server no longer knows is reported for a new login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailServiceTest {

	/**
	 * Builds an operation broadcast for one mail id, with location DQ and mail type 2. The ids and
	 * locations are copied into ArrayList because Bundle's string-list getters expect that class,
	 * not the list Arrays.asList returns.
	 */
	static Intent operation(String action, String mailId) {
		return new Intent(action).putExtra("mailIds", new ArrayList<String>(Arrays.asList(mailId)))
				.putExtra("locations", new ArrayList<String>(Arrays.asList("DQ"))).putExtra("mailType", "2");
	}

	@Test
	public void unreadMailIsAnnouncedThenDeletedAndSignedOnTheServer() throws Exception {
		final StubServer server = MailLogin.zhangsan();
		Context context = RuntimeEnvironment.getApplication();
		MailService service = Robolectric.buildService(MailService.class).create().get();
		// A one-element array lets the anonymous receiver hand its result back for the wait to
		// see.
		final MailEntity[] notice = new MailEntity[1];
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				notice[0] = (MailEntity) intent.getSerializableExtra("MailEntity");
			}
		}, new IntentFilter("usion.action.POST_UNREADmAIL"));
		service.fetchUnreadInfo(true);
		waitFor(() -> notice[0] != null);
		assertEquals("周会纪要", notice[0].getSubject());
		assertEquals(1, notice[0].getId());

		// Mail 2 is deleted with opType 1 and mail 1 is marked, and the server shows them as
		// location DELETED and readed "1".
		context.sendBroadcast(operation("usion.action.DELETE_MAIL", "2").putExtra("opType", "1"));
		context.sendBroadcast(operation("usion.action.SING_MAIL", "1"));
		waitFor(() -> "DELETED".equals(mail(server, "1001", "客户拜访安排").get("location").getAsString())
				&& "1".equals(mail(server, "1001", "周会纪要").get("readed").getAsString()));
	}

	@Test
	public void aSessionTheServerNoLongerKnowsIsReported() throws Exception {
		StubServer server = MailLogin.zhangsan();
		synchronized (server.store()) {
			server.store().map("sessions").remove("mailtest");
		}
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildService(MailService.class).create();
		final boolean[] expired = new boolean[1];
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				expired[0] = true;
			}
		}, new IntentFilter("usion.action.COOKIE_FAILURE"));
		MailFolderEntity inbox = new MailFolderEntity();
		inbox.setType("2");
		context.sendBroadcast(new Intent("usion.action.REFRESH_MAILLIST").putExtra("MailFolderEntity", inbox));
		waitFor(() -> expired[0]);
		// No mail list is cached for folder type 2 after the rejected refresh.
		assertNull(new MailDatabase(context).queryMailBean("1001", "2"));
	}
}
