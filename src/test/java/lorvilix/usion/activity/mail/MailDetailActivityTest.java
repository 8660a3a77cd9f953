package lorvilix.usion.activity.mail;

import static com.lorvilix.fdmail.MailLogin.mail;
import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvilix.fdmail.MailLogin;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.mailcontact.MailContactActivity;
import com.lorvilix.fdmail.service.MailService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lorvilix.usion.activity.MailTaskListActivity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A mail pushed to the chat opens on the chat-side mail screen, offers its actions under 更多, is replied to by text and by voice, and a draft is kept. */
@RunWith(RobolectricTestRunner.class)
public class MailDetailActivityTest {

	@After
	public void logout() {
		XmppConnection.closeConnection();
	}

	static JsonObject draft(StubServer server) {
		synchronized (server.store()) {
			for (JsonElement e : server.store().list("mails")) {
				if ("CG".equals(e.getAsJsonObject().get("location").getAsString())) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** 1001 signed in with the chat service running, and a mail of 1002's with this subject pushed to the chat: its chat-side read screen. */
	static MailDetailActivity pushed(StubServer server, String subject) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.setProperty("usion.xmpp.host", "127.0.0.1");
		System.setProperty("usion.xmpp.port", String.valueOf(server.xmppPort()));
		XmppConnection.SERVER_NAME = server.domain();
		MailLogin.zhangsan();
		XmppConnection.closeConnection();
		XmppConnection.getConnection().login("1001", "123456", "phone");
		Robolectric.buildService(XmppService.class).create().startCommand(0, 1);
		waitFor(() -> app.getSharedPreferences(ChatUtils.getUserJid(app), 0).getBoolean("CAN_NOTIFY_OFFLINE", false));
		final ChatDatabase db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");

		synchronized (server.store()) {
			server.store().map("sessions").addProperty("mailtest-1002", "1002");
		}
		HttpURLConnection lisi = (HttpURLConnection) new URL(MyApplication.webBaseUrl + "/webmail/module/mail.do?method=write"
				+ "&receiver=1001&subject=" + URLEncoder.encode(subject, "UTF-8") + "&content=%E8%A7%81%E9%99%84%E4%BB%B6").openConnection();
		lisi.setRequestProperty("Cookie", "JSESSIONID=mailtest-1002");
		assertEquals(200, lisi.getResponseCode());
		waitFor(() -> !db.getMessagesByReceiver("personalMail").isEmpty());
		List<Msg> pushed = db.getMessagesByReceiver("personalMail");
		final JsonObject received = mail(server, "1001", subject);

		MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class,
				new Intent().putExtra("position", 0)
				.putExtra("mailID", received.get("id").getAsString()).putExtra("messageID", pushed.get(0).getMessageID())).setup().get();
		waitFor(() -> "1".equals(received.get("readed").getAsString()));
		return detail;
	}

	@Test
	public void pushedMailIsReadRepliedByTextAndVoiceAndDrafted() throws Exception {
		final StubServer server = StubServer.shared();
		Application app = RuntimeEnvironment.getApplication();
		MailDetailActivity detail = pushed(server, "周报");
		assertTrue(detail.subjectView.getGlobalVisibleRect(new Rect()));
		// the body page finished: the guide shows at the reply bar
		shadowOf(detail.webView).getWebViewClient().onPageFinished(detail.webView, "about:blank");
		assertNotNull(detail.showcaseView);
		// 更多 shows the mail's actions beside its tags: 回复全部 opens a reply to all
		View more = detail.findViewById(R.id.ibtn_more);
		more.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.gridList.getGlobalVisibleRect(new Rect()) && detail.menuList.getGlobalVisibleRect(new Rect()) && more.isSelected());
		detail.gridList.performItemClick(null, 1, 1);
		assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("type", 0));
		// 回复 (row 0) opens the recipients and closes the menu, 更多 no longer selected
		detail.gridList.performItemClick(null, 0, 0);
		assertEquals(View.GONE, detail.moreLayout.getVisibility());
		assertFalse(more.isSelected());

		detail.replyEdit.setText("收到");
		detail.onClickSend(null);
		waitFor(() -> mail(server, "1002", "回复［1次］：周报") != null);

		// 录音's first tap shows the recorder in the reply bar
		detail.findViewById(R.id.fileBtn).performClick();
		assertTrue(detail.recordButton.isShown());
		File voice = new File(app.getCacheDir(), "voice.mp4");
		try (FileOutputStream out = new FileOutputStream(voice)) {
			out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		}
		new MailRecordCallback(detail).onRecordFinished(voice.getPath(), 3);
		waitFor(() -> detail.attachments.get(0).isSuccess());
		detail.onClickSendRecord(null);
		waitFor(() -> mail(server, "1002", "回复［1次］：周报") != null
				&& mail(server, "1002", "回复［1次］：周报").get("adjunct").getAsString().contains("1001*"));

		detail.replyEdit.setText("稍后详谈");
		new DraftCheckCallback(detail).onClick();
		waitFor(() -> draft(server) != null);
		assertTrue(draft(server).get("content").getAsString().contains("稍后详谈"));
		assertEquals("1002", draft(server).get("receiver").getAsString());
	}

	/** Contacts picked with 添加收件人 and 添加抄送 (a department by its name) get the reply beside the sender. */
	@Test
	public void contactsPickedAsReceiverAndCarbonCopyGetTheReply() throws Exception {
		final StubServer server = StubServer.shared();
		MailDetailActivity detail = pushed(server, "日报");
		detail.findViewById(R.id.btn_add_receiver).performClick();
		shadowOf(detail).receiveResult(new Intent(detail, MailContactActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("contact", "2001,").putExtra("map", new HashMap<String, String>()));
		detail.findViewById(R.id.btn_add_carbon_copy).performClick();
		shadowOf(detail).receiveResult(new Intent(detail, MailContactActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("contact", "市场部,").putExtra("map", new HashMap<String, String>(Collections.singletonMap("市场部", "2002"))));
		detail.replyEdit.setText("收到");
		detail.onClickSend(null);
		waitFor(() -> mail(server, "1002", "回复［1次］：日报") != null && mail(server, "2001", "回复［1次］：日报") != null
				&& mail(server, "2002", "回复［1次］：日报") != null);
	}

	/** Paged by 上一封 from a newer mail card to the older one, 删除 deletes (for good) the mail shown, not the one opened. */
	@Test
	public void deleteAfterPagingDeletesTheMailShown() throws Exception {
		final StubServer server = StubServer.shared();
		Application app = RuntimeEnvironment.getApplication();
		pushed(server, "旧报");
		HttpURLConnection lisi = (HttpURLConnection) new URL(MyApplication.webBaseUrl + "/webmail/module/mail.do?method=write&receiver=1001&subject="
				+ URLEncoder.encode("新报", "UTF-8")).openConnection();
		lisi.setRequestProperty("Cookie", "JSESSIONID=mailtest-1002");
		assertEquals(200, lisi.getResponseCode());
		final ChatDatabase db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		waitFor(() -> db.getMessagesByReceiver("personalMail").size() == 2);
		Msg newer = db.getMessagesByReceiver("personalMail").get(0);
		newer = newer.getMsg().contains("新报") ? newer : db.getMessagesByReceiver("personalMail").get(1);
		final MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, new Intent().putExtra("position", 0)
				.putExtra("mailID", mail(server, "1001", "新报").get("id").getAsString()).putExtra("messageID", newer.getMessageID())).setup().get();
		Intent started = shadowOf(detail).getNextStartedService();
		while (!MailService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(detail).getNextStartedService();
		}
		Robolectric.buildService(MailService.class, started).create();
		waitFor(() -> detail.menuList.getCount() == 3 && detail.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		detail.findViewById(R.id.btn_pre).performClick();
		detail.onClickClean(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		waitFor(() -> mail(server, "1001", "旧报") == null);
		assertEquals("INBOX", mail(server, "1001", "新报").get("location").getAsString());
	}

	/** The sender's mail body is shown with its scripts off: the page needs none of its own. */
	@Test
	public void aMailBodyIsShownWithScriptsOff() throws Exception {
		MailDetailActivity detail = pushed(StubServer.shared(), "季报");
		assertFalse(detail.webView.getSettings().getJavaScriptEnabled());
	}

	/** Before the mail module was ever opened: the screen lists the mailbox's tags, a tag marked keeps the card's summary, and 保留 and 删除 reach the server. */
	@Test
	public void aMailOpenedBeforeTheMailModuleShowsItsTagsAndIsKeptAndDeletedOnTheServer() throws Exception {
		final StubServer server = StubServer.shared();
		final MailDetailActivity detail = pushed(server, "月报");
		// the service the screen starts, started as Android does
		Intent started = shadowOf(detail).getNextStartedService();
		while (started != null && !MailService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(detail).getNextStartedService();
		}
		assertNotNull(started);
		Robolectric.buildService(MailService.class, started).create();
		waitFor(() -> detail.menuList.getCount() == 3 && detail.currentMail.getIconState() == 1); // 标签, 待办, 复核
		// 待办 marked, once the screen has read the chat's mail cards: the 邮件提醒 list's card keeps its summary
		waitFor(() -> detail.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		detail.menuList.performItemClick(null, 1, 1);
		final MailTaskListActivity notices = Robolectric.buildActivity(MailTaskListActivity.class, new Intent().putExtra("type", Msg.TYPE[2])).setup().get();
		waitFor(() -> notices.listView.getAdapter() != null);
		assertEquals("见附件…", ((TextView) notices.listView.getAdapter().getView(0, null, notices.listView).findViewById(R.id.tv_mail_content)).getText().toString());
		detail.findViewById(R.id.ibtn_more).performClick();
		detail.gridList.performItemClick(null, 6, 6);
		waitFor(() -> mail(server, "1001", "月报").has("keep") && "1".equals(mail(server, "1001", "月报").get("keep").getAsString()));
		detail.gridList.performItemClick(null, 4, 4);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		waitFor(() -> "DELETED".equals(mail(server, "1001", "月报").get("location").getAsString()) && detail.isFinishing());
	}
}
