/*
 * Tests the settings tab of MainActivity and the screens it opens against stub servers started
 * once per class by AppSession. Before each test, user 1001 is written into the Wesion_M
 * preferences and signed in; after each test, the XMPP connection is closed. Helpers open the tab,
 * click its rows, confirm their dialogs and hand activity results back by hand with receiveResult.
 * Background work is waited for with await on a condition. The update tests fake the installed apk
 * path and signatures in the shadow package manager before walking the About, update dialog and
 * download screen flow.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.lorvilix.lockscreenmobilephone.GestureActivity;

import lorvilix.usion.R;
import lorvilix.usion.activity.download.UpdateDownloadActivity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import stubserver.AppSession;
import stubserver.StubServer;

/** The settings tab and the screens it opens, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * Shared by every test; its httpUrl is the base for the icon download and the update server.
	 */
	static StubServer server;
	Application app;

	@BeforeClass
	public static void servers() throws Exception {
		server = AppSession.servers();
	}

	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The password is stored as DES hex keyed by UsionApplication.deviceId, and AUTOLOGIN
		// starts true so the logout test can see it cleared.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001")
				.putString("USERNAME_1001", "1001").putString("PWD", CryptoUtils.encryptDesHex("123456", UsionApplication.deviceId))
				.putString("NAME", "张三").putBoolean("AUTOLOGIN", true).commit();
		// Runs after the preferences are written, so the sign-in sees this account.
		AppSession.signIn("1001");
	}

	@After
	public void logout() {
		// Closes the connection opened by login, so each test works with its own sign-in.
		XmppConnection.closeConnection();
	}

	/** The settings tab as MainActivity opens it. */
	SettingFragment settings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.settingfragment)).setChecked(true);
		// Runs the pending fragment transaction started by the radio button, so the "setting"
		// fragment exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// Drops what MainActivity started during setup, so open() and later checks see only
		// activities started by the test's own clicks.
		shadowOf(app).clearNextStartedActivities();
		return (SettingFragment) main.getSupportFragmentManager().findFragmentByTag("setting");
	}

	/** Clicks a row of the settings tab and returns what it starts. */
	static Intent open(SettingFragment settings, int row) {
		settings.getView().findViewById(row).performClick();
		// Null when the click started nothing.
		return shadowOf(settings.getActivity()).getNextStartedActivity();
	}

	/** Clicks a row of the settings tab and confirms its dialog. */
	static void confirm(SettingFragment settings, int row) {
		settings.getView().findViewById(row).performClick();
		// The positive button of whichever dialog opened last, which is the one the row click
		// showed.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/**
	 * Passes the result code and data that from set via setResult into to's onActivityResult for
	 * request; the activities are built separately, so nothing links them otherwise.
	 */
	static void reply(Activity to, Intent request, Activity from) {
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void aPhotoCroppedInCaptureActivityBecomesTheUsersAvatarOnTheServer() throws Exception {
		SettingFragment settings = settings();
		settings.getView().findViewById(R.id.iv_photo).performClick();
		((ListView) settings.dialog.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		Intent camera = shadowOf(settings.getActivity()).getNextStartedActivityForResult().intent;
		// Acts as the camera by writing a 64×64 PNG to the file the fragment expects the photo in.
		FileOutputStream photo = new FileOutputStream(settings.cachePicture);
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		photo.close();
		// RESULT_OK with no data intent; the fragment reads the photo from cachePicture and starts
		// the crop screen for a result.
		shadowOf(settings.getActivity()).receiveResult(camera, Activity.RESULT_OK, null);

		Intent crop = shadowOf(settings.getActivity()).getNextStartedActivityForResult().intent;
		final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, crop).setup().get();
		capture.findViewById(R.id.captureButton).performClick();
		// The capture is finished asynchronously, so the reply is sent only after the activity is
		// finishing.
		await(() -> capture.isFinishing());
		reply(settings.getActivity(), crop, capture);
		final byte[] cropped = Files.readAllBytes(Paths.get(settings.cachePicture));
		// The upload happens in the background, so the server's icon for 1001 is polled until it
		// matches the cropped bytes.
		await(() -> java.util.Arrays.equals(cropped, icon("1001")));
	}

	static byte[] icon(String user) throws Exception {
		// Fetches the user's icon from the stub server's getIcon endpoint.
		InputStream in = new URL(server.httpUrl() + "usionmrg/webs/interface/file/getIcon?username=" + user).openStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads 4096-byte chunks until read returns 0 or -1.
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void theChosenRingtoneIsStoredAndPlayed() throws Exception {
		Uri classic = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.classic);
		// Registers the classic tone with a duration of 250 ms and no preparation delay, so the
		// shadow player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, classic), new ShadowMediaPlayer.MediaInfo(250, 0));
		SettingVolumeActivity activity = Robolectric.buildActivity(SettingVolumeActivity.class).setup().get();
		// The second tone must play from the registered classic resource for isPlaying to be true.
		activity.tone2Button.performClick();
		assertTrue(activity.player.isPlaying());
		SharedPreferences prefs = app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("ISTONE1", true));
		assertTrue(prefs.getBoolean("ISTONE2", false));
		// Both raw tones must exist as resources the activity can open.
		assertNotNull(app.getResources().openRawResourceFd(R.raw.classic));
		assertNotNull(app.getResources().openRawResourceFd(R.raw.office));
	}

	@Test
	public void volumeSwitchesAreStored() {
		SettingVolumeActivity activity = Robolectric.buildActivity(SettingVolumeActivity.class).setup().get();
		// Defaults are vibration off and volume on; each click flips a box and stores its new
		// value.
		assertFalse(activity.vibrationBox.isChecked());
		assertTrue(activity.volumeBox.isChecked());
		activity.vibrationBox.performClick();
		activity.volumeBox.performClick();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Wesion_M", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("ISVIBRATION", false));
		assertFalse(prefs.getBoolean("ISVOLUME", true));
	}

	@Test
	public void theGestureLockIsSwitchedOnWithAPatternAndOffWhenItIsCancelled() {
		Intent lock = open(settings(), R.id.tv_lock_screen);
		GestureLockActivity activity = Robolectric.buildActivity(GestureLockActivity.class, lock).setup().get();
		// Turning the switch on stores ISGESTURE in preferences named by the user's JID and starts
		// GestureActivity for a result.
		activity.gestureSwitch.performClick();
		SharedPreferences prefs = app.getSharedPreferences(ChatUtils.getUserJid(app), Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("ISGESTURE", false));
		Intent pattern = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GestureActivity.class.getName(), pattern.getComponent().getClassName());
		assertEquals(ChatUtils.getUserJid(app), pattern.getStringExtra("sp_name"));
		((ViewGroup) activity.findViewById(R.id.ll_gesture)).getChildAt(1).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("change", false));
		// A cancelled pattern hides the options, unchecks the switch and stores ISGESTURE as false
		// again.
		shadowOf(activity).receiveResult(pattern, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_gesture).getVisibility());
		assertFalse(activity.gestureSwitch.isChecked());
		assertFalse(prefs.getBoolean("ISGESTURE", true));
	}

	@Test
	public void aNewTextSizeRestartsTheMainScreenWithTheLargerFont() {
		SettingFragment settings = settings();
		settings.getView().findViewById(R.id.rl_size).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 3, 3);
		assertTrue(settings.getActivity().isFinishing());
		Intent restart = shadowOf(settings.getActivity()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		// The rebuilt MainActivity applies the chosen level, here a font scale of 1.2.
		assertEquals(1.2f, main.getResources().getConfiguration().fontScale, 0.001f);
	}

	@Test
	public void aRecycledTextSizeRowShowsItsOwnLevelName() {
		SettingFragment settings = settings();
		settings.getView().findViewById(R.id.rl_size).performClick();
		ListView levels = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		View row = levels.getAdapter().getView(0, null, levels);
		// Reuses the row built for position 0 as convertView for position 2; the label must be
		// rebound to object[2], not keep level 0's name.
		row = levels.getAdapter().getView(2, row, levels);
		assertEquals(settings.object[2], ((TextView) row.findViewById(R.id.label)).getText().toString());
	}

	@Test
	public void clearingRemovesThePictureCacheAndTheChatsThatAreNotOnTop() throws Exception {
		SettingFragment settings = settings();
		new File(UsionApplication.cacheDir).mkdirs();
		// The cachePicture prefix marks a file this row is expected to delete.
		File picture = new File(UsionApplication.cacheDir, "cachePictureold");
		picture.createNewFile();
		// The tv_set_clear_message_list row is the one that clears cacheDir and shows a toast
		// beginning with 已清除.
		confirm(settings, R.id.tv_set_clear_message_list);
		assertFalse(picture.exists());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已清除"));

		ChatDatabase db = settings.database;
		// An inbound text from 1002, which is not pinned on top, so the next clear must remove its
		// chat.
		Msg m = new Msg(ChatUtils.toUserJid("1002"), "你好", System.currentTimeMillis(), "IN", Msg.MSG_TYPE[2], Msg.TYPE[0]);
		m.setMessageID("m1");
		db.saveMessage(m, "1002");
		// Counted before clearing, so the toast's number can be checked as the difference; for
		// example, 3 chats before and 2 after gives 已清除1条聊天记录.
		int chats = db.getRecentList().size();
		confirm(settings, R.id.tv_set_clear_pic_cache);
		java.util.List<java.util.Map<String, Object>> left = db.getRecentList();
		assertEquals("已清除" + (chats - left.size()) + "条聊天记录", ShadowToast.getTextOfLatestToast());
		// No chat with 1002 may be left.
		for (java.util.Map<String, Object> talk : left) {
			assertFalse(talk.get("jid").toString().startsWith("1002"));
		}
	}

	/** The running app's installed apk file and signing key. */
	void installed(File apk, String signature) {
		// Changes the package info the shadow package manager returns for this app; the
		// Signature(String) constructor parses the string as hex.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.applicationInfo.sourceDir = apk.getPath();
		info.signatures = new Signature[] {new Signature(signature)};
	}

	/** About → update check → the update dialog's download button → the download screen. */
	void update() throws Exception {
		// Points update checks at the stub server.
		UsionApplication.softManagerUrl = server.httpUrl();
		// Removes finished and partial downloads an earlier test may have left, so each flow
		// starts with no apk or patch on disk.
		new File(UsionApplication.apkDir + "usion1.4.3.0.apk").delete();
		new File(UsionApplication.patchDir + "usion1.4.3.0.patch.tmp").delete();
		new File(UsionApplication.apkDir + "usion1.4.3.0.apk.tmp").delete();
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open(settings(), R.id.tv_about)).setup().get();
		about.findViewById(R.id.tv_update).performClick();
		// The update check runs in the background, so the dialog is awaited before it is used.
		await(() -> about.updateDialog != null && about.updateDialog.isShowing());
		about.updateDialog.findViewById(R.id.btn_cancel).performClick();
		// btn_cancel is the button that starts the download; its for-result intent is built into
		// UpdateDownloadActivity, which does the download.
		Robolectric.buildActivity(UpdateDownloadActivity.class, shadowOf(about).getNextStartedActivityForResult().intent).setup();
	}

	Intent installer() throws Exception {
		// A one-element array, because the lambda can't assign a local variable.
		final Intent[] install = new Intent[1];
		await(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			// Started intents that are not ACTION_VIEW are consumed and skipped, and the first
			// ACTION_VIEW intent found is kept.
			install[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : install[0];
			return install[0] != null;
		});
		return install[0];
	}

	@Test
	public void theUpdateCheckDownloadsTheFullApkAndHandsItToTheInstaller() throws Exception {
		File apk = File.createTempFile("wesion", ".apk");
		Files.write(apk.toPath(), "APK".getBytes("UTF-8"));
		// "APK" does not match the old.bin the patch is made for, so the full package is what must
		// reach the installer.
		installed(apk, "0a0b");
		update();
		Intent install = installer();
		assertEquals("usion 1.4.3.0 package", new String(Files.readAllBytes(Paths.get(install.getData().getPath())), "UTF-8"));
	}

	/** Installs old.bin as the app and has the apk the patch makes from it signed with the given key. */
	void patchable(String signature) throws Exception {
		File apk = File.createTempFile("wesion", ".apk");
		// old.bin is the apk the stub server's patch applies to.
		Files.copy(getClass().getResourceAsStream("/patch/old.bin"), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		installed(apk, "0a0b");
		PackageInfo built = new PackageInfo();
		built.packageName = "lorvilix.wesion";
		built.signatures = new Signature[] {new Signature(signature)};
		// Sets the package info for the apk the patch will produce, so the signature check
		// compares the installed key 0a0b with the given one.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(UsionApplication.apkDir + "usion1.4.3.0.apk", built);
	}

	@Test
	public void aPatchForTheInstalledApkIsDownloadedAndAppliedBeforeInstalling() throws Exception {
		patchable("0a0b");
		update();
		Intent install = installer();
		byte[] expected = Files.readAllBytes(Paths.get(getClass().getResource("/patch/new.bin").toURI()));
		// The patched file must equal new.bin byte for byte.
		assertArrayEquals(expected, Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	@Test
	public void anApkThePatchMakesWithAnotherSignatureIsDeletedNotInstalled() throws Exception {
		patchable("0c0d");
		update();
		// A signature mismatch shows the failure toast, deletes the built apk and keeps the
		// downloaded patch.
		await(() -> "新apk已合成失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(UsionApplication.apkDir + "usion1.4.3.0.apk").exists());
		assertTrue(new File(UsionApplication.patchDir + "usion1.4.3.0.patch").exists());
	}

	@Test
	public void anUpdateCheckThatGetsNoAnswerIsReported() throws Exception {
		installed(File.createTempFile("wesion", ".apk"), "0a0b");
		// Nothing answers on port 1, so the check fails and the error string must appear in the
		// dialog.
		UsionApplication.softManagerUrl = "http://127.0.0.1:1/";
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.tv_update).performClick();
		await(() -> app.getString(R.string.error_update_check_fail).equals(MainTabsJobsTest.dialogText()));
	}

	@Test
	public void logoutClosesTheConnectionAndOpensTheLoginScreen() throws Exception {
		final SettingFragment settings = settings();
		// Confirming exit must finish the tab's activity, open LoginActivity, store AUTOLOGIN as
		// false and clear the static connection.
		confirm(settings, R.id.btn_exit);
		await(() -> settings.getActivity().isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(app.getSharedPreferences("Wesion_M", 0).getBoolean("AUTOLOGIN", true));
		assertEquals(null, XmppConnection.connection);
	}

	@Test
	public void deletingTheAccountForgetsItAndLogsOut() throws Exception {
		final SettingFragment settings = settings();
		// Deleting the account removes its saved user key and password, then returns to the login
		// screen as a logout does.
		confirm(settings, R.id.btn_set_logout);
		await(() -> settings.getActivity().isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences prefs = app.getSharedPreferences("Wesion_M", 0);
		assertFalse(prefs.contains("USERNAME_1001"));
		assertFalse(prefs.contains("PWD"));
	}

	@Test
	public void receiveFileLimitTakesOneToHundredOnly() {
		TrafficControlActivity activity = Robolectric.buildActivity(TrafficControlActivity.class).setup().get();
		TextView count = (TextView) activity.findViewById(R.id.tv_size);
		// The limit starts at 5, the default used when SETRECEIVEFILE is missing.
		assertEquals("5", count.getText().toString());
		activity.findViewById(R.id.ll_set_receive_file).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.et_message);
		Button ok = (Button) dialog.findViewById(R.id.btn_ok);
		input.setText("150");
		// 150 is outside 1 to 100, so the dialog stays open and nothing is stored.
		ok.performClick();
		assertTrue(dialog.isShowing());
		input.setText("20");
		// 20 is accepted: the dialog closes, the label shows it and it is stored as SETRECEIVEFILE
		// in the user's preferences.
		ok.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("20", count.getText().toString());
		assertEquals(20, activity.getSharedPreferences(ChatUtils.getUserJid(activity), Context.MODE_PRIVATE)
				.getInt("SETRECEIVEFILE", 5));
	}
}
