package com.lorvilix.fdmail.mailcompose;

import static com.lorvilix.fdmail.MailLogin.mail;
import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Html;

import com.lorvilix.fdmail.MailLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Job 3: a new mail is sent with its recipients, subject and body; a draft is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailComposeActivityTest {

	@Test
	public void sendsTheMailAndSavesADraft() throws Exception {
		final StubServer server = MailLogin.zhangsan();
		MailComposeActivity compose = Robolectric.buildActivity(MailComposeActivity.class).setup().get();
		compose.receiverEditor.setText("1002,");
		compose.subjectEdit.setText("周报");
		compose.bodyEdit.setText("本周完成");
		compose.onClickSend(null);
		waitFor(() -> mail(server, "1002", "周报") != null);
		assertEquals("本周完成", Html.fromHtml(mail(server, "1002", "周报").get("content").getAsString()).toString().trim());
		assertEquals("SENT", mail(server, "1001", "周报").get("location").getAsString());

		compose.subjectEdit.setText("周报草稿");
		new SaveMailListener(compose).onClick();
		waitFor(() -> mail(server, "1001", "周报草稿") != null);
		assertEquals("DRAFT", mail(server, "1001", "周报草稿").get("location").getAsString());
	}
}
