/*
 * Robolectric tests for the download list with its file-browser tab, the file and image pickers,
 * the location screen and the browser database's upgrade, run against a shared stub HTTP server.
 * The class setup publishes the server's URL once. Each download test first calls useDownloadDir
 * so the worker's storage root and the static pending queue match the already fixed
 * Global.downloadDir. The tests then build activities, click their views and poll with await until
 * background work has changed a list, a file or a toast. The static server, the Global paths and
 * DownloadListActivity.pendingDownloads carry over from test to test.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lorvilix.usion.R;
import lorvilix.usion.activity.download.DownloadRecord;
import lorvilix.usion.core.Global;
import lorvilix.usion.database.BrowserDatabase;
import lorvilix.usion.database.GuidePageDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** The download list with the file browser, and the pickers and viewers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPickerJobsTest {
	/**
	 * Set once in servers() and shared by every test here; downloadGuide reads it as well.
	 */
	static StubServer server;

	@BeforeClass
	public static void servers() throws Exception {
		server = StubServer.shared();
		// Sets usion.http.url to the server's base URL before any activity is built, so code that
		// reads this property reaches the stub server.
		System.setProperty("usion.http.url", server.httpUrl());
	}

	static Intent nextStarted() {
		// Removes and returns the oldest activity intent started on the application, so each call
		// uses up one entry; it gives null once the queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Creates the folder if needed, then writes the bytes, replacing any file of the same name,
	 * and returns the file so callers can take its path.
	 */
	static File write(File dir, String name, byte[] data) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	/** Global.downloadDir was fixed by the test that loaded Global first; the worker writes below the storage of now. */
	static void useDownloadDir() {
		new File(Global.downloadDir).mkdirs();
		// The worker writes below the external storage root, so that root is set to the parent of
		// downloadDir; the files then land in downloadDir itself.
		ShadowEnvironment.setExternalStorageDirectory(new File(Global.downloadDir).getParentFile().toPath());
		// Entries left in this static queue by an earlier test would break the later check that
		// the queue is empty once the download finishes.
		DownloadListActivity.pendingDownloads.clear();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click handlers and the dialog's dismissal run on the main looper, so it is drained
		// before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first finished download's row, in a parent as in the list (a long press without one fails). */
	static View finishedRow(DownloadListActivity list) {
		// Group 1, child 0 is the first finished download; the unfinished, stopped record in the
		// next test sits in group 0.
		View row = list.adapter.getChildView(1, 0, true, null, list.listView);
		new FrameLayout(list).addView(row);
		return row;
	}

	@Test
	public void upgradeDownloadRunsToTheListThenOpensRenamesAndDeletes() throws Exception {
		// Each test must call this first, or the worker could write under the storage root of an
		// earlier test.
		useDownloadDir();
		server.store().putFileBytes(null, "report.txt", "季度报告".getBytes("UTF-8"));
		String url = server.httpUrl() + "download/report.txt";
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Passes a comma-separated version result whose last field is the download URL; it raises
		// the upgrade dialog, and that dialog's positive button starts the download and opens the
		// download tabs.
		HomeActivity.handleVersionResult(home, "1,1.4.3," + url);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent intent = nextStarted();
		assertEquals(DownloadListFilePickerActivity.class.getName(), intent.getComponent().getClassName());

		DownloadListFilePickerActivity tabs = Robolectric.buildActivity(DownloadListFilePickerActivity.class, intent).setup().get();
		// the screen's own tab button shows, checked, in place of the main screen's tab bar
		assertTrue(tabs.findViewById(R.id.radio_button0).isShown() && ((RadioButton) tabs.findViewById(R.id.radio_button0)).isChecked());
		assertFalse(tabs.findViewById(R.id.conversationfragment).isShown());
		// The tab host has a tab tagged "FilePickerActivity" beside the download list, and its
		// content intent must start FilePickerActivity.
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		assertEquals(FilePickerActivity.class.getName(), shadowOf(host.getSpecByTag("FilePickerActivity")).getContentAsIntent().getComponent().getClassName());
		// The current tab is the download list, so its content intent is used to build the list
		// activity here.
		final DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class,
				shadowOf(host.getCurrentTabSpec()).getContentAsIntent()).setup().get();
		// Waits for the worker to move the one download from pending to finished.
		await(() -> list.finishedDownloads.size() == 1);
		assertTrue(DownloadListActivity.pendingDownloads.isEmpty());
		File file = new File(Global.downloadDir, "report.txt");
		assertTrue(file.length() > 0);

		View row = finishedRow(list);
		// A tap opens the file with ACTION_VIEW; the text/plain type follows from the .txt name.
		row.performClick();
		Intent open = nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());

		// The long press opens a popup menu; its rename item brings up a dialog whose edit field
		// takes the new name.
		row.performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.file_rename).performClick();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("report2.txt");
		// In this dialog the negative button carries out the rename, both on disk and in the
		// finished list.
		press(rename, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(Global.downloadDir, "report2.txt").exists());
		assertEquals("report2.txt", list.finishedDownloads.get(0).getFileName());

		// A fresh row is built because the old view still shows the name from before the rename.
		finishedRow(list).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.file_delete).performClick();
		// The delete dialog's negative button confirms as well; it removes the file, the list
		// entry and the database record, which the query below checks.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(new File(Global.downloadDir, "report2.txt").exists());
		assertTrue(list.finishedDownloads.isEmpty());
		BrowserDatabase db = new BrowserDatabase(list);
		assertEquals(0, db.queryActiveDownloads().getCount());
		db.close();
	}

	@Test
	public void aStoppedDownloadShowsItsProgressAndResumesWhereItStopped() throws Exception {
		useDownloadDir();
		// Bytes 0, 1, …, 255 repeat eight times, so content written at the wrong offset changes
		// the file.
		byte[] data = new byte[2048];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		server.store().putFileBytes(null, "part.bin", data);
		// Only the first 512 bytes are already on disk, as if the download had stopped there.
		write(new File(Global.downloadDir), "part.bin", Arrays.copyOf(data, 512));
		DownloadRecord stopped = new DownloadRecord(RuntimeEnvironment.getApplication(), server.httpUrl() + "download/part.bin");
		stopped.setFileName("part.bin");
		// The record is inserted before its progress is set and it is paused, so the list finds it
		// stored as a stopped download.
		stopped.insertRecord();
		stopped.setCurrentBytes(512);
		stopped.setTotalBytes(2048);
		stopped.pause();

		final DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		View row = list.adapter.getChildView(0, 0, true, null, list.listView);
		// 512 of 2048 bytes gives the 25% the row shows; the state label reads the stopped text.
		assertEquals("25%", ((TextView) row.findViewById(R.id.td_percentage)).getText().toString());
		assertEquals("下载已停止", ((TextView) row.findViewById(R.id.td_state)).getText().toString());
		// Tapping a stopped row resumes it; after that the whole file must equal the server's 2048
		// bytes.
		row.performClick();
		await(() -> list.finishedDownloads.size() == 1);
		assertArrayEquals(data, Files.readAllBytes(new File(Global.downloadDir, "part.bin").toPath()));
	}

	/** A zip archive of one entry. */
	static byte[] zipOf(String entry, byte[] content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(entry));
		zip.write(content);
		// Closing the stream finishes the entry and writes the archive's directory; before that
		// the bytes are not a complete zip.
		zip.close();
		return bytes.toByteArray();
	}

	/** The server's archive, listed as the guide pages of a type, downloaded as the guide's own download does. */
	static void downloadGuide(String type, String fileName, byte[] archive) throws Exception {
		useDownloadDir();
		server.store().putFileBytes(null, fileName, archive);
		String url = server.httpUrl() + "download/" + fileName;
		ContentValues row = new ContentValues();
		row.put("type", type);
		row.put("url", url);
		// The guidepage row ties the type to the URL; a finished download of that URL is unpacked
		// under Global.guidePageDir plus the type, as the nested-archive test reads back.
		new GuidePageDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("guidepage", null, row);
		DownloadRecord guide = new DownloadRecord(RuntimeEnvironment.getApplication(), url);
		guide.setFileName(fileName);
		guide.insertRecord();
		// resume() starts the download; the tests then poll for its unpacked files or a toast.
		guide.resume();
	}

	@Test
	public void aGuideArchiveThatFailsToUnpackIsReportedWithAToast() throws Exception {
		byte[] page = new byte[4096];
		// Seeded random bytes compress poorly, so the archive stays larger than 200 bytes and the
		// cut below leaves it damaged; the seed keeps the bytes the same on every run.
		new Random(1).nextBytes(page);
		downloadGuide("wifi", "guide.zip", Arrays.copyOf(zipOf("index.html", page), 200));
		// Waits for the toast whose text starts with the unpack-failure message.
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("解压失败"));
	}

	@Test
	public void aGuideArchiveWithoutFolderEntriesUnpacksItsNestedFiles() throws Exception {
		byte[] image = new byte[2048];
		new Random(2).nextBytes(image);
		// The archive holds only "img/bg.png" with no separate entry for img, so the unpacker has
		// to create that folder itself.
		downloadGuide("nested", "nested.zip", zipOf("img/bg.png", image));
		File unpacked = new File(Global.guidePageDir + "nested/img/bg.png");
		// Stops waiting at any toast as well, so a failed unpack ends the wait early and the array
		// check below then fails.
		await(() -> unpacked.length() == image.length || ShadowToast.getTextOfLatestToast() != null);
		assertArrayEquals(image, Files.readAllBytes(unpacked.toPath()));
	}

	@Test
	public void filePickerBrowsesFiltersAndReturnsTheChosenFiles() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "docs");
		File txt = write(dir, "a.txt", "hello".getBytes());
		write(dir, "b.doc", new byte[] {1});
		new File(dir, "sub").mkdir();
		// The picker gets its start folder under "path" and the allowed suffixes under "fileType".
		Intent intent = new Intent().putExtra("path", dir.getPath()).putStringArrayListExtra("fileType", new ArrayList<>(Arrays.asList(".txt")));
		FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
		// Three entries, a.txt, b.doc and the folder sub, with the folder listed first.
		assertEquals(3, picker.fileItems.size());
		assertEquals("sub", picker.fileItems.get(0).get("filename"));
		ListView files = (ListView) picker.findViewById(R.id.lv_file);
		// Tapping the folder opens it; sub is empty, and the action view then offers the way back
		// up.
		files.getAdapter().getView(0, null, files).performClick();
		assertEquals(0, picker.fileItems.size());
		// 上一级 leads back out of the folder
		assertEquals("上一级", picker.actionView.getText().toString());
		picker.actionView.performClick();
		assertEquals(3, picker.fileItems.size());

		picker.fileTypeView.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_frequent_textview_1 + 1).performClick();
		assertEquals(2, picker.fileItems.size());
		files.getAdapter().getView(1, null, files).performClick();
		assertEquals(Arrays.asList(txt.getPath()), picker.selectedFiles);
		picker.confirmButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The chosen paths come back as a string list under "paths".
		assertEquals(Arrays.asList(txt.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("paths"));
	}

	@Test
	public void imagePickerGroupsFoldersAndReturnsTheChosenImages() throws Exception {
		File camera = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
		final String gif = write(camera, "a.gif", new byte[] {'G', 'I', 'F'}).getPath();
		String other = write(camera, "b.gif", new byte[] {'G', 'I', 'F'}).getPath();
		// A cursor with only the DATA column, the two image paths as its rows.
		final MatrixCursor media = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		media.addRow(new Object[] {gif});
		media.addRow(new Object[] {other});
		// Every query to the MediaStore authority now returns this cursor, whatever its URI or
		// arguments.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return media; }
			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues v) { return null; }
			@Override public int delete(Uri uri, String s, String[] a) { return 0; }
			@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		// maxCount 1 lets only one image be chosen.
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, new Intent().putExtra("maxCount", 1)).setup().get();
		// Both images share the folder DCIM/Camera, so they form a single group named after it.
		assertEquals(1, picker.folders.size());
		assertEquals("Camera", picker.folders.get(0).name);

		picker.folderAdapter.getView(0, null, picker.folderList).performClick();
		assertEquals("选择图片", picker.titleText.getText().toString());
		// Each image's position in the grid is taken from its index in selectedPaths.
		picker.imageAdapter.getView(picker.selectedPaths.indexOf(gif), null, picker.imageGrid).performClick();
		assertEquals("已选择了1张图片（最多只1张）", picker.hintText.getText().toString());
		picker.imageAdapter.getView(picker.selectedPaths.indexOf(other), null, picker.imageGrid).performClick();
		// The second pick goes over maxCount, so a toast refuses it and the strip keeps a single
		// thumbnail.
		assertEquals("最多只能添加1张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(1, picker.thumbStrip.getChildCount());
		picker.doneButton.performClick();
		// The done button finishes the activity only after its work completes, hence the wait.
		await(() -> picker.isFinishing());
		assertEquals(Arrays.asList(gif), shadowOf(picker).getResultIntent().getStringArrayListExtra("paths"));
	}

	@Test
	public void locationShowsAReceivedPlaceAndLocatesThroughTheStandIn() throws Exception {
		LocationActivity shown = Robolectric.buildActivity(LocationActivity.class,
				new Intent().putExtra("location", "上海市浦东新区#@#31.2,121.5")).setup().get();
		assertEquals("上海市浦东新区", shown.addressView.getText().toString());
		// A received place is only shown, so the confirm button stays invisible.
		assertEquals(View.INVISIBLE, shown.findViewById(R.id.confirm).getVisibility());
		assertEquals("file:///android_asset/aLocation.html", shadowOf(shown.webView).getLastLoadedUrl());

		final LocationActivity locate = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// Idling delivers the location fix to the screen before its latitude is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.915119, locate.location.getLatitude(), 1e-6);
		// The map is drawn once the page is handed the place through a javascript:showMap( call.
		await(() -> shadowOf(locate.webView).getLastLoadedUrl().startsWith("javascript:showMap("));
		assertEquals(View.GONE, locate.progressBar.getVisibility());
		locate.findViewById(R.id.confirm).performClick();
		// Confirm finishes the screen at once.
		assertTrue(locate.isFinishing());
	}

	/** A browser database of version 2 (history without title, no downloads yet) opens and keeps its bookmarks. */
	@Test
	public void aVersion2BrowserDatabaseUpgrades() {
		android.database.sqlite.SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("v2-browser.db", 0, null);
		old.execSQL("Create table bookmarks(_id integer primary key autoincrement,dirid integer,title text,url text)");
		old.execSQL("Create table history(_id integer primary key autoincrement,url text,date text)");
		old.execSQL("insert into bookmarks(dirid,title,url) values(1,'a','http://a.example/')");
		// SQLiteOpenHelper compares this stored version with its own when BrowserDatabase opens
		// the file, which is what sends it through the upgrade.
		old.setVersion(2);
		old.close();
		assertTrue(new BrowserDatabase(RuntimeEnvironment.getApplication(), "v2-browser.db", (byte) 0).isBookmarked("http://a.example/"));
	}
}
