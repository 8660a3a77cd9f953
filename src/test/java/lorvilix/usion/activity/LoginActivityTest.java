package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 1 of issue 4: the first login on the login screen, against the stand-in servers. */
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
		for (int i = 0; i < 200 && (home = shadowOf(app).getNextStartedActivity()) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("张三", app.getSharedPreferences("Wesion_M", 0).getString("NAME", null));
		assertTrue(XmppConnection.connection.isAuthenticated());
		XmppConnection.closeConnection();
	}
}
