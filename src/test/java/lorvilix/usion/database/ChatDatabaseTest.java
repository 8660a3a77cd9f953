package lorvilix.usion.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.GroupEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-user chat database as the roster, receipt and revoke paths use it. */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {

	private ChatDatabase db;

	@Before
	public void open() {
		Context context = RuntimeEnvironment.getApplication();
		db = new ChatDatabase(context, "u1@test.db");
	}

	@Test
	public void rosterIsStoredWithTheDefaultGroupAndPresence() {
		List<GroupEntity> groups = new ArrayList<GroupEntity>();
		groups.add(new GroupEntity("同事"));
		db.saveGroups(groups);
		FriendEntity friend = new FriendEntity();
		friend.setName("a");
		friend.setNickname("阿");
		friend.setGroup("同事");
		friend.setStatus("离线");
		List<FriendEntity> friends = new ArrayList<FriendEntity>();
		friends.add(friend);
		db.saveFriends(friends);

		assertEquals(java.util.Arrays.asList("同事"), db.getGroupNames());
		assertEquals(ChatUtils.toUserJid("a"), db.getFriendsInGroup("同事").get(0).getJid());
		assertEquals(0, db.getFriendStatus(ChatUtils.toUserJid("a")));
		db.executuFriendsStatus(ChatUtils.toUserJid("a"), 1, "阿");
		assertEquals(1, db.getFriendStatus(ChatUtils.toUserJid("a") + "/phone"));
		assertEquals(-1, db.getFriendStatus("nobody@x"));
	}

	@Test
	public void receiptMarksTheRowAndARevokedRowStaysRevoked() {
		Msg out = new Msg("u1@x", "hi", System.currentTimeMillis(), Msg.FROM_TYPE[1], Msg.MSG_TYPE[2], Msg.TYPE[0]);
		out.setMessageID("P1");
		out.setRowid(db.saveMessage(out, "peer"));

		Msg stored = db.getMessageByMessageId("P1");
		stored.setStatus(Msg.STATUS[4]);
		db.updateMessage(stored, "peer");
		assertEquals(Msg.STATUS[4], db.getMessageByMessageId("P1").getStatus());

		ContentValues revoke = new ContentValues();
		revoke.put("msg_status", Msg.STATUS[6]);
		revoke.put("msg", "你撤回了一个消息");
		db.updateMessageByMessageId("P1", revoke);
		stored.setStatus(Msg.STATUS[0]);
		db.updateMessage(stored, "peer");
		assertEquals(Msg.STATUS[6], db.getMessageByMessageId("P1").getStatus());
		assertEquals("你撤回了一个消息", db.getMessageByMessageId("P1").getMsg());
	}
}
