/*
 * Exercises mail search on the stub server by two routes. One is a keyword typed in the search
 * screen and submitted by the keyboard's search action. The other is the advanced search form,
 * reached from the drawer's search folder through the folder screen, whose begin time is changed
 * with the date-time picker dialog before its search opens a result screen. Both routes end by
 * waiting for the result list to hold exactly one mail and checking its subject.
 */
package com.lorvilix.fdmail.mailsearch;

import static com.lorvilix.fdmail.MailLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvilix.fdmail.MailLogin;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.fragment.MailFolderFragment;
import com.lorvilix.fdmail.mailfolder.MailFolderActivity;
import com.lorvilix.fdmail.mailfolder.items.FolderItem;
import com.lorvilix.fdmail.maillist.MailListActivity;
import com.lorvilix.fdmail.service.MailService;
import com.lorvilix.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Keyword search in the inbox, and the advanced search with its times from the date-time picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailSearchActivityTest {

	/** The screen's mail list once it shows count rows (the list fragment comes with the search). */
	static ListView rows(final android.app.Activity screen, final int count) throws Exception {
		// The list view is looked up on every poll because the list fragment may not be attached
		// yet, and a missing view or adapter counts as not ready rather than as a failure.
		waitFor(() -> {
			ListView rows = (ListView) screen.findViewById(R.id.listview);
			return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() == count;
		});
		return (ListView) screen.findViewById(R.id.listview);
	}

	@Test
	public void keywordAndAdvancedSearchFindTheirMails() throws Exception {
		MailLogin.zhangsan();
		Robolectric.buildService(MailService.class).create();
		MailListActivity inbox = Robolectric.buildActivity(MailListActivity.class).setup().get();
		inbox.onClickSearch(null);
		MailSearchActivity search = Robolectric
				.buildActivity(MailSearchActivity.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
		search.searchInput.setText("拜访");
		// Fires the editor's search action as the keyboard would, which is what starts the query
		// for the typed keyword.
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("客户拜访安排", ((MailEntity) rows(search, 1).getAdapter().getItem(0)).getSubject());

		// the drawer's advanced search folder, through the folder screen it opens
		ListView folders = (ListView) ((MailFolderFragment) inbox.getSupportFragmentManager()
				.findFragmentById(R.id.menu_frame)).getView().findViewById(R.id.listview);
		// Steps past drawer rows that are not FolderItem, and past folders of other types, until
		// it reaches the folder whose type is "search". That index is then used as both the
		// position and the id of the click.
		int at = 0;
		while (!(folders.getAdapter().getItem(at) instanceof FolderItem)
				|| !"search".equals(((FolderItem) folders.getAdapter().getItem(at)).getEntity().getType())) {
			at++;
		}
		folders.performItemClick(null, at, at);
		// The drawer click starts the folder screen, which then starts the advanced form, so two
		// started intents are followed in turn.
		MailFolderActivity drawer = Robolectric
				.buildActivity(MailFolderActivity.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
		Intent form = shadowOf(drawer).getNextStartedActivity();
		assertEquals(MailAdvancedSearchActivity.class.getName(), form.getComponent().getClassName());
		MailAdvancedSearchActivity advanced = Robolectric.buildActivity(MailAdvancedSearchActivity.class, form).setup().get();
		EditText begin = (EditText) advanced.findViewById(R.id.mailAdvancedSearchBeginTime);
		EditText end = (EditText) advanced.findViewById(R.id.mailAdvancedSearchEndTime);
		assertTrue(advanced.findViewById(R.id.mailAdvancedSearchSubject).getGlobalVisibleRect(new Rect()));
		begin.setText("2026-12-01 00:00:00");
		end.setText("2026-12-31 23:59:59");
		// The day wheel counts from the 1st at index 0, so index 14 is the 15th. The month and
		// time come from the field's text, so only the day changes and the time stays at midnight.
		begin.performClick(); // the picker opens at the field's time; the 15th is picked
		((WheelView) ShadowDialog.getLatestDialog().findViewById(com.lorvilix.R.id.day)).setCurrentItem(14);
		ShadowDialog.getLatestDialog().findViewById(com.lorvilix.R.id.btn_datetime_sure).performClick();
		assertEquals("2026-12-15 00:00:00", begin.getText().toString());
		advanced.onClickSearch(null);
		MailAdvancedSearchResultActivity result = Robolectric.buildActivity(MailAdvancedSearchResultActivity.class,
				shadowOf(advanced).getNextStartedActivity()).setup().get();
		assertEquals("周会纪要", ((MailEntity) rows(result, 1).getAdapter().getItem(0)).getSubject());
	}
}
