/*
 * Feeds LoginUtil.handleLoginResult replies that LoginProvider parses from hand-written
 * fd:im:loginInfo XML, and checks both outcomes. A reply with an empty message counts as success:
 * the cookie JSON is saved as a name=value list in the user's preferences, and a loginReceiver
 * broadcast goes out with isLogin 0. A message wrapping a cas:remoteErroBack returns false. Once
 * the main looper runs, it opens ProcessLoginActivity with a what code chosen by the error text.
 */
package lorvilix.usion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.StringReader;

import lorvilix.usion.activity.ProcessLoginActivity;
import lorvilix.usion.provider.LoginProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** The EAP login reply (fd:im:loginInfo) as LoginUtil handles it. */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

	private Application app;

	@Before
	public void user() {
		app = RuntimeEnvironment.getApplication();
		// Seeds the user name in the Wesion_M preferences before each test. The cookie check then
		// reads the preferences file named by ChatUtils.getUserJid.
		app.getSharedPreferences("Wesion_M", 0).edit().putString("USERNAME", "u1").commit();
	}

	/**
	 * Wraps message and cookies in a query element and parses it the way the XMPP stack would.
	 * parser.next() moves from the document start onto the query start tag, where parseIQ begins.
	 */
	private static LoginProvider.LoginRevIQ reply(String message, String cookies) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader("<query xmlns='fd:im:loginInfo'><message>" + message
				+ "</message><cookies>" + cookies + "</cookies></query>"));
		parser.next();
		return (LoginProvider.LoginRevIQ) new LoginProvider().parseIQ(parser);
	}

	@Test
	public void successStoresTheSessionCookiesAndTellsTheScreens() throws Exception {
		String cookies = "[{\"name\":\"JSESSIONID\",\"value\":\"s1\",\"domain\":\"mail.example\",\"path\":\"/webmail/\"},"
				+ "{\"name\":\"username\",\"value\":\"u1\",\"domain\":\"mail.example\",\"path\":\"/\"}]";
		assertTrue(LoginUtil.getInstance(app).handleLoginResult(reply("", cookies)));
		// Cookies are joined as name=value pairs separated by ';' in list order, and domain and
		// path are dropped: JSESSIONID/s1 and username/u1 give JSESSIONID=s1;username=u1.
		assertEquals("JSESSIONID=s1;username=u1",
				app.getSharedPreferences(ChatUtils.getUserJid(app), 0).getString("COOKIE", null));
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("loginReceiver", sent.getAction());
		assertEquals(0, sent.getIntExtra("isLogin", -1));
	}

	@Test
	public void casErrorsOpenTheProcessLoginScreen() throws Exception {
		// The error body is escaped inside message, so the parser hands LoginUtil the literal cas
		// tag text as a string.
		String register = "&lt;cas:remoteErroBack&gt;&lt;input value='请先完成注册申请' /&gt;&lt;/cas:remoteErroBack&gt;";
		assertFalse(LoginUtil.getInstance(app).handleLoginResult(reply(register, "")));
		// The activity is started from work posted to the main looper, so the looper is idled
		// before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ProcessLoginActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("what", -1));
		assertEquals("请先完成注册申请", open.getStringExtra("message"));

		String triple = "&lt;cas:remoteErroBack&gt;请输入三重密码登录&lt;/cas:remoteErroBack&gt;";
		assertFalse(LoginUtil.getInstance(app).handleLoginResult(reply(triple, "")));
		shadowOf(Looper.getMainLooper()).idle();
		// The registration notice maps to what 1, and the triple-password notice maps to what 0.
		assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("what", -1));
	}
}
