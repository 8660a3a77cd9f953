package lorvilix.usion.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import lorvilix.usion.app.UsionApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update check asks the manager with the MD5 of the installed APK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

	@Test
	public void updateCheckSendsTheInstalledApkDigest() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File apk = File.createTempFile("wesion", ".apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write("APK".getBytes("UTF-8"));
		out.close();
		PackageInfo info = new PackageInfo();
		info.packageName = "lorvilix.wesion";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "lorvilix.wesion";
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).installPackage(info);

		final String[] query = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			query[0] = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
			byte[] body = "http://dl.example/usion.apk".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		UsionApplication.softManagerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertEquals("http://dl.example/usion.apk", ApiClient.getDownloadPath(app));
			assertEquals("/usionmrg/webs/interface/ota/getDownloadPath2?name=usion&version=1.4.2.0&md5="
					+ SignUtil.getFileMd5(apk), query[0]);
		} finally {
			server.stop(0);
		}
	}
}
