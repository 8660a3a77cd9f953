package lorvilix.usion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.FileUploadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** The HTTP half of a file send: the file goes to the slot's URL as a multipart part "file". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageSender2UploadTest {

	@Test
	public void uploadPostsTheFileAndARefusalMarksTheRowFailed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChatDatabase db = new ChatDatabase(app, "u1@test.db");
		File file = File.createTempFile("pic", ".jpg");
		FileOutputStream fos = new FileOutputStream(file);
		fos.write("JPEG-BYTES".getBytes("UTF-8"));
		fos.close();
		Msg msg = new Msg("u1@x", file.getName(), 1L, Msg.FROM_TYPE[1], Msg.MSG_TYPE[1], Msg.STATUS[3], "", file.getPath(), Msg.TYPE[0]);
		msg.setMessageID("P2");
		long row = db.saveMessage(msg, "peer");

		final String[] body = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/up", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] b = new byte[512];
			int n;
			while ((n = in.read(b)) != -1) {
				all.write(b, 0, n);
			}
			body[0] = all.toString("UTF-8");
			byte[] reply = "{\"status\":false,\"msg\":\"quota\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader("<query xmlns='fd:im:file:upload'><result>true</result><fileUploadPath>http://127.0.0.1:"
					+ server.getAddress().getPort() + "/up</fileUploadPath><isUploaded>false</isUploaded></query>"));
			parser.next();
			FileUploadProvider.FileUploadRevIQ slot = (FileUploadProvider.FileUploadRevIQ) new FileUploadProvider().parseIQ(parser);
			slot.setUploadTarget("peer@x");
			slot.setFileSize(row);

			MessageSender2.init(app, db).upload(slot);

			assertTrue(body[0].contains("name=\"file\"; filename=\"" + file.getName() + "\""));
			assertTrue(body[0].contains("JPEG-BYTES"));
			assertEquals(Msg.STATUS[2], db.getMessageById(row).getStatus());
		} finally {
			server.stop(0);
		}
	}
}
