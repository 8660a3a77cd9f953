/*
 * Tests of where the splash screen leads, chosen by keys in the "Wesion_M" preferences that each
 * test sets first. afterSplash builds FlashActivity, advances the main looper by 800 ms of virtual
 * time and returns the intent it started, which a test then feeds into the guide page or
 * MainActivity. The last test runs the saved account's full sign-in against the shared stub server
 * and uses its own polling await, which watches both broadcasts and started activities.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The splash leads through the guide page to login, or with auto-login straight to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	/**
	 * start may be null for a plain launch; the check fails if the splash has not finished within
	 * that time.
	 */
	private static Intent afterSplash(Intent start) {
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, start).setup().get();
		// Advancing virtual time by 800 ms runs the tasks posted with a delay up to that point.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		assertTrue(flash.isFinishing());
		return shadowOf(flash).getNextStartedActivity();
	}

	@Test
	public void firstRunGoesThroughTheGuidePageToLogin() {
		Intent guide = afterSplash(null);
		assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
		GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
		// the guide page asks the launcher for the app's home-screen shortcut (util.IconSet)
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(FlashActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
				.getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qrLinkWithAutoLoginOpensMainThroughTheGuidePageWithTheLinkParameters() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit()
				.putBoolean("AUTOLOGIN", true).commit();
		// The link's uid, ftype and c query values reach MainActivity as string extras of the same
		// names.
		Intent guide = afterSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("usion://open?uid=1005&ftype=0&c=K9")));
		GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
		Intent main = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1005", main.getStringExtra("uid"));
		assertEquals("0", main.getStringExtra("ftype"));
		assertEquals("K9", main.getStringExtra("c"));
		// the guide page is shown once: the next start goes straight to MainActivity
		assertEquals(MainActivity.class.getName(), afterSplash(null).getComponent().getClassName());
	}

	@Test
	public void withoutAutoLoginTheSplashOpensLogin() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit()
				.putBoolean("ISSHOWGUIDEPAGE01.4.2.0", false).commit();
		assertEquals(LoginActivity.class.getName(), afterSplash(null).getComponent().getClassName());
	}

	/** Runs the main looper until the app has broadcast action or opened screen; returns that intent. */
	private static Intent await(String action, String screen) throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
				if (sent.getAction() != null && sent.getAction().equals(action)) {
					return sent;
				}
			}
			Intent opened;
			while ((opened = shadowOf(app).getNextStartedActivity()) != null) {
				if (opened.getComponent().getClassName().equals(screen)) {
					return opened;
				}
			}
			// The real sleep lets the service's background threads move forward between rounds.
			Thread.sleep(50);
		}
		throw new AssertionError(action + screen);
	}

	@Test
	public void theSavedAccountLogsInOnItsOwnGetsTheEapCookiesAndLogoutFromTheConflictNoticeOpensLogin() throws Exception {
		StubServer server = StubServer.shared();
		UsionApplication.pointAtSetting();
		// The XMPP connection is pointed at the stub server's domain.
		XmppConnection.SERVER_NAME = server.domain();
		android.app.Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putBoolean("ISSHOWGUIDEPAGE01.4.2.0", false)
				.putBoolean("AUTOLOGIN", true).putString("USERNAME", "1001").putString("NAME", "张三")
				.putString("PWD", CryptoUtils.encryptDesHex("123456", UsionApplication.deviceId))
				.putString("MAC", "020000000000").commit();
		// Building MainActivity from the splash's intent starts XmppService; Robolectric only
		// records that start, so the test creates the service and runs startCommand itself.
		Robolectric.buildActivity(MainActivity.class, afterSplash(null)).setup();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(XmppService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(XmppService.class, service).create().startCommand(0, 1);
		// once connected, the service sends the EAP login IQ with the saved password and keeps its cookies
		assertTrue(await("lorvilix.usion.eap.login.complete", null).getBooleanExtra("isLogin", false));
		String cookie = app.getSharedPreferences(ChatUtils.getUserJid(app), Context.MODE_PRIVATE).getString("COOKIE", "");
		// The stored cookie holds a session id of the form S plus digits, then "-1001", followed
		// by the username.
		assertTrue(cookie, cookie.matches("JSESSIONID=S\\d+-1001;username=1001"));
		assertTrue(android.webkit.CookieManager.getInstance().getCookie("127.0.0.1").contains("username=1001"));

		// the account is taken elsewhere: the home screen's notice offers logout, which opens the login screen
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("conflict", true)).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
		await(null, LoginActivity.class.getName());
		// The default of true means only an explicit false passes: logout must have cleared
		// auto-login.
		assertTrue(!app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).getBoolean("AUTOLOGIN", true));
		assertTrue(XmppConnection.connection == null || !XmppConnection.connection.isConnected());
	}
}
