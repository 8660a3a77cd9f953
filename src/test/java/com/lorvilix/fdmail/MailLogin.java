package com.lorvilix.fdmail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lorvilix.usion.core.Global;
import lorvilix.usion.util.ChatUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * For the mail tests: the shared stand-in servers with the mail URLs pointed at them, and
 * 1001 (张三) signed in to the webmail (the session cookie that fd:im:loginInfo would hand out).
 */
public final class MailLogin {

	public static StubServer zhangsan() throws Exception {
		StubServer server = StubServer.shared();
		String base = server.httpUrl().replaceAll("/+$", "");
		MyApplication.webBaseUrl = Global.appRootUrl = base;
		MyApplication.mailPageLimit = 20;
		synchronized (server.store()) {
			server.store().map("sessions").addProperty("mailtest", "1001");
		}
		CookieManager.getInstance().setCookie(base, "JSESSIONID=mailtest");
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("Wesion_M", 0).edit().putString("USERNAME", "1001").putString("NAME", "张三")
				.commit();
		context.getSharedPreferences(ChatUtils.getUserJid(context), 0).edit().putString("COOKIE", "JSESSIONID=mailtest;")
				.commit();
		return server;
	}

	/** The newest stored mail of owner with this subject, or null. */
	public static JsonObject mail(StubServer server, String owner, String subject) {
		JsonObject found = null;
		synchronized (server.store()) {
			for (JsonElement e : server.store().list("mails")) {
				JsonObject m = e.getAsJsonObject();
				if (owner.equals(m.get("owner").getAsString()) && subject.equals(m.get("subject").getAsString())) {
					found = m;
				}
			}
		}
		return found;
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}
}
