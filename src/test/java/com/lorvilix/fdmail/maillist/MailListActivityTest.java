/*
 * Drives the mail module end to end against the stub server. The folder screen launched with
 * isOpen forwards to the inbox list and finishes, and the list pages with a one-mail page size. A
 * confirmed delete moves a mail to the server's DELETED location and off the list, and picking a
 * saved contact in the drawer restarts the flow on that account's mailbox. Each screen is built
 * from the intent the previous one started, so the order of steps follows the app's own
 * navigation.
 */
package com.lorvilix.fdmail.maillist;

import static com.lorvilix.fdmail.MailLogin.mail;
import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvilix.fdmail.MailLogin;
import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailContact;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.fragment.MailFolderFragment;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.mailfolder.MailFolderActivity;
import com.lorvilix.fdmail.service.MailService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

/** The mail module opens the inbox list, which pages, deletes a mail and switches to a proxy's mailbox. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailListActivityTest {

	/**
	 * Builds the list screen through create, start and resume from the given intent, so the test
	 * can reopen it with the same intent later.
	 */
	static MailListActivity open(Intent intent) {
		return Robolectric.buildActivity(MailListActivity.class, intent).setup().get();
	}

	static ListView rows(MailListActivity list) {
		return (ListView) list.findViewById(R.id.listview);
	}

	@Test
	public void inboxOpensPagesAndSwitchesToAProxyMailbox() throws Exception {
		StubServer server = MailLogin.zhangsan();
		Robolectric.buildService(MailService.class).create();
		MailFolderActivity folder = Robolectric
				.buildActivity(MailFolderActivity.class, new Intent().putExtra("isOpen", true)).setup().get();
		Intent open = shadowOf(folder).getNextStartedActivity();
		assertEquals(MailListActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(folder.isFinishing());

		// With a page size of one, the first load shows a single row and loadMore has to fetch the
		// second.
		MyApplication.mailPageLimit = 1;
		MailListActivity list = open(open);
		final ListView rows = rows(list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		list.mailListFragment.loadMore();
		waitFor(() -> rows.getAdapter().getCount() == 2);
		assertEquals("客户拜访安排", ((MailEntity) rows.getAdapter().getItem(1)).getSubject());
		// both rows show: the list fills the screen below the title bar
		shadowOf(Looper.getMainLooper()).idle();
		// Child views count only the rows actually laid out, so two children means both rows fit
		// on screen, which the adapter count alone would not show.
		assertEquals(2, rows.getChildCount());
		// the read mail's 删除, confirmed, moves it to the recycle bin on the server and off the list
		ViewGroup ops = (ViewGroup) rows.getAdapter().getView(1, null, rows).findViewById(R.id.mail_operation_bar);
		// Child 1 of row 1's operation bar is its delete action, and the confirm dialog has to be
		// accepted before anything reaches the server.
		ops.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		waitFor(() -> "DELETED".equals(mail(server, "1001", "客户拜访安排").get("location").getAsString())
				&& rows.getAdapter().getCount() == 1);

		// 1002 (李四) is one of the accounts kept on the account screen; picking him in the drawer switches
		MailContact lisi = new MailContact();
		lisi.setUser("1002");
		lisi.setTitle("李四");
		new MailDatabase(list).saveContacts("1001", Arrays.asList(lisi));
		// The list is opened again so that its drawer reads the contact just saved as an account
		// to switch to, and that contact is row 0.
		list = open(open);
		MailFolderFragment drawer = (MailFolderFragment) list.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		ListView accounts = (ListView) drawer.getView().findViewById(R.id.gridview);
		accounts.performItemClick(null, 0, 0);
		// list is reassigned above, so the lambda needs this final copy.
		final MailListActivity before = list;
		waitFor(() -> before.isFinishing());
		Intent inbox = shadowOf(before).getNextStartedActivity();
		MailFolderActivity next = Robolectric.buildActivity(MailFolderActivity.class, inbox).setup().get();
		final ListView lisiRows = rows(open(shadowOf(next).getNextStartedActivity()));
		waitFor(() -> lisiRows.getAdapter() != null && lisiRows.getAdapter().getCount() == 1);
		assertEquals("版本发布", ((MailEntity) lisiRows.getAdapter().getItem(0)).getSubject());
	}
}
