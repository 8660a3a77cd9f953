package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the splash leads through the guide page to login, or with auto-login straight to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	private static Intent afterSplash(Intent start) {
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, start).setup().get();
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
	public void qrLinkWithAutoLoginOpensMainWithTheLinkParameters() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit()
				.putBoolean("ISSHOWGUIDEPAGE01.4.2.0", false).putBoolean("AUTOLOGIN", true).commit();
		Intent main = afterSplash(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://127.0.0.1/usionmrg/webs/qr?uid=u1&ftype=1&c=K9")));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("u1", main.getStringExtra("uid"));
		assertEquals("1", main.getStringExtra("ftype"));
		assertEquals("K9", main.getStringExtra("c"));
	}

	@Test
	public void withoutAutoLoginTheSplashOpensLogin() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit()
				.putBoolean("ISSHOWGUIDEPAGE01.4.2.0", false).commit();
		assertEquals(LoginActivity.class.getName(), afterSplash(null).getComponent().getClassName());
	}
}
