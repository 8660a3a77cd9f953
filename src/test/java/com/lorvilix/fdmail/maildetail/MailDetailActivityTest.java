package com.lorvilix.fdmail.maildetail;

import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.lorvilix.fdmail.MailLogin;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailBean;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.json.MailDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import lorvilix.usion.util.HttpUtils;

import stubserver.StubServer;

/** Job 2: a mail of the list opens with its body from the server (read there) and its attachment to download, then the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailDetailActivityTest {

	@Test
	public void opensTheBodyAndAttachmentThenTheNextMail() throws Exception {
		StubServer server = MailLogin.zhangsan();
		MailBean page = new MailBean();
		page.setType("2");
		page.setStart(1);
		page.setPageCount(1);
		page.setResult(new ArrayList<MailEntity>());
		for (long id : new long[] { 1, 3 }) {
			MailEntity mail = new MailEntity();
			mail.setId(id);
			mail.setMailType("2");
			mail.setLocation("INBOX");
			page.getResult().add(mail);
		}
		final MailDatabase db = new MailDatabase(RuntimeEnvironment.getApplication());
		db.saveMailBean("1001", page);
		final JsonObject first = MailLogin.mail(server, "1001", "周会纪要");
		final JsonObject second = MailLogin.mail(server, "1001", "安全提醒");
		synchronized (server.store()) {
			String file = server.store().putFileBytes(null, "纪要.txt", "要点".getBytes("UTF-8")).get("id").getAsString();
			first.addProperty("adjunct", "%1002*" + file + "*纪要.txt*/");
		}

		Intent intent = new Intent().putExtra("position", 0).putExtra("mailType", "2");
		MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, intent).setup().get();
		waitFor(() -> db.findMail("1001", 1, "INBOX").getIconState() == 1);
		assertEquals("<p>本周会议纪要见附件。</p>", db.findMail("1001", 1, "INBOX").getContent());
		assertEquals("1", first.get("readed").getAsString());
		// its attachment is offered for download from the server
		final LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.attachment_top_panel);
		waitFor(() -> attachments.getChildCount() == 1);
		attachments.getChildAt(0).findViewById(R.id.txt_view_action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent download = shadowOf(detail).getNextStartedActivity();
		assertEquals("纪要.txt", download.getStringExtra("showName"));
		assertEquals("要点", HttpUtils.request(download.getStringExtra("downUrl"), null));
		detail.onClickNext(detail.nextButton);
		waitFor(() -> "1".equals(second.get("readed").getAsString()));
	}
}
