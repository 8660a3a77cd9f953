package lorvilix.usion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Form posts and multipart uploads against a local server that echoes the request body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpUtilsTest {

	private HttpServer server;
	private String base;
	private String lastContentType;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1) {
				body.write(b, 0, n);
			}
			int code = exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200;
			exchange.sendResponseHeaders(code, body.size() == 0 ? -1 : body.size());
			OutputStream out = exchange.getResponseBody();
			out.write(body.toByteArray());
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void formPostEncodesParamsAndStatusFollowsTheServer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userProxyID", "张三&1");
		assertEquals("userProxyID=%E5%BC%A0%E4%B8%89%261", HttpUtils.postParams(base + "/ok", params));
		assertTrue(HttpUtils.postForStatus(base + "/ok", params));
		assertFalse(HttpUtils.postForStatus(base + "/fail", params));
	}

	@Test
	public void multipartCarriesFieldsAndFileUnderItsPartName() throws Exception {
		File file = File.createTempFile("voice", ".amr");
		FileOutputStream out = new FileOutputStream(file);
		out.write("AMR-DATA".getBytes("UTF-8"));
		out.close();
		Map<String, String> params = new HashMap<String, String>();
		params.put("params", "{userID:'u1'}");
		Map<String, File> files = new HashMap<String, File>();
		files.put("reply.amr", file);

		String body = HttpUtils.uploadMultipartNamed(base + "/up", params, files, "JSESSIONID=1", "resource");

		assertTrue(lastContentType.startsWith("multipart/form-data; boundary="));
		assertTrue(body.contains("name=\"params\"\r\n\r\n{userID:'u1'}\r\n"));
		assertTrue(body.contains("name=\"resource\"; filename=\"reply.amr\""));
		assertTrue(body.contains("\r\n\r\nAMR-DATA\r\n"));
		assertTrue(body.trim().endsWith("--"));
	}
}
