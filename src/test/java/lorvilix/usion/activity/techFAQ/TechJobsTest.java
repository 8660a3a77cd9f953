/*
 * Drives the tech Q&A screens under Robolectric against a stub server that is started once for the
 * class. Before each test the code signs in as user 1001 and closes the XMPP connection
 * afterwards. Each test builds real activities, clicks their views and then polls with await until
 * the server store, the local chat database or a peer XMPP client shows the expected effect. The
 * helpers asked, sessionChat and service set up a question that 1002 has taken on, open its chat
 * and start the XMPP service, while arrived, row and newestRowInView read back the results. The
 * store is shared, so some tests remove or reopen the questions they touched so that later counts
 * of 1001's open questions are unchanged.
 */
package lorvilix.usion.activity.techFAQ;

import static org.junit.Assert.assertEquals;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.util.concurrent.Callable;

import lorvilix.usion.R;
import lorvilix.usion.activity.ChatJobsTest;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.LoginUtil;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppSession;
import stubserver.StubServer;

/** Tech Q&A jobs against the stand-in servers, as 1001 (张三); Q1 and Q2 are 2001 (王五)'s and 1002 (李四)'s open questions. */
@RunWith(RobolectricTestRunner.class)
public class TechJobsTest {
	/**
	 * Shared by every test in the class. Its store is not reset between tests, so questions added
	 * or changed by one test are visible to the tests that run after it.
	 */
	static StubServer server;
	/**
	 * Replaced in login before each test with Robolectric's application for that test.
	 */
	Application app;

	/**
	 * Runs once per class, so all tests talk to the same server instance and the same store.
	 */
	@BeforeClass
	public static void servers() throws Exception {
		server = AppSession.servers();
	}

	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Writes the user id and display name, using commit rather than apply, so that they are
		// written synchronously before signIn runs.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001").putString("NAME", "张三").commit();
		AppSession.signIn("1001");
		// the EAP login check hands the web session cookies to the HTTP client
		LoginUtil login = LoginUtil.getInstance(app);
		// Fails the test here if the login IQ with password 123456 is not accepted, rather than
		// letting a later screen fail for an unclear reason.
		assertTrue(login.handleLoginResult(login.sendLoginIQ("123456")));
	}

	@After
	public void logout() {
		// Closes the connection so that it does not carry over into the next test's sign-in.
		XmppConnection.closeConnection();
	}

	/**
	 * Covers the full open-question form: a file through the attachment fragment, the price range,
	 * the time, the content and a voice clip, then submission and the new row under the
	 * "unanswered" tab of the asker's question list.
	 */
	@Test
	public void aQuestionWithAFileIsSubmittedAndListedInMyQuestions() throws Exception {
		final OpenQuestionActivity a = Robolectric.buildActivity(OpenQuestionActivity.class).setup().get();
		a.findViewById(R.id.btn_more).performClick();
		// Advances the main looper by 300 ms so that delayed work posted by the click runs before
		// the container's visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		assertEquals(View.VISIBLE, a.findViewById(R.id.container).getVisibility());
		final TechAttachmentFragment files = (TechAttachmentFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
		java.io.File picked = new java.io.File(app.getCacheDir(), "卡纸.txt");
		java.nio.file.Files.write(picked.toPath(), "paper jam".getBytes());
		java.util.ArrayList<String> paths = new java.util.ArrayList<String>(java.util.Collections.singletonList(picked.getPath()));
		// Calls onActivityResult directly with a "paths" list, as a file picker's result would
		// look, and uses the fragment's own REQUEST_FILE so the result is handled as a file pick.
		files.onActivityResult(files.REQUEST_FILE, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
		// The upload runs asynchronously, so the test polls until uploadedAttachments holds
		// exactly the one file.
		await(() -> files.uploadedAttachments.size() == 1);
		// fields and values are parallel arrays: price_low gets 5, price_up gets 10, time gets 2,
		// and content gets the question text.
		int[] fields = {R.id.price_low, R.id.price_up, R.id.time, R.id.content};
		String[] values = {"5", "10", "2", "打印机卡纸"};
		for (int i = 0; i < fields.length; i++) {
			((EditText) a.findViewById(fields[i])).setText(values[i]);
		}
		final com.ixretro.record.esion.RecordButton voice = (com.ixretro.record.esion.RecordButton) a.findViewById(R.id.record);
		com.ixretro.record.esion.RecordButtonTest.touch(voice, android.view.MotionEvent.ACTION_DOWN); // 按住说话
		// Writes recorded data into the button's output path between the press and the release, so
		// the clip is not empty.
		com.ixretro.record.esion.RecordButtonTest.writeSegment(voice.getOutputPath(), 20);
		Thread.sleep(2100); // clips under 2 s are dropped
		com.ixretro.record.esion.RecordButtonTest.touch(voice, android.view.MotionEvent.ACTION_UP);
		// The clip counts as uploaded only once it is the single entry in attachments and has a
		// URL.
		await(() -> a.attachments.size() == 1 && a.attachments.get(0).getUrl() != null);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the recording ticked 附件: its list replaces the file panel
		assertEquals(View.GONE, a.findViewById(R.id.container).getVisibility());
		a.findViewById(R.id.add_attachment).performClick(); // the form's menu
		a.popupWindow.getContentView().findViewById(R.id.btn_mytech).performClick();
		// getNextStartedActivity removes this intent from the queue, so the later peek sees only
		// the activity started by the submit.
		assertEquals(TechQustionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.submit).performClick();
		// Submit asks for confirmation first, and only the dialog's positive button sends the
		// question.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// peek waits without consuming the intent, which is then taken on the next line.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent mine = shadowOf(a).getNextStartedActivity();
		assertEquals(TechQustionActivity.class.getName(), mine.getComponent().getClassName());
		TechQustionActivity q = Robolectric.buildActivity(TechQustionActivity.class, mine).setup().get();
		// The list screen holds its tabs as fragments, and the one tagged "unanswered" gets the
		// new question once its load finishes.
		final TechFragment unanswered = (TechFragment) q.getSupportFragmentManager().findFragmentByTag("unanswered");
		await(() -> unanswered.questions.size() == 1);
		assertEquals("1001", unanswered.questions.get(0).getFREQUESTER());
		assertEquals("打印机卡纸", unanswered.questions.get(0).getFNAME()); // the row's title: the form sends no name
		String accessory = unanswered.questions.get(0).getFACCESSORYNOCONFIRM();
		// FACCESSORYNOCONFIRM is JSON text. The check looks for the file's fileName entry and a
		// download path, and the next line checks that the voice clip's file name is also in it.
		assertTrue(accessory.contains("\"fileName\":\"卡纸.txt\"") && accessory.contains("/im/file/download?id"));
		assertTrue(accessory.contains(a.attachments.get(0).getFileName()));
	}

	/**
	 * Passes once the answer pool's RecyclerView exists, has an adapter and shows at least one
	 * row.
	 */
	@Test
	public void theAnswerPoolListsOpenQuestions() throws Exception {
		final TechAnswerActivity a = Robolectric.buildActivity(TechAnswerActivity.class).setup().get();
		await(() -> {
			RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
			return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
		});
	}

	@Test
	public void acceptingAnOpenQuestionOpensItsSessionAndAMessageGoesOut() throws Exception {
		// Opens the chat as a responder (userType 0) on Q2, which 1002 asked and which is still
		// 未抢答, so the accept button is offered.
		Intent start = new Intent(app, TechChatActivity.class).putExtra("quaereId", "Q2").putExtra("name", "1002")
				.putExtra("nick", "李四").putExtra("status", "未抢答").putExtra("userType", 0).putExtra("quaereName", "打印机缺纸");
		final TechChatActivity c = Robolectric.buildActivity(TechChatActivity.class, start).setup().get();
		c.findViewById(R.id.button_accept).performClick();
		// contactUser is set only after accepting succeeds, so its presence marks the session as
		// open.
		await(() -> c.contactUser != null);
		assertEquals(View.VISIBLE, c.inputBar.getVisibility());
		assertEquals(c.contactUser, c.chatAdapter.account); // what the picture viewer opens the session by
		// Accepting has to change Q2's status in the server store to 受理中.
		assertEquals("受理中", server.store().find("questions", "FQUAEREID", "Q2").get("FSTATUS").getAsString());
		org.jivesoftware.smack.XMPPConnection lisi = stubserver.AppSession.client("1002", "phone"); // the asker
		// The collector is created before the send so that the message is not lost between the
		// send and the read.
		org.jivesoftware.smack.PacketCollector in = lisi.createPacketCollector(new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
		c.inputEdit.setText("请先重启路由器");
		c.sendButton.performClick();
		// arrived waits until the chat marks the text as sent, then skips packets without a body.
		org.jivesoftware.smack.packet.Message got = arrived(c, lisi, in, m -> m.getBody() != null);
		assertEquals("请先重启路由器", got.getBody());
		// The message reaches 1002 from the session address held in contactUser, not from 1001's
		// own JID.
		assertEquals(c.contactUser, org.jivesoftware.smack.util.StringUtils.parseBareAddress(got.getFrom()));
		View row = c.chatAdapter.getView(c.messages.size() - 1, null, c.messageList);
		// Walks from the bubble up through each ancestor to the row root, and every step must be
		// visible.
		for (View v = row.findViewById(R.id.content); v != row; v = (View) v.getParent()) {
			assertEquals(View.VISIBLE, v.getVisibility()); // the bubble shows outside selection mode
		}
		assertTrue(lorvilix.usion.activity.ChatJobsTest.avatarRightOfBubble(c.messageList.getChildAt(c.messageList.getChildCount() - 1), R.id.avatar, R.id.content));
		c.recordToggle.performClick(); // 语音: 按住说话 in place of the text field
		assertTrue(c.recordButton.isShown());
	}

	/**
	 * Loads the tech page over HTTP, finds its first two callApp calls in the HTML and feeds each
	 * one to the HomeActivity WebView as an app URL, so both buttons are checked without running
	 * JavaScript.
	 */
	@Test
	public void theTechPagesButtonsOpenTheDirectedFormAndAnOpenQuestionsChat() throws Exception {
		String page = server.httpUrl() + "module/tech.html";
		String html;
		try (java.io.InputStream in = new java.net.URL(page).openStream()) {
			// Turns &quot; back into quotes so that the pattern below can match the quoted
			// arguments.
			html = new String(in.readAllBytes(), "UTF-8").replace("&quot;", "\"");
		}
		final lorvilix.usion.activity.HomeActivity h = Robolectric.buildActivity(lorvilix.usion.activity.HomeActivity.class,
				new Intent(app, lorvilix.usion.activity.HomeActivity.class).putExtra("url", page)).setup().get();
		android.webkit.WebView web = webView(h.getWindow().getDecorView());
		// each button's callApp, as the page hands it on without a JS bridge
		java.util.regex.Matcher b = java.util.regex.Pattern.compile("callApp\\(\"(Module\\.\\w+)\", (\"(?:[^\"\\\\]|\\\\.)*\")").matcher(html);
		Intent[] opened = new Intent[2];
		// Handles at most two matches. If the page has fewer, an opened entry stays null and the
		// assertions below fail.
		for (int i = 0; i < 2 && b.find(); i++) {
			// Group 1 is the action, for example Module.x, and group 2 is a JSON string literal
			// that JSONTokener unquotes into inParam. outParam and callback are filled in as the
			// page would send them.
			String json = new org.json.JSONObject().put("action", b.group(1)).put("inParam", new org.json.JSONTokener(b.group(2)).nextValue())
					.put("outParam", "null").put("callback", "appResult").toString();
			// The payload goes URL-encoded in the jsonObj parameter of a type=AppJs URL, which the
			// page's WebViewClient intercepts.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/type=AppJs&jsonObj=" + java.net.URLEncoder.encode(json, "UTF-8"));
			await(() -> shadowOf(h).peekNextStartedActivity() != null);
			opened[i] = shadowOf(h).getNextStartedActivity();
		}
		assertEquals(OpenQuestionActivity.class.getName(), opened[0].getComponent().getClassName());
		// The first button opens the directed question form for responder 1002.
		assertEquals("1002", opened[0].getStringExtra("responder"));
		assertEquals(TechChatActivity.class.getName(), opened[1].getComponent().getClassName());
		// The second button opens a chat whose user is an address at the technique account.
		assertTrue(opened[1].getStringExtra("user").endsWith("@" + ChatUtils.getTechniqueAccount()));
		server.store().find("questions", "FQUAEREID", "Q1").addProperty("FSTATUS", "未抢答"); // open again for the answer pool
	}

	/**
	 * Unlike the open form, the directed form is submitted with only a file attached. It then
	 * starts the chat with responder 1002, and the stored question names 1002 as FRESPONDER.
	 */
	@Test
	public void aDirectedQuestionWithAFileIsSubmittedAndOpensTheChatWithItsResponder() throws Exception {
		final OpenQuestionActivity a = Robolectric.buildActivity(OpenQuestionActivity.class,
				new Intent(app, OpenQuestionActivity.class).putExtra("responder", "1002").putExtra("name", "李四")).setup().get();
		a.findViewById(R.id.btn_more).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		final TechAttachmentFragment files = (TechAttachmentFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
		java.io.File picked = new java.io.File(app.getCacheDir(), "网线.txt");
		java.nio.file.Files.write(picked.toPath(), "cable".getBytes());
		java.util.ArrayList<String> paths = new java.util.ArrayList<String>(java.util.Collections.singletonList(picked.getPath()));
		files.onActivityResult(files.REQUEST_FILE, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
		await(() -> files.uploadedAttachments.size() == 1);
		a.findViewById(R.id.submit).performClick(); // the price and time fields are hidden on this form
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(TechChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1002", chat.getStringExtra("name"));
		com.google.gson.JsonArray questions = server.store().list("questions");
		// The submitted question is taken to be the last entry of the store's questions list.
		com.google.gson.JsonObject asked = questions.get(questions.size() - 1).getAsJsonObject();
		assertEquals("1002", asked.get("FRESPONDER").getAsString());
		questions.remove(questions.size() - 1); // the other jobs count 1001's open questions
	}

	/**
	 * Searches the view tree depth first and returns the first WebView among the descendants in
	 * child order, or the view itself if it is one, or null if there is none.
	 */
	static android.webkit.WebView webView(View v) {
		// The instanceof test in the condition ends the loop at once for views that are not
		// ViewGroups.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return v instanceof android.webkit.WebView ? (android.webkit.WebView) v : null;
	}

	/**
	 * Stores a confirmation message from the session as already received, taps its link in the
	 * chat, confirms the dialog and expects the server to mark Q9 as confirmed with the content
	 * the message carried.
	 */
	@Test
	public void theAskerConfirmsTheQuestionAsTheResponderPutItAndTheServerHasItConfirmed() throws Exception {
		// asked returns the object held in the store, so the await below sees the server's later
		// change to FSTATUS.
		com.google.gson.JsonObject q = asked("Q9", "SESS9");
		Msg faq = new Msg();
		faq.setSender("SESS9@" + ChatUtils.getTechniqueAccount());
		faq.setFrom(Msg.FROM_TYPE[0]);
		faq.setType(Msg.TYPE[7]);
		faq.setMsgType(Msg.MSG_TYPE[9]);
		// The control element 已确认 and the JSON body of Q9 together make this message the question
		// as the responder put it.
		faq.setMessageXml("<message><control>已确认</control></message>");
		faq.setMsg("{\"FQUAEREID\":\"Q9\",\"FJSY\":\"1002\",\"FJSYMC\":\"李四\",\"FC2\":\"网络\",\"FC3\":\"\",\"FCONTENT\":\"VPN 证书过期\","
				+ "\"FNUMBER\":\"1\",\"FNAME\":\"VPN 连不上\",\"url\":\"x\"}");
		faq.setDate(System.currentTimeMillis());
		// Saved under session SESS9 in the signed-in user's database, so the chat opened below
		// loads it as row 0.
		new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db").saveTechniqueMessage(faq, "SESS9");
		Intent start = new Intent(app, TechChatActivity.class).putExtra("user", "SESS9@" + ChatUtils.getTechniqueAccount())
				.putExtra("quaereId", "Q9").putExtra("name", "1002").putExtra("nick", "李四").putExtra("userType", 1).putExtra("status", "受理中");
		TechChatActivity c = Robolectric.buildActivity(TechChatActivity.class, start).setup().get();
		android.widget.TextView link = (android.widget.TextView) c.chatAdapter.getView(0, null, c.messageList).findViewById(R.id.chat_fee);
		android.text.Spanned text = (android.text.Spanned) link.getText();
		// Calls the first ClickableSpan of the chat_fee text directly, as a tap on the link would.
		text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(link);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(() -> "已确认".equals(q.get("FSTATUS").getAsString()));
		// The confirmed content has to equal the FCONTENT sent in the message.
		assertEquals("VPN 证书过期", q.get("FCONTENTCONFIRM").getAsString());
	}

	/**
	 * A reply from 1002 into session SESS31 has to appear in the conversation list as a 问题咨询 row
	 * and not as a one-to-one chat. Texts from both sides have to survive leaving and reopening
	 * the session's chat.
	 */
	@Test
	public void aRepliedSessionIs问题咨询AndKeepsBothSidesTexts() throws Exception {
		asked("Q31", "SESS31");
		service();
		org.jivesoftware.smack.XMPPConnection lisi = stubserver.AppSession.client("1002", "phone"); // the responder, as the app sends
		// Sent to the session address with the extra fields that the app sets on its tech
		// messages: sender name, real JID, contact type 100 and the question's id and name.
		org.jivesoftware.smack.packet.Message reply = new org.jivesoftware.smack.packet.Message("SESS31@" + ChatUtils.getTechniqueAccount(),
				org.jivesoftware.smack.packet.Message.Type.chat);
		reply.setBody("请先重启路由器");
		reply.setMessageType(Msg.MSG_TYPE[2]);
		reply.setFromname("李四");
		reply.setRealFrom(ChatUtils.toUserJid("1002"));
		reply.setContactType("100");
		reply.setQuaereId("Q31");
		reply.setQuaereName("VPN 连不上");
		lisi.sendPacket(reply);
		final lorvilix.usion.activity.MainActivity main = Robolectric.buildActivity(lorvilix.usion.activity.MainActivity.class).setup().get();
		final android.widget.ListView talks = (android.widget.ListView) main.findViewById(R.id.input_list);
		// Polls until the conversation list has a row of TECHNIQUE_TYPE[1]. row returns -1 until
		// then.
		await(() -> row(talks, Msg.TECHNIQUE_TYPE[1]) >= 0);
		XmppConnection.disconnect(lisi);
		assertEquals("问题咨询", ((android.widget.TextView) talks.getAdapter().getView(row(talks, Msg.TECHNIQUE_TYPE[1]), null, talks)
				.findViewById(R.id.tv_displayname)).getText().toString());
		assertEquals(-1, row(talks, Msg.TYPE[0])); // no 1:1 conversation for the session's texts
		// performItemClick counts header views while row returns an adapter index, so the header
		// count is added.
		talks.performItemClick(null, row(talks, Msg.TECHNIQUE_TYPE[1]) + talks.getHeaderViewsCount(), 0);
		TechRecentActivity asked = Robolectric.buildActivity(TechRecentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("VPN 连不上", asked.items.get(0).get("title"));
		assertEquals("请先重启路由器", asked.items.get(0).get("msg"));
		((android.view.ViewGroup) asked.findViewById(R.id.bottomBar)).getChildAt(0).performClick(); // 我的提问
		assertEquals(TechQustionActivity.class.getName(), shadowOf(asked).getNextStartedActivity().getComponent().getClassName());
		// The first pass sends a text and closes the chat. The second pass reopens the session
		// from the list and checks that the reply is still message 0 and the asker's text is
		// message 1.
		for (int open = 0; open < 2; open++) {
			RecyclerView list = (RecyclerView) asked.findViewById(R.id.RecyclerView);
			// The RecyclerView is never attached to a laid-out window here, so it is measured and
			// laid out by hand. Without that, findViewHolderForAdapterPosition finds no holder.
			list.measure(0, 0);
			list.layout(0, 0, 480, 800);
			list.findViewHolderForAdapterPosition(0).itemView.performClick();
			final TechChatActivity c = Robolectric.buildActivity(TechChatActivity.class, shadowOf(asked).getNextStartedActivity()).setup().get();
			assertEquals("请先重启路由器", c.messages.get(0).getMsg());
			if (open == 0) {
				c.inputEdit.setText("重启后好了");
				c.sendButton.performClick();
				// Waits until the last message has STATUS[0], the state the chat gives a sent
				// message, before finishing.
				await(() -> Msg.STATUS[0].equals(c.messages.get(c.messages.size() - 1).getStatus()));
				c.finish();
			} else {
				assertEquals("重启后好了", c.messages.get(1).getMsg()); // the asker's own text, kept in the session
			}
		}
	}

	/** The app's service, started as after a login, once it has set the session up. */
	void service() throws Exception {
		// Creates the XMPP service and delivers a start command with flags 0 and startId 1, as a
		// normal start would.
		Robolectric.buildService(lorvilix.usion.xmppmanager.XmppService.class).create().startCommand(0, 1);
		// The service sets CAN_NOTIFY_OFFLINE in the preferences named after the user's JID once
		// its session setup has run, and the test waits for that flag.
		await(() -> app.getSharedPreferences(ChatUtils.getUserJid(app), Context.MODE_PRIVATE).getBoolean("CAN_NOTIFY_OFFLINE", false));
	}

	/** A question of 1001 (张三)'s that 1002 (李四) has taken on, in session. */
	static com.google.gson.JsonObject asked(String id, String session) {
		// Copies Q1 in depth, so that the overrides below leave Q1 itself unchanged.
		com.google.gson.JsonObject q = server.store().find("questions", "FQUAEREID", "Q1").deepCopy();
		for (String[] kv : new String[][] {{"FQUAEREID", id}, {"FREQUESTER", "1001"}, {"FRESPONDER", "1002"}, {"FSTATUS", "受理中"}, {"FSESSIONID", session}}) {
			q.addProperty(kv[0], kv[1]);
		}
		// Appended to the shared store and not removed afterwards, so every id passed in has to be
		// unique across tests.
		server.store().list("questions").add(q);
		return q;
	}

	/** 1001's chat with 李四 in the session of the question that 李四 has taken on. */
	TechChatActivity sessionChat(String id, String session) {
		// Opens the chat as the asker (userType 1) on a session address that is already 受理中, so no
		// accept step is needed.
		Intent start = new Intent(app, TechChatActivity.class).putExtra("user", session + "@" + ChatUtils.getTechniqueAccount()).putExtra("quaereId", id)
				.putExtra("name", "1002").putExtra("nick", "李四").putExtra("userType", 1).putExtra("status", "受理中").putExtra("quaereName", "VPN 连不上");
		return Robolectric.buildActivity(TechChatActivity.class, start).setup().get();
	}

	/**
	 * Takes a picture through the attach grid's camera item, writes the camera's output file by
	 * hand and returns RESULT_OK. The image then has to reach 1002 from the session address as a
	 * MSG_TYPE[1] message.
	 */
	@Test
	public void aCameraPictureInATechChatIsUploadedAndReachesTheOtherSide() throws Exception {
		asked("Q32", "SESS32");
		service();
		org.jivesoftware.smack.XMPPConnection lisi = stubserver.AppSession.client("1002", "phone");
		org.jivesoftware.smack.PacketCollector in = lisi.createPacketCollector(new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
		final TechChatActivity c = sessionChat("Q32", "SESS32");
		c.expressionButton.performClick(); // 表情 opens the attach grid
		assertTrue(c.emojiGrid.isShown());
		c.emojiGrid.performItemClick(null, 2, 2); // 拍照
		Intent camera = shadowOf(c).getNextStartedActivity();
		// Writes a 64x48 PNG at pendingImagePath, the file the activity expects the camera to
		// fill.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(c.pendingImagePath)) { // what the camera writes
			android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(c).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
		// Image messages carry a file size, so the predicate skips any other packet.
		org.jivesoftware.smack.packet.Message got = arrived(c, lisi, in, m -> m.getFilesize() != null);
		assertEquals(c.contactUser, org.jivesoftware.smack.util.StringUtils.parseBareAddress(got.getFrom()));
		assertEquals(Msg.MSG_TYPE[1], got.getMessageType());
	}

	/**
	 * The text has to be stored and sent off the UI thread, while the list gains its row only when
	 * the main looper runs.
	 */
	@Test
	public void aSentTextJoinsTheListOnTheUiThreadNotOnTheSendingOne() throws Exception {
		asked("Q35", "SESS35");
		service();
		org.jivesoftware.smack.XMPPConnection lisi = stubserver.AppSession.client("1002", "phone");
		org.jivesoftware.smack.PacketCollector in = lisi.createPacketCollector(new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
		TechChatActivity c = sessionChat("Q35", "SESS35");
		int before = c.messageList.getAdapter().getCount();
		c.inputEdit.setText("收到");
		c.sendButton.performClick();
		org.jivesoftware.smack.packet.Message got;
		// Each read waits up to 15 s and packets without a body are skipped. A timeout gives null,
		// and the assertion below then fails.
		do {
			got = (org.jivesoftware.smack.packet.Message) in.nextResult(15000);
		} while (got != null && got.getBody() == null);
		assertEquals("收到", got.getBody()); // stored and sent by the task while the UI thread has not run
		XmppConnection.disconnect(lisi);
		// The count is unchanged because the main looper has not run since the click.
		assertEquals(before, c.messageList.getAdapter().getCount());
		// Runs the posted UI work, after which the list has exactly one more row.
		ChatJobsTest.runUiThreadKeepingTheListTold(c.messageList);
		assertEquals(before + 1, c.messageList.getAdapter().getCount());
	}

	@Test
	public void aSentFileJoinsTheListOnTheUiThreadNotOnTheSendingOne() throws Exception {
		asked("Q36", "SESS36");
		service();
		org.jivesoftware.smack.XMPPConnection lisi = stubserver.AppSession.client("1002", "phone");
		org.jivesoftware.smack.PacketCollector in = lisi.createPacketCollector(new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
		TechChatActivity c = sessionChat("Q36", "SESS36");
		int before = c.messageList.getAdapter().getCount();
		java.io.File file = new java.io.File(app.getCacheDir(), "日志.txt");
		java.nio.file.Files.write(file.toPath(), "error 42".getBytes());
		// Runs SendFileTask directly on the thread pool instead of going through the file picker.
		new SendFileTask(c, file.getPath(), Msg.MSG_TYPE[3]).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		org.jivesoftware.smack.packet.Message got;
		do {
			got = (org.jivesoftware.smack.packet.Message) in.nextResult(15000);
		} while (got != null && got.getBody() == null);
		assertEquals("日志.txt", got.getBody()); // stored, uploaded and sent by the task while the UI thread has not run
		XmppConnection.disconnect(lisi);
		assertEquals(before, c.messageList.getAdapter().getCount());
		ChatJobsTest.runUiThreadKeepingTheListTold(c.messageList);
		assertEquals(before + 1, c.messageList.getAdapter().getCount());
	}

	/**
	 * Checks a sent text, a file received through a FileDispatchIQ and a file sent through the
	 * picker, and expects each to end up as the list's last row, fully in view and with the right
	 * file name.
	 */
	@Test
	public void textsAndFilesSentAndReceivedInATechChatShowAsItsNewestRows() throws Exception {
		asked("Q33", "SESS33");
		service();
		org.jivesoftware.smack.XMPPConnection lisi = stubserver.AppSession.client("1002", "phone");
		org.jivesoftware.smack.PacketCollector in = lisi.createPacketCollector(new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
		final TechChatActivity c = sessionChat("Q33", "SESS33");
		c.inputEdit.setText("收到");
		c.sendButton.performClick();
		// Index 0 is the text itself, because this session's chat starts with no stored messages.
		await(() -> !c.messages.isEmpty() && Msg.STATUS[0].equals(c.messages.get(0).getStatus()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(newestRowInView(c)); // the question's details and the text no longer fit: the list keeps the text in view
		com.google.gson.JsonObject pdf = server.store().putFileBytes(null, "手册.pdf", "%PDF".getBytes()); // 李四's upload, as the stand-in keeps it
		// The to and attached fields make the server deliver the file as a tech message to the
		// session, with the same fields that the reply in the 问题咨询 test carries.
		pdf.addProperty("to", c.contactUser);
		pdf.addProperty("attached", "{\"messageType\":\"" + Msg.MSG_TYPE[3] + "\",\"fromname\":\"李四\",\"realFrom\":\"" + ChatUtils.toUserJid("1002")
				+ "\",\"contactType\":\"100\",\"quaereId\":\"Q33\",\"quaereName\":\"VPN 连不上\"}"); // as TechChatActivity attaches it
		lorvilix.usion.packet.FileDispatchIQ dispatch = new lorvilix.usion.packet.FileDispatchIQ();
		dispatch.setType(org.jivesoftware.smack.packet.IQ.Type.SET);
		dispatch.setFileId(pdf.get("id").getAsString());
		// 1002's client sends a SET IQ naming the uploaded file's id, which asks the server to
		// deliver it.
		lisi.sendPacket(dispatch);
		await(() -> "手册.pdf".equals(c.messages.get(c.messages.size() - 1).getMsg()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(newestRowInView(c));
		View received = c.messageList.getChildAt(c.messageList.getChildCount() - 1);
		assertEquals("手册.pdf", ((android.widget.TextView) received.findViewById(R.id.tvFileName)).getText().toString());
		assertTrue(R.drawable.app_icon_default != shadowOf(((android.widget.ImageView) received.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId()); // the sender's avatar, not the placeholder
		// Written under FILE_ROOT_PATH, the folder that the select-all in the picker below is
		// expected to cover.
		java.io.File file = new java.io.File(lorvilix.usion.xmppmanager.XmppService.FILE_ROOT_PATH, "日志.txt");
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), "error 42".getBytes());
		c.expressionButton.performClick();
		c.emojiGrid.performItemClick(null, 5, 5); // 文件
		Intent pick = shadowOf(c).getNextStartedActivity();
		lorvilix.usion.activity.FilePickerActivity picker = Robolectric.buildActivity(lorvilix.usion.activity.FilePickerActivity.class, pick).setup().get();
		picker.findViewById(R.id.cb_select_all_file).performClick(); // 全选
		picker.findViewById(R.id.btn_add).performClick(); // 确定
		// Hands the picker's result code and intent back to the chat as the result of its request.
		shadowOf(c).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(Msg.MSG_TYPE[3], arrived(c, lisi, in, m -> "日志.txt".equals(m.getBody())).getMessageType());
		await(() -> newestRowInView(c));
		assertEquals("日志.txt", ((android.widget.TextView) c.messageList.getChildAt(c.messageList.getChildCount() - 1).findViewById(R.id.tvFileName)).getText().toString());
	}

	/** Whether the chat's list shows its newest row whole. */
	static boolean newestRowInView(TechChatActivity c) {
		// The list shows its newest row whole when the last visible position is the last adapter
		// index and that child's bottom is within the list's height. For example, with 5 rows, a
		// last visible position of 4, a bottom of 790 and a height of 800, the result is true.
		View last = c.messageList.getChildAt(c.messageList.getChildCount() - 1);
		return c.messageList.getLastVisiblePosition() == c.messageList.getCount() - 1 && last.getBottom() <= c.messageList.getHeight();
	}

	/** Once the chat's last message shows as sent, the next message the other side's client gets that holds what; the client is then closed. */
	static org.jivesoftware.smack.packet.Message arrived(final TechChatActivity c, org.jivesoftware.smack.XMPPConnection peer,
			org.jivesoftware.smack.PacketCollector in, java.util.function.Predicate<org.jivesoftware.smack.packet.Message> what) throws Exception {
		// The last message must have STATUS[0] before the peer's collector is read.
		await(() -> !c.messages.isEmpty() && Msg.STATUS[0].equals(c.messages.get(c.messages.size() - 1).getStatus()));
		org.jivesoftware.smack.packet.Message got;
		// Reads up to 15 s per packet until one matches what. Null on a timeout is returned as it
		// is, and the peer is disconnected in either case.
		do {
			got = (org.jivesoftware.smack.packet.Message) in.nextResult(15000);
		} while (got != null && !what.test(got));
		XmppConnection.disconnect(peer);
		return got;
	}

	/** The conversation list's first row of the given type, or -1. */
	static int row(android.widget.ListView talks, String type) {
		// Items that are not Maps are skipped. The index returned is an adapter position without
		// headers.
		for (int i = 0; i < talks.getAdapter().getCount(); i++) {
			if (talks.getAdapter().getItem(i) instanceof java.util.Map && type.equals(((java.util.Map<?, ?>) talks.getAdapter().getItem(i)).get("type"))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void recentSessionsListAnAnswerersSessionWithItsQuestion() throws Exception {
		Msg m = new Msg();
		m.setSender("SESS10@" + ChatUtils.getTechniqueAccount());
		m.setFrom(Msg.FROM_TYPE[0]);
		m.setType(Msg.TYPE[7]);
		m.setMsg("请问怎么处理");
		m.setRealFrom(ChatUtils.toUserJid("2001"));
		m.setFromName("王五");
		m.setContactType("101"); // sent by the asker, so it is the answerer's session
		m.setQuaereName("VPN 连不上");
		m.setDate(System.currentTimeMillis());
		new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db").saveTechniqueMessage(m, "SESS10");
		// Opens the recent list for contact type 100. The stored message has 101 and comes from
		// 2001, and its question name has to become the first item's title.
		Intent start = new Intent(app, TechRecentActivity.class).putExtra("contactType", "100").putExtra("title", "问题咨询");
		TechRecentActivity a = Robolectric.buildActivity(TechRecentActivity.class, start).setup().get();
		assertEquals("VPN 连不上", a.items.get(0).get("title"));
		assertEquals(View.GONE, a.findViewById(R.id.tips_empty).getVisibility());
	}

	/**
	 * Stores two picture messages in session SESSPIC, opens the chat and taps the first one. The
	 * viewer then has to show 1/2, fit the image inside the view, and open a grid holding both
	 * pictures.
	 */
	@Test
	public void aPictureInTheChatOpensTheViewerWhoseGridHoldsTheSessionsPictures() throws Exception {
		ChatDatabase db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		for (int i = 0; i < 2; i++) {
			Msg m = new Msg();
			m.setMessageID("pic" + i);
			m.setSender(ChatUtils.getUserJid(app));
			m.setFrom(Msg.FROM_TYPE[1]);
			m.setMsgType(Msg.MSG_TYPE[1]);
			m.setStatus(Msg.STATUS[0]);
			m.setFilePath(app.getCacheDir() + "/pic" + i + ".jpg");
			// Dates differ by i milliseconds, so pic0 sorts before pic1.
			m.setDate(System.currentTimeMillis() + i);
			db.saveTechniqueMessage(m, "SESSPIC");
		}
		Intent start = new Intent(app, TechChatActivity.class).putExtra("user", "SESSPIC@" + ChatUtils.getTechniqueAccount())
				.putExtra("quaereId", "Q1").putExtra("name", "2001").putExtra("nick", "王五").putExtra("userType", 0).putExtra("status", "受理中");
		TechChatActivity c = Robolectric.buildActivity(TechChatActivity.class, start).setup().get();
		// Only pic0's file exists, a 200x150 red JPEG written after the chat has opened. The
		// viewer has to load it from disk.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(app.getCacheDir() + "/pic0.jpg")) {
			android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(200, 150, android.graphics.Bitmap.Config.ARGB_8888);
			red.eraseColor(android.graphics.Color.RED);
			red.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		c.chatAdapter.getView(0, null, c.messageList).findViewById(R.id.content).performClick();
		final TechImageVideoPagerActivity v = Robolectric.buildActivity(TechImageVideoPagerActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
		assertEquals("1/2", v.pageCounter.getText().toString());
		final android.widget.ImageView picture = (android.widget.ImageView) v.findViewById(R.id.image);
		await(() -> picture.getDrawable() != null);
		android.graphics.RectF shown = new android.graphics.RectF(picture.getDrawable().getBounds());
		// Maps the drawable's bounds through the image matrix to get where it is drawn inside the
		// ImageView.
		picture.getImageMatrix().mapRect(shown);
		assertTrue(shown.top >= 0 && shown.bottom <= picture.getHeight()); // drawn inside its view, which fills the page
		v.onClickButton(null);
		TechImageVideoGridActivity g = Robolectric.buildActivity(TechImageVideoGridActivity.class, shadowOf(v).getNextStartedActivity()).setup().get();
		assertEquals(2, ((GridView) g.findViewById(R.id.grid_view)).getAdapter().getCount());
	}

	/**
	 * Leaving and resuming the chat must set currentUser to the session id again and leave exactly
	 * one TechChatReceiver registered, so that broadcasts are not handled twice.
	 */
	@Test
	public void aChatLeftAndReturnedToIsCurrentAgainAndHandlesEachBroadcastOnce() throws Exception {
		asked("Q34", "SESS34");
		org.robolectric.android.controller.ActivityController<TechChatActivity> chat = Robolectric.buildActivity(TechChatActivity.class,
				new Intent(app, TechChatActivity.class).putExtra("user", "SESS34@" + ChatUtils.getTechniqueAccount()).putExtra("quaereId", "Q34")
						.putExtra("name", "1002").putExtra("nick", "李四").putExtra("userType", 1).putExtra("status", "受理中")).setup();
		chat.pause().stop().start().resume(); // e.g. back from a picker
		assertEquals("SESS34", lorvilix.usion.app.UsionApplication.currentUser);
		assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof TechChatReceiver).count());
	}

	/**
	 * Builds rows 0 and 1 with a new view each, then checks that row 0 still shows its own file
	 * name after row 1 was bound.
	 */
	@Test
	public void eachAttachmentRowShowsItsOwnFile() throws Exception {
		java.util.List<lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity> files = new java.util.ArrayList<>();
		for (String name : new String[] {"日志.txt", "截图.png"}) {
			files.add(new lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity());
			files.get(files.size() - 1).setFileName(name);
		}
		lorvilix.usion.activity.techFAQ.adapter.AttachmentAdapter rows = new lorvilix.usion.activity.techFAQ.adapter.AttachmentAdapter(app, files);
		android.widget.ListView list = new android.widget.ListView(app);
		View first = rows.getView(0, null, list);
		rows.getView(1, null, list);
		assertEquals("日志.txt", ((android.widget.TextView) first.findViewById(R.id.fname_tv)).getText().toString());
	}

	/**
	 * Built without any intent extras and only created, both viewers have to be finishing.
	 */
	@Test
	public void thePictureViewersOpenedWithoutASessionJustClose() {
		assertTrue(Robolectric.buildActivity(TechImageVideoPagerActivity.class).create().get().isFinishing());
		assertTrue(Robolectric.buildActivity(TechImageVideoGridActivity.class).create().get().isFinishing());
	}

	/**
	 * Parses two query stanzas in one stream and gives the provider the first one, whose action is
	 * not known.
	 */
	@Test
	public void aTechReplyWithAnUnknownActionEndsAtItsQuery() throws Exception {
		org.xmlpull.v1.XmlPullParser parser = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new java.io.StringReader("<stream><iq><query xmlns='fd:im:technique'><action>other</action></query></iq>"
				+ "<iq><query xmlns='fd:im:technique'><action>getUrl</action></query></iq></stream>"));
		// The three next() calls move over the stream, iq and query start tags, so the parser is
		// on the first query.
		for (int i = 0; i < 3; i++) {
			parser.next(); // to the first query
		}
		assertEquals(null, new lorvilix.usion.activity.techFAQ.provider.TechniqueProvider().parseIQ(parser)); // the next stanza is left to the connection
	}
}
