package lorvilix.usion.activity;

import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import lorvilix.usion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Job 8 of the mail issue: a web-app page asks the container for its attachment panel (File.upload);
 * a picked file goes to the page's upload address under its stream key with its upload parameters,
 * and the page's callback gets the result.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAttachmentTest {

	static JsonObject stored(StubServer server, String field) {
		synchronized (server.store()) {
			for (JsonElement e : server.store().list("files")) {
				if (field.equals(e.getAsJsonObject().has("field") ? e.getAsJsonObject().get("field").getAsString() : "")) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	@Test
	public void pageAttachmentPanelUploadsAPickedFileAndAnswersThePage() throws Exception {
		final StubServer server = StubServer.shared();
		Application app = RuntimeEnvironment.getApplication();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeActivity.File bridge = (HomeActivity.File) shadowOf(home.currentWebView).getJavascriptInterface("File");
		bridge.upload("{uploadType:{value:'[\"file\"]'},uploadPath:{value:'" + server.httpUrl() + "im/file/attach'},"
				+ "uploadParam:{value:'{flowId:7}'},caller:{value:''},colorStyle:{value:'#eeeeee'},suffix:{value:''},"
				+ "maxCount:{value:3},fileSize:{value:10},existingFile:{value:''},lookPath:{value:''},"
				+ "steamKey:{value:'upfile'},readonly:{value:0},visible:{value:1}}", "'p1'", "onFiles");
		waitFor(() -> home.attachmentContainer.getVisibility() == View.VISIBLE);

		home.attachmentFragment.getView().findViewById(R.id.imageButtonFile).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
		File picked = new File(app.getCacheDir(), "plan.txt");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write("plan".getBytes("UTF-8"));
		}
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<String>(Arrays.asList(picked.getPath()))));
		waitFor(() -> stored(server, "upfile") != null);
		assertEquals("{flowId:7}", stored(server, "upfile").get("params").getAsString());
		waitFor(() -> String.valueOf(shadowOf(home.currentWebView).getLastLoadedUrl()).contains("plan.txt"));
	}
}
