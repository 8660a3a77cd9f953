package com.lorvilix.fdmail.mailcompose;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.lorvilix.fdmail.WebmailStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 3: a new mail is sent with its recipients, subject and body; a draft is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailComposeActivityTest {
	WebmailStub webmail;

	@Before
	public void setUp() throws Exception {
		webmail = new WebmailStub();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("Wesion_M", 0).edit().putString("USERNAME", "u1").commit();
		context.getSharedPreferences(lorvilix.usion.util.ChatUtils.getUserJid(context), 0).edit()
				.putString("COOKIE", "JSESSIONID=s1").commit();
	}

	@After
	public void tearDown() {
		webmail.stop();
	}

	void waitFor(String request) throws Exception {
		for (int i = 0; i < 200 && !webmail.saw(request); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(request, webmail.saw(request));
	}

	@Test
	public void sendsTheMailAndSavesADraft() throws Exception {
		MailComposeActivity compose = Robolectric.buildActivity(MailComposeActivity.class).setup().get();
		compose.receiverEditor.setText("u2,");
		compose.subjectEdit.setText("周报");
		compose.bodyEdit.setText("本周完成");
		compose.onClickSend(null);
		waitFor("method=write");
		assertTrue(webmail.saw("subject=%E5%91%A8%E6%8A%A5"));

		new SaveMailListener(compose).onClick();
		waitFor("/webmail/module/draft.do?method=save");
	}
}
