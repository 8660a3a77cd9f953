/*
 * Signs 1001 in against the shared stub server and types a name into the account screen's search.
 * It waits for the one match, picks it and completes, then reads 1001's saved contacts back from
 * the mail database. 李四 must be stored there as 1002.
 */
package com.lorvilix.fdmail.mailaccount;

import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lorvilix.fdmail.MailLogin;
import com.lorvilix.fdmail.entity.MailContact;
import com.lorvilix.fdmail.json.MailDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The mail account screen finds a person on the server and keeps him as a proxy account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailAccountActivityTest {

	@Test
	public void searchedPersonIsKeptAsAnAccount() throws Exception {
		MailLogin.zhangsan();
		final MailAccountActivity accounts = Robolectric.buildActivity(MailAccountActivity.class).setup().get();
		accounts.searchEdit.setText("李四");
		// waitFor polls up to 250 times with 20 ms sleeps, idling the main looper, so the search
		// reply has time to arrive.
		waitFor(() -> accounts.persons.size() == 1);
		accounts.popupList.performItemClick(null, 0, 0);
		accounts.onClickComplete(null);
		List<MailContact> kept = new MailDatabase(accounts).loadContacts("1001");
		assertEquals("1002", kept.get(0).getUser());
		assertEquals("李四", kept.get(0).getTitle());
	}
}
