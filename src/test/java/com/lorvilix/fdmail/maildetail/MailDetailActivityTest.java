package com.lorvilix.fdmail.maildetail;

import static com.lorvilix.fdmail.MailLogin.mail;
import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import lorvilix.usion.util.HttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import stubserver.StubServer;

/**
 * A mail of the list opens with its body from the server (read there) and its attachment to download,
 * takes two tags, offers the actions its More menu names, then the next one opens and the first again.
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
		// and its row draws (it holds none of the tech attachment's views, whose name view can't draw without a name)
		attachments.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)));
		attachments.getChildAt(0).findViewById(R.id.txt_view_action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent download = shadowOf(detail).getNextStartedActivity();
		assertEquals("纪要.txt", download.getStringExtra("showName"));
		assertEquals("要点", HttpUtils.request(download.getStringExtra("downUrl"), null));
		// the body page finished: the guide points at 录音
		WebView body = (WebView) detail.findViewById(R.id.wv_detail_content);
		shadowOf(body).getWebViewClient().onPageFinished(body, "about:blank");
		assertNotNull(detail.showcaseView);
		// 更多 shows the menu and the tags; two tags picked are both stored, with their colours
		View more = detail.findViewById(R.id.item_more);
		ListView tags = (ListView) detail.findViewById(R.id.list_tag);
		ListView menu = (ListView) detail.findViewById(R.id.list_menu);
		more.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tags.getGlobalVisibleRect(new Rect()) && menu.getGlobalVisibleRect(new Rect()) && more.isSelected());
		tags.performItemClick(null, 1, 0);
		waitFor(() -> first.has("receiverColor") && "#e53935".equals(first.get("receiverColor").getAsString()));
		tags.performItemClick(null, 2, 0);
		waitFor(() -> "待办,复核".equals(first.get("receiverMark").getAsString())
				&& "#e53935,#3949ab".equals(first.get("receiverColor").getAsString()));
		// each menu row says what it does: 转发 opens a forward, 删除 asks to delete the mail
		String[] labels = new String[7];
		for (int row = 0; row < 7; row++) {
			labels[row] = ((TextView) menu.getAdapter().getView(row, null, menu).findViewById(R.id.textItem)).getText().toString();
		}
		assertEquals("[回复, 回复全部, 转发, 转发全部, 删除, 彻底删除, 保留]", Arrays.toString(labels));
		menu.performItemClick(null, 2, 2);
		assertEquals(3, shadowOf(detail).getNextStartedActivity().getIntExtra("type", 0));
		menu.performItemClick(null, 4, 4);
		assertEquals("删除邮件", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title)).getText().toString());
		// 回复 (row 0) opens the recipients and closes the menu, 更多 no longer selected
		menu.performItemClick(null, 0, 0);
		assertEquals(View.GONE, detail.findViewById(R.id.more_menu).getVisibility());
		assertFalse(more.isSelected());
		// 下一封 steps down the list to the next mail, 上一封 back up
		View next = detail.findViewById(R.id.button_previous);
		assertTrue(next.getGlobalVisibleRect(new Rect()) && detail.findViewById(R.id.button_next).getGlobalVisibleRect(new Rect()));
		next.performClick();
		waitFor(() -> "1".equals(second.get("readed").getAsString()));
		detail.findViewById(R.id.button_next).performClick();
		assertEquals("周会纪要", detail.currentMail.getSubject());
		// 录音's first tap switches the reply bar to the recorder, shown on the screen
		detail.findViewById(R.id.fastRecordCheckBox).performClick();
		assertTrue(detail.recordButton.isShown());
	}

	@Test
	public void deleteAfterPagingDeletesTheMailShown() throws Exception {
		MailLogin.zhangsan();
		// the list loads through the service, stopped before the delete so that stays on this device
		ServiceController<MailService> service = Robolectric.buildService(MailService.class).create();
		try {
			MailListActivity list = Robolectric.buildActivity(MailListActivity.class, new Intent()).setup().get();
			final ListView rows = (ListView) list.findViewById(R.id.listview);
			waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
			rows.getAdapter().getView(0, null, rows).findViewById(R.id.lv_item_mail_content).performClick();
			MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
			service.destroy();
			// 下一封, then 删除 confirmed
			detail.findViewById(R.id.button_previous).performClick();
			assertEquals("客户拜访安排", detail.currentMail.getSubject());
			detail.onClickClean(null);
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
			Intent deleted = null;
			for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				deleted = "usion.action.DELETE_MAIL".equals(sent.getAction()) ? sent : deleted;
			}
			assertEquals(Arrays.asList(String.valueOf(detail.currentMail.getId())), deleted.getStringArrayListExtra("mailIds"));
		} finally {
			// the next case's app opens its own mail database, not this one's
			java.lang.reflect.Field instance = MailDatabase.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void aVoiceAttachmentStoppedFromThePlayerLetsTheMailClose() throws Exception {
		StubServer server = MailLogin.zhangsan();
		final JsonObject first = mail(server, "1001", "周会纪要");
		synchronized (server.store()) {
			String file = server.store().putFileBytes(null, "留言.mp3", new byte[16]).get("id").getAsString();
			first.addProperty("adjunct", "%1002*" + file + "*留言.mp3*/");
		}
		Robolectric.buildService(MailService.class).create();
		MailListActivity list = Robolectric.buildActivity(MailListActivity.class, new Intent()).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.lv_item_mail_content).performClick();
		ActivityController<MailDetailActivity> controller = Robolectric.buildActivity(MailDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		final LinearLayout attachments = (LinearLayout) controller.get().findViewById(R.id.attachment_top_panel);
		waitFor(() -> attachments.getChildCount() == 1);
		// the voice plays in the player; 关闭 leaves it to the floating icon, the player's stop ends it
		attachments.getChildAt(0).performClick();
		Dialog player = ShadowDialog.getLatestDialog();
		player.findViewById(R.id.dialog_mail_info_tool_dismiss).performClick();
		player.findViewById(R.id.dialog_mail_info_tool_del).performClick();
		// then the mail is left
		controller.pause().stop().destroy();
	}

	@Test
	public void aVoiceReplyCarriesTheTextTypedBesideIt() throws Exception {
		final StubServer server = MailLogin.zhangsan();
		final JsonObject first = mail(server, "1001", "周会纪要");
		final JsonObject saved;
		final int mails;
		synchronized (server.store()) {
			saved = first.deepCopy();
			mails = server.store().list("mails").size();
		}
		try {
			Robolectric.buildService(MailService.class).create();
			MailListActivity list = Robolectric.buildActivity(MailListActivity.class, new Intent()).setup().get();
			final ListView rows = (ListView) list.findViewById(R.id.listview);
			waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
			rows.getAdapter().getView(0, null, rows).findViewById(R.id.lv_item_mail_content).performClick();
			MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
			// normal (not quick) recording: the voice goes back as a reply, with the text typed beside it
			detail.getSharedPreferences("FDMAIL", 0).edit().putBoolean("QUICK_RECORD", false).commit();
			detail.inputEditText.setText("稍后回电");
			detail.findViewById(R.id.fastRecordCheckBox).performClick();
			long t = SystemClock.uptimeMillis();
			detail.recordButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			File voice = new File(detail.recordButton.getOutputPath());
			voice.getParentFile().mkdirs();
			Files.write(voice.toPath(), "voice".getBytes("UTF-8"));
			new RecordCallbackListener(detail).onRecordFinished(voice.getPath(), 2);
			final JsonObject[] reply = new JsonObject[1];
			waitFor(() -> {
				synchronized (server.store()) {
					for (com.google.gson.JsonElement e : server.store().list("mails")) {
						JsonObject m = e.getAsJsonObject();
						if ("SENT".equals(m.get("location").getAsString()) && m.get("adjunct").getAsString().contains(voice.getName())) {
							reply[0] = m;
						}
					}
				}
				return reply[0] != null;
			});
			assertEquals("稍后回电", reply[0].get("content").getAsString());
		} finally {
			// the shared server gets the mail back as it was and loses the reply, as the other jobs expect
			synchronized (server.store()) {
				first.remove("iconState");
				for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : saved.entrySet()) {
					first.add(e.getKey(), e.getValue());
				}
				while (server.store().list("mails").size() > mails) {
					server.store().list("mails").remove(mails);
				}
			}
			// and the next case's app opens its own mail database, not this one's
			java.lang.reflect.Field instance = MailDatabase.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void addsACcAddressThatIsPartOfOneAlreadyThere() throws Exception {
		MailLogin.zhangsan();
		// the recipients screen opens with 11002 in 抄送; the contact picker then gives 1002
		MailReceiverCarbonCopyActivity cc = Robolectric.buildActivity(MailReceiverCarbonCopyActivity.class,
				new Intent().putExtra("mactv_carbon_copy", "11002")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		cc.findViewById(R.id.click_add_ccperson).performClick();
		shadowOf(cc).receiveResult(shadowOf(cc).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("contact", "1002,"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("11002", "1002"),
				Arrays.asList(cc.carbonCopyEditor.getText().toString().trim().split("\\s*,\\s*")));
	}

	/** A reply's picked groups are sent by their ids: one whose name ends another's, and one with a + in its name. */
	@Test
	public void pickedGroupsAreSentByTheirIds() throws Exception {
		MailLogin.zhangsan();
		Robolectric.buildService(MailService.class).create();
		try {
			MailListActivity list = Robolectric.buildActivity(MailListActivity.class, new Intent()).setup().get();
			final ListView rows = (ListView) list.findViewById(R.id.listview);
			waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
			rows.getAdapter().getView(0, null, rows).findViewById(R.id.lv_item_mail_content).performClick();
			MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
			HashMap<String, String> groups = new HashMap<String, String>();
			groups.put("销售部", "_12");
			groups.put("华东销售部", "_13");
			groups.put("C++组", "_14");
			detail.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("mactv_receiver", "华东销售部,销售部,")
					.putExtra("mactv_carbon_copy", "C++组,").putExtra("map", groups));
			assertEquals("_13,_12,", detail.buildParams().get("receiver"));
			assertEquals("_14,", detail.buildParams().get("ccPsn"));
			// 添加收件人 and 添加抄送 hand back the contact picker's names and their ids
			detail.onClickAddReceiver(null);
			shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
					.putExtra("contact", "市场部,").putExtra("map", new HashMap<String, String>(Collections.singletonMap("市场部", "_15"))));
			detail.onClickAddCarbonCopy(null);
			shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
					.putExtra("contact", "2001,").putExtra("map", new HashMap<String, String>()));
			assertEquals("_15,_13,_12,", detail.buildParams().get("receiver"));
			assertEquals("2001,_14,", detail.buildParams().get("ccPsn"));
		} finally {
			// the next case's app opens its own mail database, not this one's
			java.lang.reflect.Field instance = MailDatabase.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
