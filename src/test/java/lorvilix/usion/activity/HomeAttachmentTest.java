/*
 * Drives HomeActivity's "File" JavaScript bridge the way a page would, opening the attachment
 * panel, then checks what reaches the StubServer and what the panel's tiles show. Each request is
 * the page's {key:{value:...}} text: a head naming uploadType and style, then PANEL filled with
 * the server URL and a stream key, into which withExistingFile can splice an existing file and a
 * lookPath. pick opens the panel, clicks a file button and answers the captured picker intent with
 * a small cache file. stored then polls the server's "files" list by field, which is why each test
 * uses its own stream key on the one shared server.
 */
package lorvilix.usion.activity;

import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * A web-app page asks the container for its attachment panel (File.upload);
 * a picked file goes to the page's upload address under its stream key with its upload parameters,
 * and the page's callback gets the result.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAttachmentTest {

	/**
	 * Returns the first stored upload whose "field" equals the given name, or null while none has
	 * arrived, which is the condition the waitFor calls poll on; an entry without "field" is
	 * compared as an empty name and so never matches a real stream key.
	 */
	static JsonObject stored(StubServer server, String field) {
		// The list is read under the store's monitor, so any writer that locks the store cannot
		// change it mid-scan.
		synchronized (server.store()) {
			for (JsonElement e : server.store().list("files")) {
				if (field.equals(e.getAsJsonObject().has("field") ? e.getAsJsonObject().get("field").getAsString() : "")) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/**
	 * Tail of every request: the first %s is the server's base URL, making uploadPath
	 * <base>im/file/attach, and the second is the stream key under steamKey. uploadParam
	 * {flowId:7} is the value later expected in an upload's "params". withExistingFile replaces
	 * the empty existingFile and lookPath pieces by exact text, so they must keep this spelling;
	 * the closing brace ends the object the callers open.
	 */
	static final String PANEL = "uploadPath:{value:'%sim/file/attach'},uploadParam:{value:'{flowId:7}'},caller:{value:''},"
			+ "colorStyle:{value:'#eeeeee'},suffix:{value:''},maxCount:{value:3},fileSize:{value:10},existingFile:{value:''},"
			+ "lookPath:{value:''},steamKey:{value:'%s'},readonly:{value:0},visible:{value:1}}";

	/** The page's request for a panel (style record: the extended one) offering one source (file, record, ...). */
	static HomeActivity panel(StubServer server, String source, String style, String streamKey) throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeActivity.File bridge = (HomeActivity.File) shadowOf(home.currentWebView).getJavascriptInterface("File");
		// The source becomes a one-element JSON array string, e.g. "record" gives uploadType
		// ["record"]; the last argument names the page callback the result goes to.
		bridge.upload("{uploadType:{value:'[\"" + source + "\"]'},style:{value:'" + style + "'},"
				+ String.format(PANEL, server.httpUrl(), streamKey), "'p1'", "onFiles");
		waitFor(() -> home.attachmentContainer.getVisibility() == View.VISIBLE);
		// the next layout passes, with no keyboard shown, leave the panel up
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, home.attachmentContainer.getVisibility());
		return home;
	}

	/** The page's request for a panel (style attach or record) with one existing file, fetched from lookPath. */
	static HomeActivity withExistingFile(StubServer server, String style, String streamKey, String nName, String lookPath) {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeActivity.File bridge = (HomeActivity.File) shadowOf(home.currentWebView).getJavascriptInterface("File");
		// oName is nName after its last slash: "/gone.txt" gives "gone.txt", while "notes.txt"
		// stays whole because lastIndexOf returns -1 and substring starts at 0. Unlike panel, this
		// returns at once; callers wait for the container or the download themselves.
		bridge.upload("{uploadType:{value:'[\"file\"]'},style:{value:'" + style + "'},"
				+ String.format(PANEL, server.httpUrl(), streamKey).replace("existingFile:{value:''}",
						"existingFile:{value:[{nName:'" + nName + "',oName:'" + nName.substring(nName.lastIndexOf('/') + 1) + "'}]}")
						.replace("lookPath:{value:''}", "lookPath:{value:'" + lookPath + "'}"), "'p1'", "onFiles");
		return home;
	}

	/** The page's request for a panel, then a file picked on the panel's file button. */
	static HomeActivity pick(StubServer server, String style, String streamKey, int fileButton) throws Exception {
		final HomeActivity home = panel(server, "file", style, streamKey);
		home.findViewById(fileButton).performClick();
		// The started picker is taken here so its intent, with its request code, can be answered
		// below.
		ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
		// The picked file is named after the stream key, e.g. "upfile" gives upfile.txt in the
		// app's cache, and holds the 4 bytes of "plan".
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), streamKey + ".txt");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write("plan".getBytes("UTF-8"));
		}
		// The file goes back under a "paths" string-list extra; the upload is not awaited here, so
		// callers poll stored.
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<String>(Arrays.asList(picked.getPath()))));
		return home;
	}

	/**
	 * Attach-style upload: the stored entry carries the page's uploadParam, and the page's
	 * callback arrives as a loaded URL naming the picked file.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void pageAttachmentPanelUploadsAPickedFileAndAnswersThePage() throws Exception {
		final StubServer server = StubServer.shared();
		final HomeActivity home = pick(server, "attach", "upfile", R.id.imageButtonFile);
		waitFor(() -> stored(server, "upfile") != null);
		assertEquals("{flowId:7}", stored(server, "upfile").get("params").getAsString());
		waitFor(() -> String.valueOf(shadowOf(home.currentWebView).getLastLoadedUrl()).contains("upfile.txt"));
	}

	/**
	 * gone.txt was never put in the store, so fetching it from lookPath fails and the first tile
	 * in the attachment fragment's container must switch to the failed drawable.
	 */
	@Test
	public void panelShowsAnExistingFileTheServerLacksAsFailed() throws Exception {
		final StubServer server = StubServer.shared();
		final HomeActivity home = withExistingFile(server, "attach", "gone", "gone.txt", server.httpUrl() + "download/");
		waitFor(() -> home.attachmentContainer.getVisibility() == View.VISIBLE);
		// its download fails (404): the tile shows it failed
		final ImageView icon = (ImageView) ((ViewGroup) home.attachmentFragment.getView().findViewById(R.id.container))
				.getChildAt(0).findViewById(R.id.imageView);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.attachment_default_failed);
	}

	/**
	 * Native graphics make the final draw render into a real bitmap.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void recorderSaysWhatEachButtonDoesAndItsClipsTileDraws() throws Exception {
		// 录音 on the panel opens the recorder, which starts recording
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final HomeActivity home = panel(StubServer.shared(), "record", "attach", "clip");
		home.findViewById(R.id.imageButtonVoice).performClick();
		Dialog recorder = ShadowDialog.getLatestDialog();
		TextView status = (TextView) recorder.findViewById(R.id.dialog_list_edit_text_base_title);
		Button left = (Button) recorder.findViewById(R.id.dialog_list_edit_text_record_yes);
		Button right = (Button) recorder.findViewById(R.id.dialog_list_edit_text_record_no);
		// recording: the left button records again, the right one ends the take; the online player's 关闭 is not on it
		assertEquals("正在录音 重录 完成", status.getText() + " " + left.getText() + " " + right.getText());
		assertFalse(recorder.findViewById(R.id.dialog_mail_info_tool_dismiss).isShown());
		// The right button is pressed twice: the first ends the take and relabels it 上传, the
		// second uploads and closes the dialog.
		right.performClick();
		assertEquals("录音结束 重录 上传", status.getText() + " " + left.getText() + " " + right.getText());
		right.performClick();
		assertFalse(recorder.isShowing());
		// the clip's tile, named by its time (a digit before ".mp4"), draws its name
		View tile = ((ViewGroup) home.attachmentFragment.getView().findViewById(R.id.container)).getChildAt(0);
		// measure(0, 0) passes UNSPECIFIED for both sides, so the tile takes its wanted size; a
		// zero width or height would make createBitmap throw. Nothing is asserted after the draw:
		// the test passes if layout and drawing throw nothing.
		tile.measure(0, 0);
		tile.layout(0, 0, tile.getMeasuredWidth(), tile.getMeasuredHeight());
		tile.draw(new Canvas(Bitmap.createBitmap(tile.getMeasuredWidth(), tile.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Built by hand rather than with withExistingFile so lookPath stays empty; a folderless name
	 * must still give exactly one tile in the extended fragment's attachments_panel.
	 */
	@Test
	public void extendedPanelShowsAnExistingFileWhoseNameHasNoFolder() throws Exception {
		final StubServer server = StubServer.shared();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeActivity.File bridge = (HomeActivity.File) shadowOf(home.currentWebView).getJavascriptInterface("File");
		bridge.upload("{uploadType:{value:'[\"file\"]'},style:{value:'record'},"
				+ String.format(PANEL, server.httpUrl(), "old").replace("existingFile:{value:''}",
						"existingFile:{value:[{nName:'plan.txt',oName:'plan.txt'}]}"), "'p1'", "onFiles");
		waitFor(() -> home.attachmentContainer.getVisibility() == View.VISIBLE);
		ViewGroup tiles = (ViewGroup) home.attachmentExtFragment.getView().findViewById(R.id.attachments_panel);
		assertEquals(1, tiles.getChildCount());
	}

	@Test
	public void extendedPanelDownloadsAnExistingFileWhoseNameHasNoFolderIntoItsTile() throws Exception {
		final StubServer server = StubServer.shared();
		// Four bytes are stored under notes.txt, so the download from lookPath succeeds and the
		// length checked below is 4.
		server.store().putFileBytes(null, "notes.txt", "plan".getBytes("UTF-8"));
		withExistingFile(server, "record", "old", "notes.txt", server.httpUrl() + "download/");
		// the file its tile opens gets the download
		waitFor(() -> new File(UsionApplication.appDir + "notes.txt").length() == 4);
	}

	@Test
	public void extendedPanelShowsAnExistingFileTheServerLacksAsFailed() throws Exception {
		final StubServer server = StubServer.shared();
		// Here the slash sits at the start of the name and lookPath has none at its end, the
		// reverse of the attach-style failure test.
		final HomeActivity home = withExistingFile(server, "record", "old", "/gone.txt", server.httpUrl() + "download");
		waitFor(() -> home.attachmentContainer.getVisibility() == View.VISIBLE);
		// its download fails (404): the tile shows it failed
		final ImageView icon = (ImageView) ((ViewGroup) home.attachmentExtFragment.getView().findViewById(R.id.attachments_panel))
				.getChildAt(0).findViewById(R.id.thumbnail);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.image_load_error);
	}

	@Test
	public void extendedPanelUploadsUnderThePagesStreamKey() throws Exception {
		final StubServer server = StubServer.shared();
		pick(server, "record", "extfile", R.id.picker_layout);
		waitFor(() -> stored(server, "extfile") != null);
		assertEquals("{flowId:7}", stored(server, "extfile").get("params").getAsString());
	}
}
