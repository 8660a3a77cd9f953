/*
 * Robolectric tests drive the contacts tab, roster group screens, friend request notices, friend
 * search, profile and QR card screens, and reconnection after a network drop. Each test starts
 * from login(), which writes user 10001 into the "Wesion_M" preferences and opens that user's
 * ChatDatabase; tests that need the server switch user through ChatJobsTest.signIn and then open a
 * new database handle under the new jid. Screens are built with Robolectric, driven by clicks or
 * by listeners fetched through reflection, and checked with the polling await helper. Server state
 * is checked through a second client session from stubserver.AppSession, and logout() closes the
 * app's connection after each test.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import lorvilix.usion.R;
import lorvilix.usion.activity.mail.entity.MailPerson;
import lorvilix.usion.activity.muc.view.MyLetterListView;
import lorvilix.usion.activity.muc.view.RoomUserListener;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.GroupEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.liaoinstan.springview.widget.SpringView;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Contacts, friend notices, profile and QR card jobs on the real screens, logged in as 10001 (usernames are job numbers). */
@RunWith(RobolectricTestRunner.class)
public class ContactsProfileJobsTest {
	/**
	 * The Robolectric application; its preferences decide which user the app code acts as.
	 */
	Application app;
	/**
	 * Opened for user 10001 before any sign-in, so after ChatJobsTest.signIn it still points at
	 * that user's file and not the new user's.
	 */
	ChatDatabase db;

	@Before
	public void login() {
		app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the user name is stored before the database below is
		// named from ChatUtils.getUserJid.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "10001")
				.putString("NAME", "张三").commit();
		db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
	}

	@After
	public void logout() {
		// Runs even when a test fails, so the next test does not start on a connection left open
		// by this one.
		XmppConnection.closeConnection();
	}

	/**
	 * Builds a local roster row; every friend made here has the same status string, so tests
	 * differ only in name, nickname and group.
	 */
	private static FriendEntity friend(String name, String nick, String group) {
		FriendEntity f = new FriendEntity();
		f.setName(name);
		f.setNickname(nick);
		f.setGroup(group);
		f.setStatus("离线");
		return f;
	}

	@Test
	public void theContactsTabShowsRosterGroupsThenOneSectionPerLetter() throws Exception {
		List<FriendEntity> friends = new ArrayList<FriendEntity>();
		friends.add(friend("1002", "李四", "同事"));
		friends.add(friend("2001", "王五", "同事"));
		friends.add(friend("2002", "赵六", "朋友"));
		// The friends go into the local database only; the tab lists them from there.
		db.saveFriends(friends);
		List<GroupEntity> groups = new ArrayList<GroupEntity>();
		groups.add(new GroupEntity("同事"));
		groups.add(new GroupEntity("朋友"));
		db.saveGroups(groups);
		ContactFragment tab = tab();
		assertEquals(2, tab.headerGroupCount);
		// The adapter holds one group per saved roster group, then one per letter section; with
		// the two groups saved here and, say, three letters, it would report 5.
		assertEquals(tab.headerGroupCount + tab.letters.length, tab.contactAdapter.getGroupCount());
		// letterIndex must map each letter to a position for the index bar to jump to it.
		assertNotNull(tab.letterIndex.get(tab.letters[0]));
		// a letter picked on the index bar shows in the overlay, which hides again after a while
		Field picked = MyLetterListView.class.getDeclaredField("listener");
		// The index bar's listener is read by reflection so a letter can be delivered to the tab's
		// callback without a touch gesture.
		picked.setAccessible(true);
		((RoomUserListener) picked.get(tab.getView().findViewById(R.id.cons_letterlistview))).onUserSelected(tab.letters[0]);
		assertEquals(tab.letters[0], tab.hiddenView.getText().toString());
		assertEquals(View.VISIBLE, tab.hiddenView.getVisibility());
		// Moves the paused main looper clock forward two seconds so the delayed task that hides
		// the overlay runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.GONE, tab.hiddenView.getVisibility());
	}

	/** The contacts tab in a host screen, once its list is loaded. */
	static ContactFragment tab() throws Exception {
		// A bare support FragmentActivity hosts the tab, so the test depends on no app screen.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UsionApplication.isAlive = true; // as the app's own screens set it
		final ContactFragment tab = new ContactFragment();
		// commitNow attaches the fragment synchronously, so its view exists before the wait below
		// starts.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		// letters is used as the marker that loading has finished; until then the adapter and
		// index are not ready.
		await(() -> tab.letters != null);
		return tab;
	}

	/** Where the tab lists name, as { group, child }, or null. */
	static int[] find(ContactFragment tab, String name) {
		// Groups are scanned in adapter order, so a name that is in both a roster group and a
		// letter section is found in the roster group first, e.g. {0, 1} for the second friend of
		// the first group.
		for (int g = 0; g < tab.contactAdapter.getGroupCount(); g++) {
			for (int c = 0; c < tab.contactAdapter.getChildrenCount(g); c++) {
				if (name.equals(tab.contactAdapter.getFriend(g, c).getName())) {
					return new int[] {g, c};
				}
			}
		}
		return null;
	}

	@Test
	public void pullingTheContactsTabDownReloadsTheRosterIntoIt() throws Exception {
		// From here the signed-in user is 1005, whose server roster includes 2002.
		ChatJobsTest.signIn(app, "1005", "孙七");
		final ContactFragment tab = tab();
		// A new handle on user 1005's database removes 2002 from the local copy only; the server
		// roster still has it.
		new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db").deleteFriend("2002");
		// Relisting from the local database drops 2002 from the tab.
		tab.queryContacts();
		await(() -> find(tab, "2002") == null);
		Field listener = SpringView.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((SpringView.OnFreshListener) listener.get(tab.springView)).onRefresh();
		await(() -> find(tab, "2002") != null);
		// with the connection down (its dial failed), a roster change notice lists again what the
		// tab holds
		System.setProperty("usion.xmpp.port", "1");
		try {
			XmppConnection.closeConnection();
			final Field query = ContactFragment.class.getDeclaredField("contactsTask");
			query.setAccessible(true);
			// Holds the current listing task so the wait can tell that the broadcast started a new
			// one, since 2002 is already listed.
			final Object listed = query.get(tab);
			app.sendBroadcast(new Intent(XmppService.ACTION_CHAT_FRIEND_ADDED));
			await(() -> query.get(tab) != listed && find(tab, "2002") != null);
		} finally {
			// Runs even when the wait above fails.
			stubserver.AppSession.servers();
		}
	}

	@Test
	public void aFriendSwipedAwayAndConfirmedLeavesTheRosterAndTheTab() throws Exception {
		ChatJobsTest.signIn(app, "1005", "孙七");
		final ContactFragment tab = tab();
		// The roster sync after sign-in is asynchronous, so the friend may not be listed yet.
		await(() -> find(tab, "2001") != null);
		int[] at = find(tab, "2001");
		// Builds the row view directly, as the list has no laid-out child rows under Robolectric.
		ViewGroup row = (ViewGroup) tab.contactAdapter.getChildView(at[0], at[1], false, null, tab.contactList);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(() -> find(tab, "2001") == null);
		// Checks the app's own roster, then a second session of 1005 with resource "other", so the
		// removal is seen on the server and not only in the app.
		assertEquals(null, XmppService.roster.getEntry(ChatUtils.toUserJid("2001")));
		org.jivesoftware.smack.XMPPConnection fresh = stubserver.AppSession.client("1005", "other");
		assertEquals(null, fresh.getRoster().getEntry(ChatUtils.toUserJid("2001")));
		XmppConnection.disconnect(fresh);
	}

	@Test
	public void aFriendsRemarkIsEditedAndFromTheProfileTheyAreMovedIntoANewGroup() throws Exception {
		ChatJobsTest.signIn(app, "1005", "孙七");
		final String lisi = ChatUtils.toUserJid("1002");
		// Stores 1002 locally in a group, so the profile screen has a local friend record to work
		// from.
		new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db").saveFriends(Arrays.asList(friend("1002", "李四", "研发部")));
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)
				.putExtra("jid", lisi).putExtra("name", "1002").putExtra("nick", "李四")).setup().get();
		// On this screen back_button opens tipPopup, whose items are clicked next.
		profile.findViewById(R.id.back_button).performClick();
		profile.tipPopup.getContentView().findViewById(R.id.edit_remark_btn).performClick();
		Intent edit = shadowOf(profile).getNextStartedActivity();
		ContactEditGroupSaveActivity remark = Robolectric.buildActivity(ContactEditGroupSaveActivity.class, edit).setup().get();
		// The remark field opens filled with the friend's current nickname.
		assertEquals("李四", remark.nameInput.getText().toString());
		remark.nameInput.setText("小李");
		// This click commits the remark: the wait requires both the new roster name and the screen
		// finishing.
		remark.findViewById(R.id.cancel_button).performClick();
		await(() -> "小李".equals(XmppService.roster.getEntry(lisi).getName()) && remark.isFinishing());
		// Robolectric does not pass results between separately built activities, so the remark
		// screen's result is handed to the profile by hand.
		shadowOf(profile).receiveResult(edit, android.app.Activity.RESULT_OK, shadowOf(remark).getResultIntent());
		// The title reads remark, a slash, then the job number, here "小李/1002".
		assertTrue(((TextView) profile.findViewById(R.id.title)).getText().toString().startsWith("小李/"));
		profile.findViewById(R.id.move_group_button).performClick();
		MoveGroupActivity move = Robolectric
				.buildActivity(MoveGroupActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		// Typing a name not yet on the roster makes the move create that group.
		move.searchBox.setText("项目组");
		move.findViewById(R.id.submit).performClick();
		await(() -> XmppService.roster.getGroup("项目组") != null
				&& XmppService.roster.getGroup("项目组").getEntry(lisi) != null);
	}

	@Test
	public void theRemarkOfAFriendWithNoNicknameOpensEmpty() throws Exception {
		ChatJobsTest.signIn(app, "1005", "孙七");
		// a contact added without a nickname
		final String plain = ChatUtils.toUserJid("3001");
		// No name and no groups are given, so the entry has no nickname.
		XmppService.roster.createEntry(plain, null, null);
		// createEntry returns before the roster update arrives, so the test waits for the entry.
		await(() -> XmppService.roster.getEntry(plain) != null);
		try {
			ContactEditGroupSaveActivity remark = Robolectric.buildActivity(ContactEditGroupSaveActivity.class,
					new Intent(app, ContactEditGroupSaveActivity.class).putExtra("TYPE", "3").putExtra("jid", plain)).setup().get();
			assertEquals("", remark.nameInput.getText().toString());
		} finally {
			// Runs even if the assertion fails.
			XmppService.roster.removeEntry(XmppService.roster.getEntry(plain));
		}
	}

	@Test
	public void aRosterGroupIsMadeWithAFriendThenRenamedThenDeleted() throws Exception {
		ChatJobsTest.signIn(app, "1005", "孙七");
		final String lisi = ChatUtils.toUserJid("1002");
		final ChatDatabase mine = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		mine.saveFriends(Arrays.asList(friend("1002", "李四", "研发部")));
		ContactEditGroupActivity groups = Robolectric.buildActivity(ContactEditGroupActivity.class).setup().get();
		groups.findViewById(R.id.new_group_btn).performClick();
		NewGroupActivity made = Robolectric
				.buildActivity(NewGroupActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
		made.searchEditText.setText("测试组");
		// Adapter position 1 is friends[0]; position 0 is a row before the friends, as the i + 1
		// offset in a later test also shows.
		made.listView.getAdapter().getView(1, null, made.listView).findViewById(R.id.contactitem_infoview).performClick();
		made.findViewById(R.id.btn_ok).performClick();
		// Accepts the confirm dialog that creating the group shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(() -> XmppService.roster.getGroup("测试组") != null && XmppService.roster.getGroup("测试组").getEntry(lisi) != null);
		EditGroupSaveActivity edit = Robolectric.buildActivity(EditGroupSaveActivity.class,
				new Intent(app, EditGroupSaveActivity.class).putExtra("groupName", "测试组")).setup().get();
		((EditText) edit.findViewById(R.id.et_new_room_name)).setText("改名组");
		edit.findViewById(R.id.btn_save).performClick();
		// A rename is only complete when the new group exists, the old one is gone and the screen
		// has finished.
		await(() -> XmppService.roster.getGroup("改名组") != null && XmppService.roster.getGroup("测试组") == null
				&& edit.isFinishing());
		final EditGroupSaveActivity delete = Robolectric.buildActivity(EditGroupSaveActivity.class,
				new Intent(app, EditGroupSaveActivity.class).putExtra("groupName", "改名组")).setup().get();
		delete.findViewById(R.id.btn_delete_room).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Deleting must update the local group names, the server roster and close the screen.
		await(() -> !mine.getGroupNames().contains("改名组") && delete.isFinishing()
				&& XmppService.roster.getGroup("改名组") == null);
		// The friend leaves the deleted group but stays on the roster, so deleting a group removes
		// no friend.
		assertFalse(mine.getGroupsOfFriend("1002").contains("改名组"));
		assertTrue(XmppService.roster.contains(lisi));
	}

	@Test
	public void aNewGroupNamedAsOneOnTheRosterIsToldItExists() throws Exception {
		ChatJobsTest.signIn(app, "1005", "孙七");
		// Waits until the roster has synced the group, otherwise the duplicate name could not be
		// detected.
		await(() -> XmppService.roster.getGroup("研发部") != null);
		NewGroupActivity made = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
		made.searchEditText.setText("研发部");
		made.findViewById(R.id.btn_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The dialog message is read from the shadow's field by reflection; String.valueOf turns a
		// missing message into "null" instead of throwing.
		await(() -> "该分组已存在，请重新命名".equals(String.valueOf(ReflectionHelpers.<Object>getField(ShadowDialog.getLatestDialog(), "message"))));
	}

	@Test
	public void aGroupMadeWithTwoFriendsKeepsTheirOtherGroupsAndListsEachOnce() throws Exception {
		ChatJobsTest.signIn(app, "1005", "孙七");
		final ChatDatabase mine = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		// Both friends' department groups must be stored locally before the new group screen lists
		// them.
		await(() -> mine.getGroupsOfFriend("1001").contains("研发部") && mine.getGroupsOfFriend("2002").contains("市场部"));
		final NewGroupActivity made = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
		made.searchEditText.setText("年会筹备");
		// Adapter positions run one ahead of made.friends, so friend i is clicked at position i +
		// 1.
		for (int i = 0; i < made.friends.size(); i++) {
			if (Arrays.asList("1001", "2002").contains(made.friends.get(i).getName())) {
				made.listView.getAdapter().getView(i + 1, null, made.listView).findViewById(R.id.contactitem_infoview).performClick();
			}
		}
		made.findViewById(R.id.btn_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Waits for at least two members, then asserts exactly two, so a duplicated row fails the
		// test rather than hanging it.
		await(() -> made.isFinishing() && mine.getFriendsInGroup("年会筹备").size() >= 2);
		assertEquals(2, mine.getFriendsInGroup("年会筹备").size());
		// The new group name must be stored once even though two friends joined it.
		assertEquals(1, java.util.Collections.frequency(mine.getGroupNames(), "年会筹备"));
		// on the server both are in the new group and still in their department's
		org.jivesoftware.smack.XMPPConnection fresh = stubserver.AppSession.client("1005", "other");
		for (String[] friend : new String[][] {{"1001", "研发部"}, {"2002", "市场部"}}) {
			List<String> groups = new ArrayList<String>();
			// Each friend's server groups are read through a fresh session of 1005.
			for (org.jivesoftware.smack.RosterGroup group : fresh.getRoster().getEntry(ChatUtils.toUserJid(friend[0])).getGroups()) {
				groups.add(group.getName());
			}
			assertTrue(groups.containsAll(Arrays.asList(friend[1], "年会筹备")));
		}
		XmppConnection.disconnect(fresh);
	}

	@Test
	public void aFriendRequestShowsAsANewFriendNoticeOpenedFromTheConversations() throws Exception {
		// Signs in as the default user, whose jid is the target of the request below.
		ChatJobsTest.signIn(app);
		org.jivesoftware.smack.XMPPConnection zhao = stubserver.AppSession.client("2002", "other");
		// 赵六 drops 张三 from his friends, then asks to be his friend again
		zhao.getRoster().removeEntry(zhao.getRoster().getEntry(ChatUtils.getUserJid(app)));
		org.jivesoftware.smack.packet.Presence ask = new org.jivesoftware.smack.packet.Presence(
				org.jivesoftware.smack.packet.Presence.Type.subscribe);
		ask.setTo(ChatUtils.getUserJid(app));
		zhao.sendPacket(ask);
		final ChatDatabase mine = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		// Exactly one stored message has the receiver Msg.TYPE[4]; it is the friend notice.
		await(() -> mine.getMessagesByReceiver(Msg.TYPE[4]).size() == 1);
		XmppConnection.disconnect(zhao);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConversationFragment talks = main.conversationFragment;
		// Clicks the conversation row of the notice type; list positions are offset by the header
		// views.
		for (int i = 0; i < talks.conversations.size(); i++) {
			if (Msg.TYPE[4].equals(talks.conversations.get(i).get("type"))) {
				talks.swipeListView.performItemClick(null, i + talks.swipeListView.getHeaderViewsCount(), i);
			}
		}
		NewFriendActivity screen = Robolectric.buildActivity(NewFriendActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.newFriendList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("赵六", ((Msg) list.getAdapter().getItem(0)).getMsg());
		((ViewGroup) ((ViewGroup) list.getParent()).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void theQuickSearchFindsAPersonOnTheServerAndAddsThemAsAFriend() throws Exception {
		ChatJobsTest.signIn(app);
		final ChatDatabase mine = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		FriendSearchActivity search = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_dep_search)).setText("赵六");
		final ListView found = (ListView) search.findViewById(R.id.lv_search_results);
		// Results arrive asynchronously, so the adapter can be null until the search returns.
		await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		found.getAdapter().getView(0, null, found).findViewById(R.id.btn_add).performClick();
		// Adding stores the friend locally with the nickname the server reported.
		await(() -> mine.getFriend("2002") != null);
		assertEquals("赵六", mine.getFriend("2002").getNickname());
	}

	@Test
	public void theAdvancedSearchFormListsThePeopleItsFieldsMatch() throws Exception {
		ChatJobsTest.signIn(app);
		FriendSearchActivity quick = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
		// On this screen cancel_btn opens the advanced search form.
		quick.findViewById(R.id.cancel_btn).performClick();
		ContactAdvancedSearchActivity form = Robolectric
				.buildActivity(ContactAdvancedSearchActivity.class, shadowOf(quick).getNextStartedActivity()).setup().get();
		((EditText) form.findViewById(R.id.dept_id_edit)).setText("市场部");
		((EditText) form.findViewById(R.id.position_edit)).setText("主管");
		form.findViewById(R.id.search_button).performClick();
		final ContactAdvancedSearchResultActivity result = Robolectric.buildActivity(
				ContactAdvancedSearchResultActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		// The result screen's adapter is filled asynchronously; only user 2002 matches both
		// fields.
		await(() -> result.resultAdapter != null && result.resultAdapter.getCount() == 1);
		assertEquals("2002", ((MailPerson) result.resultAdapter.getItem(0)).getId());
	}

	@Test
	public void theProfileShowsTheCachedCardAndMyQrCardIsDrawn() {
		// No sign-in here: the profile JSON is cached under job number 1002, so the screen can
		// only fill from the cache.
		db.saveProfile("{\"name\":\"李四\",\"jobNumber\":\"1002\",\"department\":\"研发部\",\"place\":\"北京\"}", "1002");
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
				new Intent(app, ProfileActivity.class).putExtra("jid", ChatUtils.toUserJid("1002"))
						.putExtra("name", "1002").putExtra("nick", "李四")).setup().get();
		assertEquals("李四/1002", ((TextView) profile.findViewById(R.id.title)).getText().toString());
		QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class,
				new Intent(app, QRCodeActivity.class).putExtra("ftype", "0")
						.putExtra("id", ChatUtils.getUserJid(app))).setup().get();
		// Runs the QR drawing queued on the main looper before the image is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The cast fails unless the image view holds a BitmapDrawable.
		assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image_view)).getDrawable()).getBitmap());
	}

	@Test
	public void theProfileIsFetchedFromTheServerAndItsMenuOpensTheFullCard() throws Exception {
		ChatJobsTest.signIn(app, "1005", "孙七");
		final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
				new Intent(app, ProfileActivity.class).putExtra("jid", ChatUtils.toUserJid("1002"))
						.putExtra("name", "1002").putExtra("nick", "李四")).setup().get();
		// The department appears only once the server reply has been applied.
		await(() -> "研发部".equals(((TextView) profile.findViewById(R.id.department)).getText().toString()));
		// The fetched profile is also cached in the signed-in user's database.
		assertNotNull(new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db").getProfile("1002"));
		profile.findViewById(R.id.back_button).performClick();
		profile.tipPopup.getContentView().findViewById(R.id.more_profile_btn).performClick();
		MoreProfileActivity card = Robolectric
				.buildActivity(MoreProfileActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		assertEquals("经理", ((TextView) card.findViewById(R.id.headship)).getText().toString());
	}

	/**
	 * 王五 signs in on the login screen and opens the contacts tab; the network drops (the app's
	 * socket closes) and comes back. The app ends connected, and 李四's text is stored.
	 */
	@Test
	public void aNetworkDropWhileTheContactsTabIsShownEndsConnectedAndReceiving() throws Exception {
		// The connection must point at AppSession's server domain before the login screen dials.
		XmppConnection.SERVER_NAME = stubserver.AppSession.servers().domain();
		UsionApplication.pointAtSetting();
		app.getSharedPreferences("Wesion_M", 0).edit().putString("MAC", "02:00:00:00:00:01").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("2001");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.confirm).performClick();
		Intent home = LoginActivityTest.opened(app, MainActivity.class);
		// the service runs each start the app asks for, as the system does
		final ServiceController<XmppService> service = Robolectric.buildService(XmppService.class).create();
		// An array so the lambda can raise the start id, giving 1, 2, 3 and so on.
		final int[] starts = {0};
		final Callable<Boolean> started = () -> {
			// Drains every queued start request on each call; starts of other services are
			// dropped.
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
				if (XmppService.class.getName().equals(i.getComponent().getClassName())) {
					service.withIntent(i).startCommand(0, ++starts[0]);
				}
			}
			// Always true, so it can lead each await condition and pump service starts on every
			// poll.
			return true;
		};
		final String me = ChatUtils.getUserJid(app);
		// Sign-in is treated as done when the per-user preferences, named by the jid, hold
		// CAN_NOTIFY_OFFLINE.
		await(() -> started.call() && app.getSharedPreferences(me, Context.MODE_PRIVATE).getBoolean("CAN_NOTIFY_OFFLINE", false));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		((RadioButton) main.findViewById(R.id.contactfragment)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();

		// Kept so the wait can require a different connection object after the drop.
		final XMPPConnection first = XmppConnection.connection;
		// The reconnect must raise this count; earlier connected broadcasts are already counted.
		final int connected = connectedBroadcasts();
		Field socket = XMPPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(first)).close();
		// the network is back
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Reconnection counts only with a new, authenticated connection and a further connected
		// broadcast.
		await(() -> {
			XMPPConnection now = XmppConnection.connection;
			return started.call() && now != null && now != first && now.isAuthenticated() && connectedBroadcasts() > connected;
		});
		XMPPConnection lisi = stubserver.AppSession.client("1002", "other");
		Message text = new Message(me, Message.Type.chat);
		text.setBody("在吗");
		text.setRealFrom(ChatUtils.toUserJid("1002"));
		text.setMessageType(Msg.MSG_TYPE[2]);
		text.setFromname("李四");
		lisi.sendPacket(text);
		final ChatDatabase mine = new ChatDatabase(app, me + ".db");
		// Finding the message by its packet id shows the new connection receives and stores chats.
		await(() -> started.call() && mine.getMessageByMessageId(text.getPacketID()) != null);
		XmppConnection.disconnect(lisi);
		// Destroys the service controller built above, ending the test's service run.
		service.destroy();
	}

	/**
	 * Counts every connected broadcast recorded since the test began, so the count can only grow.
	 */
	int connectedBroadcasts() {
		int n = 0;
		// toArray returns a new array, so the loop reads a snapshot of the recorded broadcasts.
		for (Intent i : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
			n += XmppService.ACTION_CONNECTION_CONNECTED.equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}
}
