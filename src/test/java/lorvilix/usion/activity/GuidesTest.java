/*
 * Tests the contacts tab's first-use guide image, which shows once for each user. The single test
 * stores a saved login for 1001, signs in through AppSession, and seeds that user's chat database
 * with one friend in one group. It then opens the contacts tab, draws the whole window into a
 * bitmap in native graphics mode to check the guide's colour over the first group's row, dismisses
 * the guide with a tap and opens the tab again to check it stays hidden. The connection is closed
 * after each test.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.AppSession.await;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Arrays;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.GroupEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.AppSession;

/** The first-use guides: the contacts tab shows its guide image on its first row once per user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuidesTest {

	@After
	public void logout() {
		// Closes the static XMPP connection so it is not left open after the test.
		XmppConnection.closeConnection();
	}

	/**
	 * Builds a new MainActivity each call, switches to the contacts tab, and waits until the
	 * fragment tagged "contact" exists, has a header group and has a list row at index 1; the
	 * one-element array lets the lambda hand the fragment out.
	 */
	static ContactFragment contactsTab() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.contactfragment)).performClick();
		final ContactFragment[] tab = new ContactFragment[1];
		await(() -> (tab[0] = (ContactFragment) main.getSupportFragmentManager().findFragmentByTag("contact")) != null
				&& tab[0].headerGroupCount > 0 && tab[0].contactList.getChildCount() > 1);
		return tab[0];
	}

	@Test
	public void theContactsTabShowsItsGuideImageOnceAndATapDismissesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", 0).edit().putString("USERNAME", "1001").putString("NAME", "张三")
				.putString("PWD", CryptoUtils.encryptDesHex("123456", UsionApplication.deviceId)).putBoolean("AUTOLOGIN", true).commit();
		AppSession.signIn("1001");
		// The chat database is named after the signed-in user's JID plus ".db".
		ChatDatabase db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		FriendEntity lisi = new FriendEntity();
		lisi.setName("1002");
		lisi.setNickname("李四");
		lisi.setGroup("同事");
		lisi.setStatus("离线");
		db.saveFriends(new ArrayList<FriendEntity>(Arrays.asList(lisi)));
		// The group's name matches the friend's group, so the list has one group with one member.
		db.saveGroups(new ArrayList<GroupEntity>(Arrays.asList(new GroupEntity("同事"))));

		final ContactFragment tab = contactsTab();
		await(() -> tab.guideView != null);
		assertTrue(tab.guideView.isShown());
		// account_guide_arrow (yellow) lies over the first group's row
		View row = tab.contactList.getChildAt(1);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		View window = tab.getActivity().getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// In NATIVE graphics mode this draws real pixels, so the colour at the centre of the row
		// can be read back.
		window.draw(new Canvas(screen));
		assertEquals(0xffffeb3b, screen.getPixel(at[0] + row.getWidth() / 2, at[1] + row.getHeight() / 2));

		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (5, 5) inside the guide view is enough to dismiss it.
		tab.guideView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(tab.guideView.isShown());
		// shown once: the next time the tab opens it has no guide
		final ContactFragment again = contactsTab();
		await(() -> again.guideView != null);
		assertFalse(again.guideView.isShown());
	}
}
