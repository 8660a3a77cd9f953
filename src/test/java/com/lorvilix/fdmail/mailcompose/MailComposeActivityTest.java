/*
 * Exercises the mail compose screen against the shared stub server once MailLogin has signed 1001
 * in. The tests cover sending, saving a draft and resending it from the drafts folder, turning
 * picked group names into ids, showing a forwarded body, and the page bridge's save and send.
 * Checks read what the server stored through mail, which returns the newest matching mail. waitFor
 * polls while pumping the main looper. Changes to the server store are made while holding its
 * lock, as MailLogin does.
 */
package com.lorvilix.fdmail.mailcompose;

import static com.lorvilix.fdmail.MailLogin.mail;
import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Html;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvilix.fdmail.MailLogin;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.fragment.MailListFragment;
import com.lorvilix.fdmail.maildetail.MailDetailActivity;
import com.lorvilix.fdmail.maillist.MailListActivity;
import com.lorvilix.fdmail.service.MailService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A new mail is sent with its recipients, subject and body; a draft is saved, then saved again and sent from the drafts folder with its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailComposeActivityTest {

	/** Relative luminance of a colour, as contrast ratios count it. */
	static double luminance(int color) {
		// Red, green and blue are taken from bits 16, 8 and 0, each linearised and weighted; white
		// 0xFFFFFF gives 1.0 and black gives 0.
		double l = 0;
		double[] weights = {0.2126, 0.7152, 0.0722};
		for (int i = 0; i < 3; i++) {
			double c = ((color >> (16 - 8 * i)) & 0xff) / 255.0;
			l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return l;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sendsTheMailAndSavesADraft() throws Exception {
		final StubServer server = MailLogin.zhangsan();
		MailComposeActivity compose = Robolectric.buildActivity(MailComposeActivity.class).setup().get();
		// 添加 → the contact picker's pick becomes a chip whose white name stays readable on its art
		compose.findViewById(R.id.btn_add_receiver).performClick();
		// Answers the contact picker that 添加 started as if 1002 had been chosen.
		shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("contact", "1002"));
		waitFor(() -> compose.receiverEditor.getText().getSpans(0, compose.receiverEditor.length(), RecipientSpan.class).length == 1);
		Bitmap chip = ((BitmapDrawable) compose.receiverEditor.getText().getSpans(0, compose.receiverEditor.length(), RecipientSpan.class)[0].getDrawable()).getBitmap();
		// A pixel one in from the left edge at mid height samples the chip's art rather than its
		// text.
		double art = luminance(chip.getPixel(1, chip.getHeight() / 2));
		// White has luminance 1, so its contrast is 1.05 / (art + 0.05); reaching 4.5 needs art of
		// at most about 0.183.
		assertTrue("contrast of white on the chip " + 1.05 / (art + 0.05), 1.05 / (art + 0.05) >= 4.5);
		compose.subjectEdit.setText("周报");
		compose.bodyEdit.setText("本周完成");
		compose.onClickSend(null);
		waitFor(() -> mail(server, "1002", "周报") != null);
		// The stored content is HTML; fromHtml and trim bring it back to the typed text.
		assertEquals("本周完成", Html.fromHtml(mail(server, "1002", "周报").get("content").getAsString()).toString().trim());
		assertEquals("SENT", mail(server, "1001", "周报").get("location").getAsString());

		compose.subjectEdit.setText("周报草稿");
		// Saves the mail, now with a new subject, as a draft; the sender's copy is stored with
		// location CG.
		new SaveMailListener(compose).onClick();
		waitFor(() -> mail(server, "1001", "周报草稿") != null);
		assertEquals("CG", mail(server, "1001", "周报草稿").get("location").getAsString());

		// the draft, with an attachment, is opened from the drafts folder, edited and sent
		JsonObject draft = mail(server, "1001", "周报草稿");
		String file;
		// The draft object edited here is the stored one, so later reads of the server see the
		// attachment.
		synchronized (server.store()) {
			file = server.store().putFileBytes(null, "纪要.txt", "要点".getBytes("UTF-8")).get("id").getAsString();
			draft.addProperty("adjunct", "%1001*" + file + "*纪要.txt*/");
		}
		Robolectric.buildService(MailService.class).create();
		MailFolderEntity drafts = new MailFolderEntity();
		drafts.setType("8");
		// The list opens on a folder entity of type 8 passed as MailFolderEntity; the one draft
		// saved above is its only row.
		MailListActivity list = Robolectric.buildActivity(MailListActivity.class, new Intent().putExtra("MailFolderEntity", drafts)).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		((MailListFragment) list.getSupportFragmentManager().findFragmentById(R.id.ll_container)).openDetail(0);
		MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The subject view must actually be on screen, not merely present.
		assertTrue(detail.findViewById(R.id.txt_view_subject).getGlobalVisibleRect(new Rect()));
		detail.onClickEdit(null);
		MailComposeActivity edit = Robolectric.buildActivity(MailComposeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The draft's attachment and HTML body arrive later; both must be in before the body is
		// changed.
		waitFor(() -> edit.attachmentFragment.getAttachments().size() == 1 && edit.htmlContent != null);
		// with a line added, saved again and sent, the draft keeps its text and arrives with it
		edit.bodyEdit.setText("补充");
		new SaveMailListener(edit).onClick();
		// The stored draft updates in place and must keep the earlier 本周完成 along with the new
		// line.
		waitFor(() -> draft.get("content").getAsString().contains("补充"));
		assertTrue(draft.get("content").getAsString().contains("本周完成"));
		edit.onClickSend(null);
		waitFor(() -> mail(server, "1002", "周报草稿") != null);
		// The sent text is the old body, a blank line, then the new line; the attachment reference
		// comes along unchanged and the draft is marked DELETED once sent.
		assertEquals("本周完成\n\n补充", Html.fromHtml(mail(server, "1002", "周报草稿").get("content").getAsString()).toString().trim());
		assertEquals("%1001*" + file + "*纪要.txt*/", mail(server, "1002", "周报草稿").get("adjunct").getAsString());
		assertEquals("DELETED", draft.get("location").getAsString());
	}

	/** Picked groups are sent by their ids: one whose name ends another's, and one with a + in its name. */
	@Test
	public void pickedGroupsAreSentByTheirIds() throws Exception {
		MailLogin.zhangsan();
		MailComposeActivity compose = Robolectric.buildActivity(MailComposeActivity.class).setup().get();
		compose.contactNameMap.put("销售部", "_12");
		compose.contactNameMap.put("华东销售部", "_13");
		compose.contactNameMap.put("C++组", "_14");
		compose.mail.setReceiver("华东销售部,销售部");
		compose.mail.setCcPsn("C++组");
		// 销售部 ends 华东销售部, yet each name maps to its own id, in the order given and each followed
		// by a comma; the + in C++组 must match literally.
		assertEquals("_13,_12,", compose.buildRequestParams().get("receiver"));
		assertEquals("_14,", compose.buildRequestParams().get("ccPsn"));
	}

	/** 查看原文 of a forwarded mail shows the sender's body with scripts off: its page needs none. */
	@Test
	public void theForwardedBodyIsShownWithScriptsOff() throws Exception {
		MailLogin.zhangsan();
		MailEntity mail = new MailEntity();
		mail.setSubject("周报");
		mail.setContent("<p>本周完成</p>");
		MailComposeActivity forward = Robolectric.buildActivity(MailComposeActivity.class,
				new Intent().putExtra("MailEntity", mail).putExtra("type", 3)).setup().get();
		forward.findViewById(R.id.text_mail_unread).performClick();
		// The dialog's content view holds the WebView as its first child.
		WebView body = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertFalse(body.getSettings().getJavaScriptEnabled());
	}

	/** HTMLOUT is called on the page's bridge thread: a save with an upload unfinished warns, and a forward is sent. */
	@Test
	public void thePageSavesAndSendsAForward() throws Exception {
		StubServer server = MailLogin.zhangsan();
		MailEntity mail = new MailEntity();
		mail.setSubject("转发周报");
		mail.setContent("<p>本周完成</p>");
		MailComposeActivity forward = Robolectric.buildActivity(MailComposeActivity.class,
				new Intent().putExtra("MailEntity", mail).putExtra("type", 3)).setup().get();
		MailComposeActivity.JavaScriptInterface page = new MailComposeActivity.JavaScriptInterface(forward);
		// A bare attachment entity stands for an upload not yet finished, so the save must warn.
		forward.attachments.add(new AttachmentEntity());
		onBridge(() -> page.saveMail("<p>本周完成</p>"));
		assertEquals("还有附件未上传完成", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
		forward.attachments.clear();
		forward.receiverEditor.setText("1002,");
		// The send button is pressed first; the page then hands back its HTML through sendMail on
		// the bridge thread.
		forward.onClickSend(null);
		onBridge(() -> page.sendMail("<p>本周完成</p>"));
		waitFor(() -> mail(server, "1002", "转发周报") != null);
	}

	static void onBridge(Runnable call) throws InterruptedException {
		// Runs the call on its own thread and joins it, so the call has finished before the main
		// looper is idled to run what it posted, such as the warning dialog.
		Thread bridge = new Thread(call);
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
