package com.lorvilix.fdmail.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import com.lorvilix.fdmail.entity.MailBean;
import com.lorvilix.fdmail.entity.MailContact;
import com.lorvilix.fdmail.entity.MailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailDatabaseTest {

	static MailEntity mail(long id, String type) {
		MailEntity mail = new MailEntity();
		mail.setId(id);
		mail.setMailType(type);
		mail.setSubject("s" + id);
		return mail;
	}

	static MailBean page(String type, int start, int pageCount, MailEntity... mails) {
		MailBean bean = new MailBean();
		bean.setType(type);
		bean.setStart(start);
		bean.setPageCount(pageCount);
		bean.setResult(new ArrayList<MailEntity>(Arrays.asList(mails)));
		return bean;
	}

	@Test
	public void pagesAppendAndChangedMailsLeaveTheirFolder() {
		MailDatabase db = new MailDatabase(RuntimeEnvironment.getApplication());
		db.saveMailBean("u1", page("2", 1, 2, mail(1, "2"), mail(2, "2")));
		db.saveMailBean("u1", page("2", 2, 2, mail(3, "2")));
		assertEquals(3, db.queryMailBean("u1", "2").getResult().size());
		assertEquals(2, db.getMailBean("u1", "2").getStart());

		// read mark written back, then the mail moved to the trash (type 5)
		ContentValues read = new ContentValues();
		read.put("iconState", "1");
		db.updateMail("u1", 1, read, "2");
		assertEquals(1, db.findMail("u1", 1, "DQ").getIconState());
		db.updateMailType("u1", "2", "5");
		List<MailEntity> inbox = db.query("u1", "2").getResult();
		assertEquals(2, inbox.size());
		assertEquals(3, inbox.get(1).getId());

		// page 1 again replaces the folder; other mailboxes see nothing
		db.saveMailBean("u1", page("2", 1, 1, mail(4, "2")));
		assertEquals(1, db.queryMailBean("u1", "2").getResult().size());
		assertNull(db.queryMailBean("u2", "2"));
	}

	@Test
	public void searchPagesFoundByTheirPrefix() {
		MailDatabase db = new MailDatabase(RuntimeEnvironment.getApplication());
		db.saveMailBean("u1", page("7,abc", 1, 1, mail(9, "7")));
		assertEquals("7,abc", db.queryMailBeanByPrefix("u1", "7").getType());
		assertNull(db.queryMailBeanByPrefix("u1", "71"));
	}

	@Test
	public void contactCacheIsKeptPerGroupApartFromAccounts() {
		MailDatabase db = new MailDatabase(RuntimeEnvironment.getApplication());
		MailContact a = new MailContact();
		a.setId("1");
		a.setPid("0");
		a.setUser("_g1");
		a.setTitle("Group one");
		db.cacheContacts("u1", Arrays.asList(a));
		db.saveContacts("u1", Arrays.asList(a));
		assertEquals("Group one", db.findContact("u1", "_g1").getTitle());
		assertEquals(1, db.getContactsByParent("u1", "0").size());
		db.clearContacts("u1");
		assertEquals(0, db.loadContacts("u1").size());
		assertEquals(1, db.loadContacts("u1", "0").size());
	}
}
