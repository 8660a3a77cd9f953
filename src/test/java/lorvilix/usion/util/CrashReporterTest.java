/*
 * Runs CrashReporter's uncaught-exception handler against the shared StubServer and checks the
 * upload end to end. The crashLogs list gains one record, and the uploaded bytes hold the
 * exception text. The record's sign field must equal SignUtil.sign over the key constant followed
 * by the MD5 of those bytes, and the local error log must be gone afterwards. Counts are taken
 * relative to the list size before the crash, since the server is shared with other tests.
 */
package lorvilix.usion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.SignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.Store;

/** A crash writes the error log, uploads it signed with its MD5 and drops it once accepted. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	@Test
	public void crashLogIsUploadedSignedAndDeletedWhenAccepted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File log = new File(UsionApplication.errorLogPath);
		// The reporter writes to UsionApplication.errorLogPath, and that directory may not exist
		// in a fresh test sandbox.
		log.getParentFile().mkdirs();
		StubServer server = StubServer.shared();
		JsonArray logs = server.store().list("crashLogs");
		int before = logs.size();
		CrashReporter reporter = CrashReporter.getInstance();
		// Sends the upload to the test server's HTTP endpoint under the same path.
		reporter.uploadUrl = server.httpUrl() + "usionmrg/webs/interface/file/uploadlog";
		reporter.init(app);
		reporter.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

		// logs is the store's live list, so its size grows when the upload lands, and the new
		// record sits at index before.
		assertEquals(before + 1, logs.size());
		JsonObject entry = logs.get(before).getAsJsonObject();
		byte[] sent = server.store().fileBytes(entry.get("file").getAsString());
		assertTrue(new String(sent, "UTF-8").contains("出现异常:java.lang.IllegalStateException: boom"));
		assertEquals(SignUtil.sign("YOUR_SIGN_KEY" + Store.md5(sent)), entry.get("sign").getAsString());
		assertFalse(log.exists());
	}
}
