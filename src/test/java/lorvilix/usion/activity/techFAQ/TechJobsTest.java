package lorvilix.usion.activity.techFAQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.Callable;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetSessionIQ;
import lorvilix.usion.activity.techFAQ.task.TechFaqRequester;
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

import stubserver.StubServer;

/** Tech Q&A jobs (issue 9) against the stand-in servers, as zhangsan; Q1 is wangwu's open question. */
@RunWith(RobolectricTestRunner.class)
public class TechJobsTest {
	static StubServer server;
	Application app;

	@BeforeClass
	public static void servers() throws Exception {
		server = StubServer.shared();
		System.setProperty("usion.xmpp.host", "127.0.0.1");
		System.setProperty("usion.xmpp.port", String.valueOf(server.xmppPort()));
		System.setProperty("usion.http.url", server.httpUrl());
	}

	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "zhangsan").putString("NAME", "张三").commit();
		XmppConnection.SERVER_NAME = server.domain();
		XmppConnection.closeConnection();
		XmppConnection.getConnection().login("zhangsan", "123456", "phone");
		// the EAP login check hands the web session cookies to the HTTP client
		LoginUtil login = LoginUtil.getInstance(app);
		assertTrue(login.handleLoginResult(login.sendLoginIQ("123456")));
	}

	@After
	public void logout() {
		XmppConnection.closeConnection();
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	@Test
	public void job6_7_aQuestionWithoutResponderIsSubmittedAndListedInMyQuestions() throws Exception {
		final OpenQuestionActivity a = Robolectric.buildActivity(OpenQuestionActivity.class).setup().get();
		OpenQuestionActivity.submitQuestion(a, "5", "10", "2", null, "打印机", "打印机卡纸", null);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent mine = shadowOf(a).getNextStartedActivity();
		assertEquals(TechQustionActivity.class.getName(), mine.getComponent().getClassName());
		TechQustionActivity q = Robolectric.buildActivity(TechQustionActivity.class, mine).setup().get();
		final TechFragment unanswered = (TechFragment) q.getSupportFragmentManager().findFragmentByTag("unanswered");
		await(() -> unanswered.questions.size() == 1);
		assertEquals("zhangsan", unanswered.questions.get(0).getFREQUESTER());
	}

	@Test
	public void job8_theAnswerPoolListsOpenQuestions() throws Exception {
		final TechAnswerActivity a = Robolectric.buildActivity(TechAnswerActivity.class).setup().get();
		await(() -> {
			RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
			return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
		});
	}

	@Test
	public void job9_grabbingAQuestionGivesASession() throws Exception {
		TechFaqRequester.getInstance(app);
		TechniqueGetSessionIQ reply = TechFaqRequester.sendSessionRequest("未抢答", "Q1", "wangwu", "zhangsan");
		assertTrue(reply.isResult());
		assertFalse(reply.getSessionId() == null || reply.getSessionId().isEmpty());
	}

	@Test
	public void job10_recentSessionsShowTheEmptyHintWithoutSessions() throws Exception {
		Intent start = new Intent(app, TechRecentActivity.class).putExtra("contactType", "100").putExtra("title", "问题咨询");
		TechRecentActivity a = Robolectric.buildActivity(TechRecentActivity.class, start).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tips_empty).getVisibility());
	}
}
