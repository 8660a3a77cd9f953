package com.lorvilix.fdmail.maildetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorvilix.fdmail.WebmailStub;
import com.lorvilix.fdmail.entity.MailBean;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.json.MailDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Job 2: a mail of the list opens with its body from the server, then the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailDetailActivityTest {
	WebmailStub webmail;

	@Before
	public void setUp() throws Exception {
		webmail = new WebmailStub();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("Wesion_M", 0).edit().putString("USERNAME", "u1").commit();
		context.getSharedPreferences(lorvilix.usion.util.ChatUtils.getUserJid(context), 0).edit()
				.putString("COOKIE", "JSESSIONID=s1").commit();
		MailBean page = new MailBean();
		page.setType("8");
		page.setStart(1);
		page.setPageCount(1);
		page.setResult(new ArrayList<MailEntity>());
		for (long id : new long[] { 11, 12 }) {
			MailEntity mail = new MailEntity();
			mail.setId(id);
			mail.setMailType("8");
			mail.setLocation("DQ");
			page.getResult().add(mail);
		}
		new MailDatabase(context).saveMailBean("u1", page);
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
	public void opensTheBodyAndMovesToTheNextMail() throws Exception {
		Intent intent = new Intent().putExtra("position", 0).putExtra("mailType", "8");
		MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, intent).setup().get();
		waitFor("method=getMailContentSj&mailId=11");
		assertEquals(1, new MailDatabase(detail).findMail("u1", 11, "DQ").getIconState());
		detail.onClickNext(detail.nextButton);
		waitFor("method=getMailContentSj&mailId=12");
	}
}
