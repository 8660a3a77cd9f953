package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 1:1 chat jobs on the real screens, between zhangsan (logged in) and lisi. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	Application app;
	ChatDatabase db;
	String peer;

	@Before
	public void login() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "zhangsan")
				.putString("NAME", "张三").commit();
		db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		peer = ChatUtils.toUserJid("lisi");
	}

	private Msg saved(String from, String type, String body, long date) {
		Msg m = new Msg(peer, body, date, from, type, Msg.TYPE[0]);
		m.setStatus(Msg.STATUS[0]);
		m.setMessageID("id" + date);
		m.setRowid(db.saveMessage(m, "lisi"));
		return m;
	}

	private Intent chat(Class<?> screen) {
		return new Intent(app, screen).putExtra("user", peer).putExtra("jid", peer).putExtra("name", "lisi")
				.putExtra("nick", "李四");
	}

	@Test
	public void job1_aReceivedTextJoinsTheOpenChatAndAnotherSendersShowsAsATip() {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		int before = list.getAdapter().getCount();
		Msg in = new Msg(peer, "你好 :1)", System.currentTimeMillis(), "IN", Msg.MSG_TYPE[2], Msg.TYPE[0]);
		app.sendBroadcast(new Intent("lorvilix.usion.chat.receivedmessage").putExtra("msg", in));
		Msg other = new Msg(ChatUtils.toUserJid("wangwu"), "在吗", System.currentTimeMillis(), "IN",
				Msg.MSG_TYPE[2], Msg.TYPE[0]);
		app.sendBroadcast(new Intent("lorvilix.usion.chat.receivedmessage").putExtra("msg", other));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(before, null, list);
		assertTrue(((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString().startsWith("你好"));
		TextView tip = (TextView) chat.findViewById(R.id.tv_msg);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertTrue(tip.getText().toString().endsWith("wangwu:在吗"));
	}

	@Test
	public void job2_copyFromTheMessageMenuPutsTheTextOnTheClipboard() {
		saved("IN", Msg.MSG_TYPE[2], "复制这一条", 1000L);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		int last = list.getAdapter().getCount() - 1;
		list.getOnItemLongClickListener().onItemLongClick(list, null, last, last);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制这一条", clip.getText().toString());
	}

	@Test
	public void job3_localHistoryIsPagedByTenAndFilteredByText() throws Exception {
		for (int i = 0; i < 25; i++) {
			saved(i % 2 == 0 ? "IN" : "OUT", Msg.MSG_TYPE[2], (i == 7 ? "会议纪要" : "消息") + i, 1000L * (i + 1));
		}
		ChatSearchContentActivity search = Robolectric
				.buildActivity(ChatSearchContentActivity.class, chat(ChatSearchContentActivity.class)).setup().get();
		ListView list = (ListView) search.findViewById(R.id.result_list);
		// it opens on the newest page, 3 of 3, with ten rows; page 1 holds the oldest five
		assertEquals("3", ((TextView) search.findViewById(R.id.page_count)).getText().toString());
		assertEquals(10, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.go_edit)).setText("1");
		assertEquals(5, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.searchkey)).setText("会议");
		search.findViewById(R.id.send_button).performClick();
		for (int i = 0; i < 50 && list.getAdapter().getCount() != 1; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void job4_pinToTopIsKeptPerContactAndClearHistoryEmptiesTheChat() {
		saved("IN", Msg.MSG_TYPE[2], "旧消息", 1000L);
		ChatMessageActivity details = Robolectric
				.buildActivity(ChatMessageActivity.class, chat(ChatMessageActivity.class)).setup().get();
		((CheckBox) details.findViewById(R.id.top_checkbox)).setChecked(true);
		assertEquals(1, app.getSharedPreferences(ChatUtils.getUserJid(app), Context.MODE_PRIVATE)
				.getInt(peer + "_top", 0));
		details.findViewById(R.id.message_btn_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(0, db.getMessageCount("lisi"));
	}
}
