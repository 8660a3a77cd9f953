package com.lorvilix.fdmail.mailsearch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorvilix.fdmail.WebmailStub;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.service.MailService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 5: a keyword search inside a folder goes to search.do as the folder's mail type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailSearchActivityTest {
	WebmailStub webmail;

	@Before
	public void setUp() throws Exception {
		webmail = new WebmailStub();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("Wesion_M", 0).edit().putString("USERNAME", "u1").commit();
		context.getSharedPreferences(lorvilix.usion.util.ChatUtils.getUserJid(context), 0).edit()
				.putString("COOKIE", "JSESSIONID=s1").commit();
		Robolectric.buildService(MailService.class).create();
	}

	@After
	public void tearDown() {
		webmail.stop();
	}

	@Test
	public void keywordSearchAsksTheServerForTheFolderType() throws Exception {
		MailFolderEntity inbox = new MailFolderEntity();
		inbox.setType("2");
		MailSearchActivity search = Robolectric
				.buildActivity(MailSearchActivity.class, new Intent().putExtra("MailFolderEntity", inbox)).setup().get();
		// the button reads 搜索 until a person list shows: it swaps in the mail list and searches
		search.searchInput.setText("abc");
		search.onClickCancel(search.actionButton);
		for (int i = 0; i < 200 && !webmail.saw("searchText=abc&mailType=GRYJ"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(webmail.saw("search.do?method=mail&searchText=abc&mailType=GRYJ"));
	}
}
