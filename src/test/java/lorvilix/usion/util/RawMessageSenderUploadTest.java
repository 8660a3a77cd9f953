/*
 * Tests RawMessageSender.upload, the HTTP step once a file slot has arrived. A FileUploadRevIQ
 * parsed from fd:im:file:upload XML carries the upload URL, the target and, in its fileSize field,
 * the database row of the outgoing message. A URL naming a file id the store knows receives the
 * file's bytes, and the row takes that id as its message ID. An unknown id leaves the row at
 * STATUS[2].
 */
package lorvilix.usion.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.FileUploadProvider;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import stubserver.StubServer;

/** The HTTP half of a file send: the file goes to the slot's URL as a multipart part "file". */
@RunWith(RobolectricTestRunner.class)
public class RawMessageSenderUploadTest {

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
		StubServer server = StubServer.shared();
		// Reserves an empty file record on the server; its id goes into the upload URL so that the
		// upload fills that record.
		String id = server.store().putFileBytes(null, file.getName(), new byte[0]).get("id").getAsString();

		RawMessageSender sender = RawMessageSender.init(app, db);
		sender.upload(slot(server.httpUrl() + "im/file/upload?id=" + id, row));
		assertEquals("JPEG-BYTES", new String(server.store().fileBytes(id), "UTF-8"));
		assertEquals(id, db.getMessageById(row).getMessageID());

		XmppConnection.closeConnection();

		// The same Msg is saved again to get a fresh row for the refusal case.
		row = db.saveMessage(msg, "peer");
		sender.upload(slot(server.httpUrl() + "im/file/upload?id=unknown", row));
		assertEquals(Msg.STATUS[2], db.getMessageById(row).getStatus());
	}

	private static FileUploadProvider.FileUploadRevIQ slot(String url, long row) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader("<query xmlns='fd:im:file:upload'><result>true</result><fileUploadPath>"
				+ url.replace("&", "&amp;") + "</fileUploadPath><isUploaded>false</isUploaded></query>"));
		parser.next();
		FileUploadProvider.FileUploadRevIQ slot = (FileUploadProvider.FileUploadRevIQ) new FileUploadProvider().parseIQ(parser);
		slot.setUploadTarget("peer@x");
		// The row id, not a size, is passed here; the assertions on that row show that upload
		// reads it back from this field to find which message to update.
		slot.setFileSize(row);
		return slot;
	}
}
