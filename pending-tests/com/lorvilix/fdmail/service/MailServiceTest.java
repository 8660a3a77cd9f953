package com.lorvilix.fdmail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.json.MailDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MailService against a small webmail on 127.0.0.1 (the stand-in servers are not merged yet):
 * list refresh and paging into the local store, an operation made locally handed to the server,
 * and the new-mail notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailServiceTest {
	HttpServer server;
	final List<String> requests = new CopyOnWriteArrayList<String>();
	ServiceController<MailService> service;
	Context context;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/webmail/", exchange -> {
			String q = exchange.getRequestURI().getQuery();
			requests.add(q);
			String body;
			if (q.startsWith("method=getMailListSj")) {
				int start = Integer.parseInt(q.replaceAll(".*&start=(\\d+).*", "$1"));
				body = "{\"success\":true,\"start\":" + start + ",\"pageCount\":2,\"result\":[{\"id\":" + (start * 10 + 1)
						+ ",\"mailType\":\"2\",\"subject\":\"s" + start + "\",\"location\":\"DQ\"}]}";
			} else if (q.startsWith("method=getUnreadCountSj")) {
				body = "{\"success\":true,\"result\":{\"2\":3,\"11\":0,\"12\":1},\"mail\":{\"id\":7,\"subject\":\"new\"}}";
			} else {
				body = "{\"success\":true,\"result\":[]}";
			}
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		MyApplication.webBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		MyApplication.mailPageLimit = 20;
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("Wesion_M", 0).edit().putString("USERNAME", "u1").commit();
		service = Robolectric.buildService(MailService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
		server.stop(0);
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
		MailDatabase db = MailDatabase.getInstance(context);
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
		waitFor(() -> requests.contains("method=deleteMail&mailId=11&mailId=12&location=DQ&location=DQ&opType=2"));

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
