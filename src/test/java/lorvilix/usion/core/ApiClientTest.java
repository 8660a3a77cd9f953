package lorvilix.usion.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;

import lorvilix.usion.app.UsionApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The update check asks the manager for a release newer than this one. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@Test
	public void updateCheckGetsTheNewerRelease() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File apk = File.createTempFile("wesion", ".apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write("APK".getBytes("UTF-8"));
		out.close();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
		UsionApplication.softManagerUrl = StubServer.shared().httpUrl();

		JSONObject update = new JSONObject(ApiClient.getDownloadPath(app));
		assertEquals(1, update.getInt("type"));
		assertEquals("1.4.2.0", update.getString("version"));
		assertEquals("1.4.3.0", update.getString("targetVersion"));
	}
}
