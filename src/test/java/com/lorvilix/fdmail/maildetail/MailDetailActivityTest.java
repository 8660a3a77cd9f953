package com.lorvilix.fdmail.maildetail;

import static com.lorvilix.fdmail.MailLogin.mail;
import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorvilix.fdmail.MailLogin;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.maillist.MailListActivity;
import com.lorvilix.fdmail.service.MailService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import lorvilix.usion.util.HttpUtils;

import stubserver.StubServer;

/**
 * Job 2: a mail of the list opens with its body from the server (read there) and its attachment to download,
 * takes a tag, offers a forward, then the next one opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailDetailActivityTest {

	@Test
	public void opensTheBodyAndAttachmentThenTheNextMail() throws Exception {
		StubServer server = MailLogin.zhangsan();
		final JsonObject first = mail(server, "1001", "周会纪要");
		final JsonObject second = mail(server, "1001", "客户拜访安排");
		synchronized (server.store()) {
			second.addProperty("readed", "0");
			String file = server.store().putFileBytes(null, "纪要.txt", "要点".getBytes("UTF-8")).get("id").getAsString();
			first.addProperty("adjunct", "%1002*" + file + "*纪要.txt*/");
		}
		// the inbox as the mail module lists it (its tags loaded), then its first row
		Robolectric.buildService(MailService.class).create();
		final MailDatabase db = new MailDatabase(RuntimeEnvironment.getApplication());
		MailListActivity list = Robolectric.buildActivity(MailListActivity.class, new Intent()).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2 && !db.getMailTags("1001").isEmpty());
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.lv_item_mail_content).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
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
		// a tag picked on the tag panel is stored with its colour; the More menu's 转发 opens a forward
		((ListView) detail.findViewById(R.id.list_tag)).performItemClick(null, 1, 0);
		waitFor(() -> first.has("receiverColor") && "#e53935".equals(first.get("receiverColor").getAsString()));
		((ListView) detail.findViewById(R.id.list_menu)).performItemClick(null, 2, 2);
		assertEquals(3, shadowOf(detail).getNextStartedActivity().getIntExtra("type", 0));
		// button_previous steps down the list to the next mail
		detail.findViewById(R.id.button_previous).performClick();
		waitFor(() -> "1".equals(second.get("readed").getAsString()));
		// 录音 switches the reply bar to the recorder
		detail.findViewById(R.id.fileBtn).performClick();
		assertEquals(View.VISIBLE, detail.recordButton.getVisibility());
	}
}
