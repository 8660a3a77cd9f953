/*
 * Runs two login flows on LoginActivity under Robolectric. The first uses the shared StubServer
 * for field validation, a refused password and an accepted one. The second uses AppSession's
 * servers for device registration and the extra password that ProcessLoginActivity asks for. Both
 * point XmppConnection.SERVER_NAME at the server's domain and write a MAC preference before the
 * activity is built, and both close the static XMPP connection at the end, since it outlives the
 * test.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppSession;
import stubserver.StubServer;

/** The first login on the login screen, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void emptyFieldsAndAWrongPasswordAreToldThenTheRightOneOpensTheHomeScreen() throws Exception {
		StubServer server = StubServer.shared();
		XmppConnection.SERVER_NAME = server.domain();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", 0).edit().putString("MAC", "02:00:00:00:00:01").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText user = (EditText) login.findViewById(R.id.username);
		EditText password = (EditText) login.findViewById(R.id.password);
		user.setText("");
		login.findViewById(R.id.confirm).performClick();
		assertEquals("请输入工号", user.getError().toString());

		user.setText("1001");
		password.setText("wrong");
		login.findViewById(R.id.confirm).performClick();
		String told = "";
		// Polls up to 200 times, 50 ms apart (about 10 s), running the main looper each time,
		// until the latest dialog's message begins with 邮信; the sleep gives work off the main
		// thread time to post its answer.
		for (int i = 0; i < 200 && !told.startsWith("邮信"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			Dialog latest = ShadowDialog.getLatestDialog();
			told = ((TextView) latest.findViewById(R.id.message_text)).getText().toString();
		}
		assertEquals("邮信登录失败！\n（账号或密码错误）", told);

		password.setText("123456");
		login.findViewById(R.id.confirm).performClick();
		Intent home = null;
		// Same polling, this time for the first started activity, which must be MainActivity after
		// the accepted password.
		for (int i = 0; i < 200 && (home = shadowOf(app).getNextStartedActivity()) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("张三", app.getSharedPreferences("Wesion_M", 0).getString("NAME", null));
		assertTrue(XmppConnection.connection.isAuthenticated());
		XmppConnection.closeConnection();
	}

	/**
	 * Waits until an activity of the given class is started and returns its intent. Intents of
	 * other classes are taken off the queue and dropped; a match is kept in the one-element array,
	 * so later polls return it.
	 */
	static Intent opened(Application app, Class<?> screen) throws Exception {
		final Intent[] next = new Intent[1];
		AppSession.await(() -> {
			Intent i = next[0] != null ? next[0] : shadowOf(app).getNextStartedActivity();
			return (next[0] = i != null && screen.getName().equals(i.getComponent().getClassName()) ? i : null) != null;
		});
		return next[0];
	}

	/**
	 * Waits until the latest dialog's message_text equals the text exactly, then returns that
	 * dialog so its buttons can be pressed.
	 */
	static Dialog shown(final String text) throws Exception {
		AppSession.await(() -> text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText()
				.toString()));
		return ShadowDialog.getLatestDialog();
	}

	/** The EAP check refuses an unregistered device (its code registers it), then asks for the three-password. */
	@Test
	public void anUnregisteredDeviceIsRegisteredByItsCodeThenTheThreePasswordIsAskedFor() throws Exception {
		XmppConnection.SERVER_NAME = AppSession.servers().domain();
		UsionApplication.pointAtSetting();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", 0).edit().putString("MAC", "02:00:00:00:00:01").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("2002");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.confirm).performClick();
		opened(app, MainActivity.class);
		// The service is started with the intent the app itself queued after login.
		Robolectric.buildService(XmppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

		Robolectric.buildActivity(ProcessLoginActivity.class, opened(app, ProcessLoginActivity.class)).setup();
		// Three dialogs come in turn: the registration notice, whose positive button leads to the
		// code dialog, then the success notice, after which ProcessLoginActivity is started again.
		shown("此设备尚未注册，已提交注册申请，请输入验证码").findViewById(R.id.positiveButton).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.et_message)).setText("520131");
		code.findViewById(R.id.btn_ok).performClick();
		shown("验证码验证成功，请重新登录！").findViewById(R.id.positiveButton).performClick();

		final ProcessLoginActivity again = Robolectric.buildActivity(ProcessLoginActivity.class,
				opened(app, ProcessLoginActivity.class)).setup().get();
		Dialog pwd = ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.dialog_etReinputPwd)).setText("666888");
		((CheckBox) pwd.findViewById(R.id.dialog_ckbRememberPwd)).setChecked(true);
		// Remember was ticked above, so confirming must also store the password under THREE_PWD_
		// plus the user number.
		pwd.findViewById(R.id.btn_ok).performClick();
		AppSession.await(() -> again.isFinishing());
		assertTrue(UsionApplication.loginVerified);
		assertTrue(app.getSharedPreferences("Wesion_M", 0).getString("THREE_PWD_2002", "").length() > 0);
		XmppConnection.closeConnection();
	}
}
