package lorvilix.usion.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.SignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A crash writes the error log, uploads it signed with its MD5 and drops it once accepted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashReporterTest {

	@Test
	public void crashLogIsUploadedSignedAndDeletedWhenAccepted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File log = new File(UsionApplication.errorLogPath);
		log.getParentFile().mkdirs();
		final String[] body = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/usionmrg/webs/interface/file/uploadlog", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] b = new byte[512];
			int n;
			while ((n = in.read(b)) != -1) {
				all.write(b, 0, n);
			}
			body[0] = all.toString("UTF-8");
			byte[] reply = "{\"result\":true}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		UsionApplication.softManagerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			CrashReporter reporter = CrashReporter.getInstance();
			reporter.uploadUrl = UsionApplication.softManagerUrl + "usionmrg/webs/interface/file/uploadlog";
			reporter.init(app);
			reporter.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

			assertTrue(body[0].contains("出现异常:java.lang.IllegalStateException: boom"));
			String md5 = body[0].split("name=\"md5\"\r\n\r\n")[1].split("\r\n")[0];
			assertTrue(body[0].contains("name=\"sign\"\r\n\r\n" + SignUtil.sign("YOUR_SIGN_KEY" + md5) + "\r\n"));
			assertFalse(log.exists());
		} finally {
			server.stop(0);
		}
	}
}
