/*
 * Stores a chat client's local state in one SQLite database reached through a
 * MessageDatabaseHelper: one-to-one and room messages, the recent-conversation list, rooms and
 * their members, roster friends and groups, location tracks and track points, technique question
 * threads, exam answers and saved points of interest. Incoming messages go through saveMessage or
 * saveTechniqueMessage. These skip duplicates by messageID, pass the message to notifyNewMessage
 * for a sound, a vibration or a status-bar notification, insert the row, and then call
 * updateRecentEntry to rewrite the matching recent row and broadcast a refresh. Most methods fetch
 * a readable or writable handle into the shared database field before use, and many call other
 * methods here that overwrite that field. The context, media player and unread counters are
 * static, so every instance shares them.
 */
package lorvilix.usion.database;

import lorvilix.usion.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.activity.MailTaskListActivity;
import lorvilix.usion.activity.MainActivity;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.mail.entity.MailEntity;
import lorvilix.usion.activity.muc.MultiUserChatActivity;
import lorvilix.usion.activity.muc.packet.RoomInfo;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.activity.task.TaskEntity;
import lorvilix.usion.activity.techFAQ.TechRecentActivity;
import lorvilix.usion.activity.techFAQ.entity.QuaereEntity;
import lorvilix.usion.activity.track.entity.LocusDetailEntity;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.activity.track.entity.TempTrackLatlngEntity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.GroupEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.entity.NotifyEntity;
import lorvilix.usion.entity.RepostEntity;
import lorvilix.usion.exam.ExamEntity;
import lorvilix.usion.exam.JsonResponse;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.xmppmanager.FlowManager;
import lorvilix.usion.xmppmanager.XmppService;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.ixretro.util.PinyinConverter;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Mixes three kinds of work on one object: queries and writes on the helper's database, alert
 * logic that reads SharedPreferences and posts notifications, and broadcasts that tell list
 * screens to reload. Methods that change the recent table send the ConversationFragment update
 * broadcast themselves, so callers do not need to.
 */
public final class ChatDatabase
{
	/**
	 * Static so that a tone started for one message is still visible when the next message
	 * arrives; notifyNewMessage checks isPlaying and only releases and replaces a player that has
	 * finished.
	 */
	private static MediaPlayer mediaPlayer;

	/**
	 * Created in the constructor and passed this instance; every readable or writable handle used
	 * below comes from this helper.
	 */
	MessageDatabaseHelper dbHelper;

	/**
	 * Holds whichever handle was fetched last. Nested calls such as updateRecentEntry,
	 * getRecentNum or deleteRecent reassign it, so code that keeps using the field after such a
	 * call is using the handle that the called method left behind.
	 */
	private SQLiteDatabase database;

	/**
	 * Static and shared by all instances: the constructor and every getInstance call overwrite it,
	 * so the most recent caller's context is used for preferences, resources, notifications and
	 * broadcasts by every instance.
	 */
	private static Context context;

	private NotificationManager notificationManager;

	/**
	 * Created lazily by getInstance; only the first call's dbName chooses the database file, and
	 * later names are ignored.
	 */
	private static ChatDatabase instance = null;

	/**
	 * The database is not opened here; it opens on the first get*Database call made by a method.
	 * Building a second instance with new also overwrites the static context seen by the first
	 * one.
	 */
	public ChatDatabase(Context newContext, String dbName)
	{
		if (this.dbHelper == null)
			this.dbHelper = new MessageDatabaseHelper(this, newContext, dbName);
		context = newContext;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Picks the row with the highest _id, which is the most recently inserted row rather than the
	 * one with the latest date column; null when the conversation has no rows. The delete methods
	 * and updateRecentNum use it to rebuild the recent row.
	 */
	private Msg getLatestMessage(String receiver)
	{
		this.database = this.dbHelper.getReadableDatabase();
		Msg message = null;
		String[] whereArgs = new String[1];
		whereArgs[0] = receiver;
		Cursor cursor = this.database.query("message", null, "receiver=?", whereArgs, null, null,
				"_id desc");
		if (cursor.moveToFirst())
		{
			message = cursorToMsg(cursor);
		}
		cursor.close();
		return message;
	}

	/**
	 * An existing instance is returned unchanged apart from the static context, which is replaced
	 * on every call even when the instance already exists.
	 */
	public static ChatDatabase getInstance(Context context, String dbName)
	{
		if (instance == null)
			instance = new ChatDatabase(context, dbName);
		ChatDatabase.context = context;
		return instance;
	}

	/**
	 * Looks the stored status up by the message's rowid (_id), not by messageID; null when no row
	 * has that _id. The update methods below use the answer to decide whether the new status may
	 * overwrite the stored one.
	 */
	private String getMessageStatus(Msg msg)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String status = null;
		String[] whereArgs = new String[1];
		whereArgs[0] = String.valueOf(msg.getRowid());
		Cursor cursor = this.database.query("message", new String[] { "msg_status" }, "_id=?",
				whereArgs, null, null, null);
		if (cursor.moveToFirst())
		{
			 status = cursor.getString(cursor.getColumnIndex("msg_status"));
		}
		cursor.close();
		return status;
	}

	/**
	 * Turns each recent row into a map for list adapters. lastmsgtime is handed back already
	 * formatted by DateUtils.formatSmartDate, so callers get display text, not the stored long.
	 */
	private static List<Map<String, Object>> readRecentItems(Cursor cursor)
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		if (cursor.moveToFirst())
		{
			do
			{
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("jid", cursor.getString(cursor.getColumnIndex("jid")));
				row.put(
						"lastmsgtime",
						DateUtils.formatSmartDate(cursor
								.getLong(cursor.getColumnIndex("lastmsgtime"))));
				row.put("troopUin",
						cursor.getString(cursor.getColumnIndex("troopUin")));
				String msgText = cursor.getString(cursor.getColumnIndex("msg"));
				row.put("msg", msgText);
				String msgType = cursor.getString(cursor.getColumnIndex("type"));

				row.put("type", msgType);
				row.put("fromname",
						cursor.getString(cursor.getColumnIndex("fromname")));
				// Both branches store the same text again, so msg holds the raw stored preview for
				// every type.
				if (Msg.TYPE[2].equalsIgnoreCase(msgType))
				{
					 row.put("msg",msgText);
				}else if (Msg.TYPE[3].equalsIgnoreCase(msgType))
				{
					 row.put("msg",msgText);
				}

				row.put("uin",cursor.getString(cursor.getColumnIndex("uin")));
				row.put("top",cursor.getInt(cursor.getColumnIndex("top")));
				row.put("num",cursor.getInt(cursor.getColumnIndex("num")));
				list.add(row);
			} while (cursor.moveToNext());
			// The cursor is closed here only when it had at least one row; the callers close it
			// again after the call in either case.
			if (cursor != null)
				cursor.close();
		}

		return list;
	}

	/**
	 * In SQL LIKE an underscore matches any single character, so the pattern accepts any name that
	 * starts with chat followed by at least one more character, not only names with a literal
	 * underscore. Names come back sorted alphabetically.
	 */
	public static List<String> getChatTableNames(SQLiteDatabase database) {
		List<String> tableNames = new ArrayList<>();
		String selection = "SELECT name FROM sqlite_master WHERE type='table' and name like 'chat_%' ORDER BY name";
		Cursor cursor = database.rawQuery(selection, null);

		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex("name");

			do {
				String tableName = cursor.getString(columnIndex);
				tableNames.add(tableName);
			} while (cursor.moveToNext());

		}

		cursor.close();
		return tableNames;
	}

	/**
	 * Distinct sender JIDs seen since the last reset; showNotification switches to a summary
	 * notification once this holds more than one entry. Room senders carry the member resource, so
	 * two members of one room count as two senders.
	 */
	private static List<String> notifiedSenders = new ArrayList<String>();
	/**
	 * Count of notifications raised since the last reset; it goes up once per showNotification
	 * call and feeds every title and the content info.
	 */
	private static int unreadCount = 0;

	/**
	 * Clears both counters together so that the next notification starts again at one message from
	 * one sender.
	 */
	public static void resetUnreadCount()
	{
		unreadCount = 0;
		notifiedSenders.clear();
	}

	/**
	 * 向会话列表插入一条记录
	 */
	static void insertRecent(SQLiteDatabase database, String jid, long lastMsgTime, String msg, String uin,
			int top, String type)
	{
		// Takes the handle as an argument, so it works on any open database, not only this
		// instance's field. num and fromname are not set, so the new row gets the column defaults
		// for them.
		ContentValues values = new ContentValues();
		values.put("jid", jid);
		values.put("lastmsgtime", Long.valueOf(lastMsgTime));
		values.put("msg", msg);
		values.put("uin", uin);
		values.put("top", Integer.valueOf(top));
		values.put("type", type);
		database.insert("recent", null, values);
	}

	/**
	 * 为所有 chat_ 开头的表增加 messageID 列
	 */
	static void addMessageIdColumns(SQLiteDatabase database)
	{
		// SQLite rejects ADD COLUMN for a column that already exists, so execSQL throws if this
		// runs a second time on a table that already has messageID; it must run once per schema
		// change.
		List<String> tableNames = getChatTableNames(database);
		for (int i = 0; i < tableNames.size(); i++)
		{
			database.execSQL("ALTER TABLE " + tableNames.get(i) + " ADD COLUMN messageID TEXT");
		}
	}

	/**
	 * playSound turns on the default sound and vibrate the default vibration; lights are
	 * always on. Every call replaces the single notification with id 0 and carries the running
	 * counts.
	 */
	private void showNotification(boolean playSound, boolean vibrate, Msg message)
	{
		Intent intent;

		// Sets the application-wide flags first, so code that reads them sees the pending
		// notification even if building it fails further down.
		UsionApplication.hasNewNotification = true;
		UsionApplication.notificationCleared = false;
		// Grows with every call until resetUnreadCount; for example, the third message since a
		// reset produces a title ending in (3条新消息).
		unreadCount = 1 + unreadCount;
		if (!notifiedSenders.contains(message.getSender()))
			notifiedSenders.add(message.getSender());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);// 点击后消失
		builder.setSmallIcon(R.drawable.notify_small_icon);
		String contentTitle = "";
		String contentText;
		String ticker;

		// Mail messages carry mail JSON in the body; parseMail turns it into a MailEntity whose
		// title becomes the text, for example noticeTitle：title with the title noticeTitle(2条新邮件)
		// on the second mail.
		if ("personalMail".equalsIgnoreCase(message.getMsgType()))
		{
			MailEntity mailEntity = parseMail(message.getMsg());
			String noticeTitle = context.getResources().getString(R.string.mail_notice_title);
			contentText = mailEntity.getMailTitle();
			ticker = noticeTitle + "：" + contentText;
			contentTitle = noticeTitle + "(" + unreadCount + "条新邮件)";

			intent = new Intent(context, MailTaskListActivity.class);
			intent.putExtra("type", message.getMsgType());

			builder.setLargeIcon(BitmapFactory
					.decodeResource(context.getResources(), R.drawable.mail_notice_icon));

		} else if (Msg.MSG_TYPE[8].equalsIgnoreCase(message.getMsgType()))
		{
//			任务的通知栏显示
			TaskEntity taskEntity = parseTask(message.getMsg());
			String noticeTitle = context.getResources().getString(R.string.task_notify_name);
			contentText = taskEntity.getCaption();
			ticker = noticeTitle + "：" + contentText;
			contentTitle = noticeTitle + "(" + unreadCount + "条新任务)";

			intent = new Intent(context, MailTaskListActivity.class);
			intent.putExtra("type", message.getMsgType());

			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.notify_task_icon));
		}else if (Msg.TYPE[5].equals(message.getType()))
		{
//            群消息的通知栏显示
			String roomJid = ChatUtils.stripResource(message.getSender());
			String roomName = getRoomName(roomJid);

			contentText = message.getMsg();
			ticker = roomName + "-" + ChatUtils.getResourcePart(message.getSender()) + ":" + contentText;
			contentTitle = roomName + "-" + ChatUtils.getResourcePart(message.getSender()) + "(" + unreadCount
					+ "条新消息)";

			intent = new Intent(context, MultiUserChatActivity.class);
			intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, roomJid);

			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.new_friend_icon));

		}else if (Msg.TYPE[7].equals(message.getType()))
		{
//            问题咨询解答的通知栏显示
			message.getMessageXml();
			// contactType decides below which technique list opens; values other than 100 and 101
			// fall back to MainActivity.
			String contactType = message.getContactType();

			String username = "";
			String fromname = "";
			try
			{
				username=message.getFromName();
				fromname=ChatUtils.getUsernameFromJid(message.getRealFrom());

			}catch (Exception e)
			{
				e.printStackTrace();
			}
			// Builds the prefix as fromName/username:, for example x/y: when getFromName returns x
			// and the real sender's username is y. If either lookup throws, the empty default
			// stays in its place.
			fromname=username+"/"+fromname+":";
			String msg = fromname;
			// Media messages show a bracketed placeholder after the prefix instead of the body;
			// any other type shows the prefix followed by the body.
			if(Msg.MSG_TYPE[1].equalsIgnoreCase(message.getMsgType()))
			{
				 contentText = msg+"[图片]";
				 ticker = msg+"[图片]";
			}else if(Msg.MSG_TYPE[0].equalsIgnoreCase(message.getMsgType()))
			{
				 contentText = msg+"[语音]";
				 ticker = msg+"[语音]";
			}else if(Msg.MSG_TYPE[3].equalsIgnoreCase(message.getMsgType()))
			{
				 contentText = msg+"[文件]";
				 ticker = msg+"[文件]";
			}else if(Msg.MSG_TYPE[4].equalsIgnoreCase(message.getMsgType()))
			{
				 contentText = msg+"[位置]";
				 ticker = msg+"[位置]";
			}else if(Msg.MSG_TYPE[5].equalsIgnoreCase(message.getMsgType()))
			{
				 contentText = msg+"[名片]";
				 ticker = msg+"[名片]";
			}else if(Msg.MSG_TYPE[9].equalsIgnoreCase(message.getMsgType()))
			{
				contentText = msg+"[通知]";
				ticker = msg+"[通知]";
			}else if(Msg.MSG_TYPE[10].equalsIgnoreCase(message.getMsgType()))
			{
				contentText = msg+"[微视频]";
				ticker = msg+"[微视频]";
			}else {
				contentText = msg+message.getMsg();
				ticker = msg+message.getMsg();
			}
			// The side that is opened is the opposite of the incoming contactType: 100 opens the
			// list with contactType 101 titled 问题咨询, and 101 opens it with contactType 100 titled
			// 问题解答.
			if ("100".equals(contactType)) {
				contentTitle = "问题咨询"+ "(" + unreadCount
						+ "条新消息)";
				intent = new Intent(context, TechRecentActivity.class);
				intent.putExtra("contactType",  "101");
				intent.putExtra("title", "问题咨询");
			}else if ("101".equals(contactType)){
				contentTitle = "问题解答"+ "(" + unreadCount
						+ "条新消息)";
				intent = new Intent(context, TechRecentActivity.class);
				intent.putExtra("contactType",  "100");
				intent.putExtra("title", "问题解答");
			}else {
				intent=new Intent(context,MainActivity.class);
			}


			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.technique_icon));


		} else
		{
//            单聊消息的通知栏显示
			//            公信的发件人是e0000001
			String sender = message.getSender();
			String username = ChatUtils.getUsernameFromJid(sender);
			String nick;
			// Messages from the sender e0000001 get the fixed nick 邮信团队 and always show the body
			// as text, without media placeholders.
			if (username.equals("e0000001"))
			{
				contentText = message.getMsg();
				nick = "邮信团队";
				ticker = nick + ":" + contentText;
				contentTitle = nick + "(" + unreadCount + "条新消息)";
			}else
			{
				nick = message.getRealFrom();
				contentText = message.getMsg();
				// Without a realfrom value the title and ticker use the username alone; with one
				// they read nick/username, for example x/y(1条新消息).
				if (nick == null)
				{
					if (Msg.MSG_TYPE[0].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[语音]";
						 ticker = username + ":" + "[语音]";
					}else if (Msg.MSG_TYPE[1].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[图片]";
						 ticker = username + ":" + "[图片]";
					}else if (Msg.MSG_TYPE[3].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[文件]";
						 ticker = username + ":" + "[文件]";
					}else if (Msg.MSG_TYPE[4].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[位置]";
						 ticker = username + ":" + "[位置]";
					}else if (Msg.MSG_TYPE[5].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[名片]";
						 ticker = username + ":" + "[名片]";
					}else if(Msg.MSG_TYPE[10].equals(message.getMsgType())) {
						contentText = "[微视频]";
						ticker = username + ":" + "[微视频]";
					}else {
						// Text messages keep contentText as the body set above, so only the ticker
						// needs building here.
						ticker = username + ":" + contentText;
					}
					contentTitle = username + "(" + unreadCount + "条新消息)";
				}
				else
				{
					if (Msg.MSG_TYPE[0].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[语音]";
						 ticker = nick + "/" + username + ":" + "[语音]";
					}else if (Msg.MSG_TYPE[1].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[图片]";
						 ticker = nick + "/" + username + ":" + "[图片]";
					}else if (Msg.MSG_TYPE[3].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[文件]";
						 ticker = nick + "/" + username + ":" + "[文件]";
					}else if (Msg.MSG_TYPE[4].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[位置]";
						 ticker = nick + "/" + username + ":" + "[位置]";
					}else if (Msg.MSG_TYPE[5].equalsIgnoreCase(message.getMsgType()))
					{
						 contentText = "[名片]";
						 ticker = nick + "/" + username + ":" + "[名片]";
					}else if(Msg.MSG_TYPE[10].equals(message.getMsgType())) {
						contentText = "[微视频]";
						ticker = nick + "/" + username + ":" + "[微视频]";
					}else{
						ticker = nick + "/" + username + ":" + contentText;
					}
					contentTitle = nick + "/" + username + "(" + unreadCount + "条新消息)";
				}
			}

			// The chat screen receives the full sender JID, its username and the nick, which is
			// null when realfrom was empty.
			intent = new Intent(context, ChatActivity.class);
			intent.putExtra("user", sender);
			intent.putExtra("name", username);
			intent.putExtra("nick", nick);
			// The large icon comes from XmppService.memoryCache under the key sender plus avatar
			// hash; a null hash makes the key end in the text null, and a cache miss falls back to
			// the default avatar drawable.
			String avatarHash = getAvatarHash(message.getSender());
			Bitmap bm=XmppService.memoryCache
					.get(message.getSender()+avatarHash);
			if (bm==null){
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.chat_default_avatar));
			}
			else{
				builder.setLargeIcon(bm);
			}
		}

		builder.setTicker(ticker);
		// With a single sender the notification is specific and reopens that conversation with
		// CLEAR_TOP. With several senders it becomes a summary that opens MainActivity, for
		// example 有2个联系人给你发过来5条新消息 after five messages from two people.
		if (notifiedSenders.size() == 1)
		{
			builder.setContentText(contentText);
			builder.setContentTitle(contentTitle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else
		{
			intent = new Intent(context, MainActivity.class);
			builder.setContentTitle(context.getResources().getString(2131099707));
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.chat_default_avatar));
			builder.setContentText("有" + notifiedSenders.size() + "个联系人给你发过来" + unreadCount
					+ "条新消息");
		}
		// Shows the running count in the content info area in both the single and the summary
		// form.
		builder.setContentInfo(String.valueOf(unreadCount));
		builder.setWhen(System.currentTimeMillis());
		// The request code is fixed at 1, so every notification this method posts reuses the same
		// PendingIntent slot.
		builder.setContentIntent(PendingIntent.getActivity(context, 1, intent, 0x8000000));
		Notification notification = builder.build();
		notification.flags |= 0x01;
		if (playSound)
			notification.defaults |= 0x01;
		if (vibrate)
			notification.defaults |= 0x02;
		notification.defaults |= 0x04;
		// Cancelling id 0 first and then posting with the same id keeps exactly one notification
		// from this class on screen.
		if (this.notificationManager != null)
			this.notificationManager.cancel(0);
		this.notificationManager.notify(0, notification);
	}

	/**
	 * Same lookup as getMessageStatus but on the technique table and keyed by messageID; null when
	 * no row matches.
	 */
	private String getTechniqueMessageStatus(String messageID)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String status = null;
		String[] whereArgs = new String[1];
        whereArgs[0] =  messageID;

        Cursor cursor = this.database.query(
                "techniquemessage", new String[]{"msg_status"},"messageID=?",
                whereArgs, null, null, null);
        if (cursor.moveToFirst()){
            status = cursor.getString(cursor.getColumnIndex("msg_status"));
        }
		cursor.close();
		return status;
	}

	/**
	 * Maps the four friend columns; the JID and sort key are not stored, and the readers rebuild
	 * them from name.
	 */
	private static ContentValues friendToValues(FriendEntity friendEntity)
	{
		ContentValues values = new ContentValues();
		values.put("name", friendEntity.getName());
		values.put("nickname", friendEntity.getNickname());
		values.put("status", friendEntity.getStatus());
		values.put("groupname", friendEntity.getGroup());
		return values;
	}

	/**
	 * Columns are read one by one inside the try. If a column is missing, getColumnIndex returns
	 * -1 and the getter throws, so the fields after it keep their defaults and a partly filled Msg
	 * is still returned.
	 */
	private static Msg cursorToMsg(Cursor cursor)
	{
		Msg msg = new Msg();

		try
		{
			msg.setSender(cursor.getString(cursor.getColumnIndex("sender")));
			msg.setReceiver(cursor.getString(cursor.getColumnIndex("receiver")));
			msg.setFrom(cursor.getString(cursor.getColumnIndex("from_type")));
			msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
			msg.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
			msg.setStatus(cursor.getString(cursor.getColumnIndex("msg_status")));
			msg.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			msg.setRecordTime(cursor.getString(cursor.getColumnIndex("recordTime")));
			msg.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			msg.setFileUUID(cursor.getString(cursor.getColumnIndex("fileuuid")));
			msg.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
			msg.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
			msg.setRowid(cursor.getLong(cursor.getColumnIndex("_id")));
			msg.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
			msg.setType(cursor.getString(cursor.getColumnIndex("type")));
			msg.setRealFrom(cursor.getString(cursor.getColumnIndex("realfrom")));
			msg.setMessageID(cursor.getString(cursor.getColumnIndex("messageID")));
			msg.setMessageXml(cursor.getString(cursor.getColumnIndex("message_xml")));
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return msg;
	}

	/**
	 * Stamps insertTime with the current time; saveTracks then replaces it with its own shared
	 * stamp, which its page-1 sweep compares against. deleted is stored from a Boolean and read
	 * back with getInt != 0.
	 */
	private static ContentValues trackToValues(MyTrackEntity track)
	{
		ContentValues values = new ContentValues();
		values.put("guid", track.getGuid());
		values.put("user", track.getUser());
		values.put("userName", track.getUserName());
		values.put("locusID", track.getLocusId());
		values.put("task", track.getTask());
		values.put("startTime", track.getStartTime());
		values.put("endTime", track.getEndTime());
		values.put("startLocation", track.getStartLocation());
		values.put("endLocation", track.getEndLocation());
		values.put("destinationName", track.getDestinationName());
		values.put("destinationAddress", track.getDestinationAddress());
		values.put("destinationLatitude",
				Double.valueOf(track.getDestinationLatitude()));
		values.put("destinationLongitude",
				Double.valueOf(track.getDestinationLongitude()));
		values.put("status", track.getStatus());
		values.put("consumTime", Integer.valueOf(track.getConsumTime()));
		values.put("pathLength", Integer.valueOf(track.getPathLength()));
		values.put("deleted", Boolean.valueOf(track.isDeleted()));
		values.put("insertTime", Long.valueOf(System.currentTimeMillis()));
		return values;
	}

	/**
	 * Reads every column that trackToValues writes except insertTime, which only the page-1 sweep
	 * in saveTracks uses.
	 */
	private static MyTrackEntity cursorToTrack(Cursor cursor)
	{
		MyTrackEntity myTrackEntity = new MyTrackEntity();
		myTrackEntity.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
		myTrackEntity.setUser(cursor.getString(cursor.getColumnIndex("user")));
		myTrackEntity.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		myTrackEntity.setLocusId(cursor.getString(cursor.getColumnIndex("locusID")));
		myTrackEntity.setTask(cursor.getString(cursor.getColumnIndex("task")));
		myTrackEntity.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
		myTrackEntity.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
		myTrackEntity.setStartLocation(cursor.getString(cursor
				.getColumnIndex("startLocation")));
		myTrackEntity.setEndLocation(cursor.getString(cursor.getColumnIndex("endLocation")));
		myTrackEntity.setDestinationName(cursor.getString(cursor
				.getColumnIndex("destinationName")));
		myTrackEntity.setDestinationAddress(cursor.getString(cursor
				.getColumnIndex("destinationAddress")));
		myTrackEntity.setDestinationLatitude(cursor.getDouble(cursor
				.getColumnIndex("destinationLatitude")));
		myTrackEntity.setDestinationLongitude(cursor.getDouble(cursor
				.getColumnIndex("destinationLongitude")));
		myTrackEntity.setStatus(cursor.getString(cursor.getColumnIndex("status")));
		myTrackEntity.setDeleted(cursor.getInt(cursor
				.getColumnIndex("deleted")) != 0);
		myTrackEntity.setConsumTime(cursor.getInt(cursor.getColumnIndex("consumTime")));
		myTrackEntity.setPathLength(cursor.getInt(cursor.getColumnIndex("pathLength")));
		return myTrackEntity;
	}

	/**
	 * Same as cursorToMsg plus the fromname column, which the techniquemessage rows hold;
	 * getTechniqueMessageByMessageId uses cursorToMsg instead, so fromname stays unset there.
	 */
	private static Msg cursorToTechniqueMsg(Cursor cursor)
	{
		Msg msg = new Msg();
		try
		{
			msg.setSender(cursor.getString(cursor.getColumnIndex("sender")));
			msg.setReceiver(cursor.getString(cursor.getColumnIndex("receiver")));
			msg.setFrom(cursor.getString(cursor.getColumnIndex("from_type")));
			msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
			msg.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
			msg.setStatus(cursor.getString(cursor.getColumnIndex("msg_status")));
			msg.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			msg.setRecordTime(cursor.getString(cursor.getColumnIndex("recordTime")));
			msg.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			msg.setFileUUID(cursor.getString(cursor.getColumnIndex("fileuuid")));
			msg.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
			msg.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
			msg.setRowid(cursor.getLong(cursor.getColumnIndex("_id")));
			msg.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
			msg.setType(cursor.getString(cursor.getColumnIndex("type")));
			msg.setRealFrom(cursor.getString(cursor.getColumnIndex("realfrom")));
			msg.setFromName(cursor.getString(cursor.getColumnIndex("fromname")));
			msg.setMessageID(cursor.getString(cursor.getColumnIndex("messageID")));
			msg.setMessageXml(cursor.getString(cursor.getColumnIndex("message_xml")));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Decides how an incoming message alerts the user. conversationKey names the conversation,
	 * compared with the open chat. Setting isRead here happens before saveMessage builds its row,
	 * so such messages are stored as read and do not raise the recent unread count.
	 */
	private void notifyNewMessage(Msg msg, String conversationKey)
	{
		Uri uri = null;
		// Two preference files are read: the one named Wesion_M holds the sound, vibration and
		// tone switches, and the file named after the user's JID holds one notify flag per room
		// under roomJid_notify, which defaults to on.
		SharedPreferences setting = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
		String roomJid = ChatUtils.stripResource(msg.getSender());
		String type = msg.getType();
		SharedPreferences msgSetting = context.getSharedPreferences(ChatUtils
				.getUserJid(context), 32768);

		boolean notify = msgSetting.getBoolean(roomJid + "_notify", true);

		boolean vibration = setting.getBoolean("ISVIBRATION", false);
		boolean volume = setting.getBoolean("ISVOLUME", true);
		boolean tone1 = setting.getBoolean("ISTONE1", true);
		boolean tone2 = setting.getBoolean("ISTONE2", false);
		boolean tone3 = setting.getBoolean("ISTONE3", false);
		// The tone checks run in order and do not stop at the first match, so a later true switch
		// replaces an earlier one: tone3 beats tone2, which beats tone1. With all three off, uri
		// stays null and the player setup below fails into its catch, so no sound plays.
		if (tone1)
		{
			uri = Uri.parse("android.resource://" + context.getPackageName()
					+ "/2131034117");
		}
		if (tone2)
		{
			uri = Uri.parse("android.resource://" + context.getPackageName()
					+ "/2131034113");
		}
		if (tone3)
		{
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		// Alerts only when the user is not already viewing this conversation, that is when
		// currentUser is null or differs from conversationKey.
		if ((UsionApplication.currentUser == null) || (!conversationKey.equals(UsionApplication.currentUser)))
		{
					// A room whose notify flag is off only marks the message read; this check runs
					// before any sound or notification, so muted rooms never alert.
					if (type.equals("groupchat")&& !notify)
					{
						 msg.setIsRead(1);

					}
						else if ((!volume) && (!vibration))
						{
							showNotification(volume, vibration, msg);
						}

					else if (UsionActivity.isForeground)
				{
					if (volume)
					{
						// A player that is still playing is kept and started again; only a
						// finished player is released and replaced with a new one.
						boolean playing = false;
						if (mediaPlayer != null){
							try
							{
								playing = mediaPlayer.isPlaying();
								if (!playing){
									mediaPlayer.release();
								}
							}catch (IllegalStateException e)
							{
								e.printStackTrace();
							}
						}
						if (!playing)
						 {
							 mediaPlayer = new MediaPlayer();

									 mediaPlayer.setAudioStreamType(1);
							 try
							{
								mediaPlayer.setDataSource(context, uri);

									// The current step of the system stream, an integer, is passed
									// as the gain for both channels.
									float logarithmicVolume = ((AudioManager) context
											.getSystemService(Context.AUDIO_SERVICE))
											.getStreamVolume(AudioManager.STREAM_SYSTEM);
									 mediaPlayer.setVolume(logarithmicVolume,
											 logarithmicVolume);
									 mediaPlayer.prepare();

							} catch (Exception e)
							 {
								e.printStackTrace();
								 // A failed setup, such as a null or unreadable uri, releases the
								 // player and clears the static field, so the start below is
								 // skipped.
								 mediaPlayer.release();
								 mediaPlayer = null;
							}
						 }
						if (mediaPlayer != null)
						{
							mediaPlayer.start();
						}
					}
					if (vibration)
					{
						Vibrator vibrator = (Vibrator) context
								.getSystemService(Context.VIBRATOR_SERVICE);
						// A fixed 200 ms pulse, independent of the sound choice.
						vibrator.vibrate(200L);
					}
				} else
				{
					// In the background the status-bar notification carries both the sound and the
					// vibration choices.
					showNotification(volume, vibration,
							msg);
				}

			}
		else
		{
			// The message belongs to the open conversation, so it is marked read and saveMessage
			// stores it without adding to the unread count.
			if ((UsionApplication.currentUser != null)
					&& (conversationKey.equals(UsionApplication.currentUser)))
			{
				msg.setIsRead(1);
			}
		}
	}

	/**
	 * Rewrites or creates the recent-list row keyed by uin and broadcasts the
	 * change. Returns false and changes nothing when the message is older than the row's
	 * lastmsgtime; an equal time still updates.
	 */
	private boolean updateRecentEntry(Msg msg, String uin)
	{
		// lastmsgtime stays 0 when no recent row exists for uin, so any message with a
		// non-negative date passes the age check and creates the row.
		this.database = this.dbHelper.getReadableDatabase();
		long mostRecentMessageTime = 0L;
		String[] uinArgs = new String[1];
        uinArgs[0] = uin;
		Cursor cursor = this.database.query("recent", null, "uin = ?", uinArgs, null,null, null);
        if (cursor.moveToFirst()){
            mostRecentMessageTime = cursor.getLong(cursor.getColumnIndex("lastmsgtime"));
        }
		cursor.close();
        // For example, with a stored lastmsgtime of 1000, a message dated 900 returns false and a
        // message dated 1000 or later rewrites the row.
        if (msg.getDate() < mostRecentMessageTime){
            return false;
        }else {
            ContentValues contentValues = new ContentValues();
            String jid = "";
            // The jid column is the sender for incoming messages and the jid built from
            // uin for outgoing ones, unless the type overrides it below.
            if (Msg.FROM_TYPE[0].equals(msg.getFrom()))
            {
                 jid = msg.getSender();
            }
            else
            {
                 jid = ChatUtils.toUserJid(uin);
            }

            // Mail, task and the TYPE[4] and TYPE[6] conversations use the type constant itself as
            // jid, so each of these kinds keeps a single recent row.
            if (Msg.TYPE[2].equals(msg.getType()))
            {
                  jid = Msg.TYPE[2];
            }else if (Msg.TYPE[3].equals(msg.getType()))
            {
                  jid = Msg.TYPE[3];
            }else if (Msg.TYPE[4].equals(msg.getType())) {
                jid = Msg.TYPE[4];
            }else if (Msg.TYPE[5].equalsIgnoreCase(msg.getType())) {
                // A room jid loses its resource and then everything from the first dot, for
                // example room1.conference.host/nick becomes room1. The rooms row with that
                // group_jid gets the same lastmsgtime.
                jid = ChatUtils.stripResource(msg.getSender());
                if (jid.contains("."))
                {
                    jid = jid.split("\\.")[0];
                }
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("lastmsgtime",Long.valueOf(msg.getDate()));
                updateRooms(contentValues1,jid);
            }else if (Msg.TYPE[6].equalsIgnoreCase(msg.getType())) {
                jid = Msg.TYPE[6];
            }else if (Msg.TYPE[7].equalsIgnoreCase(msg.getType())) {
                jid = uin;
            }
            contentValues.put("jid",jid);
            contentValues.put("lastmsgtime",Long.valueOf(msg.getDate()));

            // The preview stored in msg depends on the message kind: media shows a bracketed
            // placeholder, a call shows [通话] followed by the body, and a mail inside a chat shows
            // the mail title, or empty text when the body is null.
            if (Msg.TYPE[0].equalsIgnoreCase(msg.getType()))//单聊
            {
                if (Msg.MSG_TYPE[1].equalsIgnoreCase(msg.getMsgType()))
                {
                    contentValues.put("msg","[图片]");
                }else if (Msg.MSG_TYPE[0].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg","[语音]");
                }else if (Msg.MSG_TYPE[3].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg","[文件]");
                }else if (Msg.MSG_TYPE[4].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg","[位置]");
                }else if (Msg.MSG_TYPE[5].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg","[名片]");
                }else if (Msg.MSG_TYPE[7].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg","[通话]"+msg.getMsg());
                }else if (Msg.MSG_TYPE[6].equalsIgnoreCase(msg.getMsgType())){
                    if (msg.getMsg()!=null){
                        MailEntity mailEntity = parseMail(msg.getMsg());
                        contentValues.put("msg",mailEntity.getMailTitle());
                    }else {
                        contentValues.put("msg","");
                    }
                }else if (Msg.MSG_TYPE[10].equalsIgnoreCase(msg.getMsgType()))
                {
                    contentValues.put("msg","[微视频]");
                }else {
                    // A null body puts no msg value, so an update keeps the old preview and an
                    // insert gets the column default; an empty or other body is stored as it is.
                    if (msg.getMsg()!=null){
                        if (!msg.getMsg().equals("")){
                            contentValues.put("msg",msg.getMsg());
                        }else {
                            contentValues.put("msg",msg.getMsg());
                        }
                    }
                }
            }else if (Msg.TYPE[1].equalsIgnoreCase(msg.getType())) {//系统通知
                contentValues.put("msg",msg.getMsg());
                // Notices of MSG_TYPE[9] carry NotifyEntity JSON; the parsed title replaces the
                // raw JSON set on the line above.
                if (Msg.MSG_TYPE[9].equalsIgnoreCase(msg.getMsgType())) {
                    NotifyEntity notice =new Gson().fromJson(msg.getMsg(), new NotifyEntityTypeToken(this).getType());
                    contentValues.put("msg", notice.getTitle());
                }
            }else if (Msg.TYPE[2].equalsIgnoreCase(msg.getType())) {//邮信邮件
                MailEntity mailEntity = parseMail(msg.getMsg());
                contentValues.put("msg", mailEntity.getMailTitle());
            }else if (Msg.TYPE[3].equalsIgnoreCase(msg.getType())) {//工作流任务
                TaskEntity taskEntity =  parseTask(msg.getMsg());
                contentValues.put("msg", taskEntity.getCaption());
            }else if (Msg.TYPE[4].equalsIgnoreCase(msg.getType())) {
                // TYPE[4] rows show the body followed directly by the status text with no
                // separator; TYPE[6] rows show only the status.
                contentValues.put("msg", msg.getMsg()+msg.getStatus());
            }else if (Msg.TYPE[6].equalsIgnoreCase(msg.getType())) {
                contentValues.put("msg", msg.getStatus());
            }else if (Msg.TYPE[5].equalsIgnoreCase(msg.getType())) {//群聊
                String sender = "";
                sender = msg.getSender();
                // senderName is everything after the first slash, for example room@host/nick gives
                // nick, so previews read nick: [图片]. A sender without a slash is used whole.
                CharSequence senderName = sender;
                if(sender.contains("/")){
                    senderName = sender.subSequence(sender.indexOf("/")+1, sender.length());
                }
                if (Msg.MSG_TYPE[1].equalsIgnoreCase(msg.getMsgType()))
                {
                    contentValues.put("msg",senderName+": "+"[图片]");
                }else if (Msg.MSG_TYPE[0].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg",senderName+": "+"[语音]");
                }else if (Msg.MSG_TYPE[3].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg",senderName+": "+"[文件]");
                }else if (Msg.MSG_TYPE[4].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg",senderName+": "+"[位置]");
                }else if (Msg.MSG_TYPE[5].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg",senderName+": "+"[名片]");
                }else if (Msg.MSG_TYPE[7].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg",senderName+": "+"[通话]"+msg.getMsg());
                }else if (Msg.MSG_TYPE[6].equalsIgnoreCase(msg.getMsgType())){
                    if (msg.getMsg()!=null){
                        MailEntity mailEntity = parseMail(msg.getMsg());
                        contentValues.put("msg",mailEntity.getMailTitle());
                    }else {
                        contentValues.put("msg","");
                    }
                }else if (Msg.MSG_TYPE[9].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg",msg.getMsg());
                }else if (Msg.MSG_TYPE[10].equalsIgnoreCase(msg.getMsgType())){
                    contentValues.put("msg",senderName+": "+"[微视频]");
                }else {
                    if (msg.getMsg()!=null){
                        if (!msg.getMsg().equals("")){
                            contentValues.put("msg",senderName+": "+msg.getMsg());
                        }else {
                            contentValues.put("msg",senderName+": " +msg.getMsg());
                        }
                    }
                }
            }else if (Msg.TYPE[7].equalsIgnoreCase(msg.getType()))
            {
                // Technique rows show the question name, or [通知] when the message carries none.
                if (msg.getQuaereName()==null){
                    contentValues.put("msg", "[通知]");
                }else {
                    contentValues.put("msg", msg.getQuaereName());
                }

            }
            // Mail and task rows are always stored with top 2, which getRecentList lists first and
            // deleteNonTopRecents keeps. Every other row takes jid_top from the user's
            // preferences, defaulting to 0, so a pin kept only in the table is replaced by the
            // preference on the next message.
            int top = 0;
            if (!Msg.TYPE[2].equalsIgnoreCase(msg.getType())&&!Msg.TYPE[3].equalsIgnoreCase(msg.getType())) {
                SharedPreferences recentSp = context.getSharedPreferences(
                        ChatUtils.getUserJid(context), 32768);
                top = recentSp.getInt(
                        jid + "_top", 0);
            }else
            {
                top = 2;

            }
            contentValues.put("top", top);
            contentValues.put("type", msg.getType());
            // Technique rows store uin in the type column instead of the message type.
            if(Msg.TYPE[7].equalsIgnoreCase(msg.getType())){
                contentValues.put("type",uin);
            }
            // Starts from the row's current count, or 0 when there is no row: a row showing 3
            // unread becomes 4 for an unread message and stays 3 for one that notifyNewMessage
            // marked read.
            int num = getRecentNum(uin);
            if (msg.isRead() == 0)
            {
                num++;
            }

            contentValues.put("num", Integer.valueOf(num));
            database = this.dbHelper.getReadableDatabase();
            String[] queryArgs = new String[1];
            queryArgs[0] = uin;
            // Existence is checked again just before writing: an existing row keyed by uin is
            // updated, otherwise a new row gets uin and fromname, so fromname is set once at
            // creation and later messages do not change it.
            Cursor recentCursor = this.database.query("recent", null, "uin = ?", queryArgs, null,null, null);
            boolean hasColumn = recentCursor.moveToFirst();
            recentCursor.close();
            if (hasColumn){
                this.database = this.dbHelper.getWritableDatabase();
                String[] updateArgs = new String[1];
                updateArgs[0] = uin;
                this.database.update("recent",contentValues,"uin=?",updateArgs);
            }else {
                contentValues.put("uin", uin);
                contentValues.put("fromname", msg.getRealFrom());
                this.database=this.dbHelper.getWritableDatabase();
                this.database.insert("recent", null, contentValues);
            }

            // Tells the conversation list to reload after both the update and the insert path; the
            // early return for older messages sends nothing.
            Intent recentIntent = new Intent(
                    "lorvilix.wesion.activity.ConversationFragment.update");
            context.sendBroadcast(recentIntent);
            return true;
        }
	}

	/**
	 * The size column is returned as text; null when the room is not stored or the query throws.
	 */
	public final String getRoomSize(String jid)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String rooms = null;
		String[] whereArgs = new String[1];
		whereArgs[0] = jid;
		try
		{
			Cursor cursor = this.database.query("rooms", new String[] { "size" },
					"group_jid=?", whereArgs, null, null, null);
			if (cursor.moveToFirst())
			{
				rooms = cursor.getString(cursor.getColumnIndex("size"));
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return rooms;
	}

	/**
	 * Returns 0 both for a room that is not stored and for a failed query.
	 */
	public final int getRoomUserCount(String roomJid)
	{
        int usercount = 0;
        this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = roomJid;
		try
		{
			 Cursor cursor = this.database.query("rooms",
					 new String[] { "usercount" }, "group_jid=?", whereArgs, null, null, null);
			if (cursor.moveToFirst())
			{
				usercount = cursor.getInt(cursor.getColumnIndex("usercount"));
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return usercount;
	}

	/**
	 * Only the text 1 counts as creator; saveRoom and saveRoomWithCount insert rows with
	 * is_creator 2, so those rows read false until the column is changed.
	 */
	public final synchronized boolean isRoomCreator(String roomJid)
	{
		Cursor cursor = null;
        String creator = null;
        this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = roomJid;
		try
		{
			cursor = this.database.query("rooms", null, "group_jid=?", whereArgs, null, null, null);
			if (cursor.moveToFirst())
			{
				creator = cursor.getString(cursor.getColumnIndex("is_creator"));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return "1".equals(creator);
	}

	/**
	 * Messages are keyed by the username part of the room JID, while rooms, room members and the
	 * recent row are keyed by the full JID; all four are removed, in that order.
	 */
	public final void deleteRoom(String roomJid)
	{
		this.database = this.dbHelper.getWritableDatabase();
		String[] receiverArgs = new String[1];
		receiverArgs[0] = ChatUtils.getUsernameFromJid(roomJid);
		this.database.delete("message", "receiver=?", receiverArgs);
		String[] roomArgs = new String[1];
		roomArgs[0] = roomJid;
		this.database.delete("rooms", "group_jid=?", roomArgs);
		deleteRoomUsers(roomJid);
		deleteRecent(roomJid);
	}

	public final List<RoomUsersIQ.User> getRoomUsers(String roomId)
	{
		this.database = this.dbHelper.getReadableDatabase();
        List<RoomUsersIQ.User> list = new ArrayList<RoomUsersIQ.User>();
		String[] whereArgs = new String[1];
		whereArgs[0] = roomId;
		// Members are sorted by affiliation text in descending order, as plain strings.
		Cursor cursor = this.database.query(
				"roomuser", null, "roomid=?", whereArgs,
				null, null, "affiliation desc");
		if ((cursor != null) && cursor.moveToFirst())
		{
			do
			{
				RoomUsersIQ.User user = new RoomUsersIQ.User();
				user.setJid(cursor.getString(cursor.getColumnIndex("jid")));
				user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				user.setAffiliation(cursor.getString(cursor.getColumnIndex("affiliation")));
				user.setRoomid(cursor.getString(cursor.getColumnIndex("roomid")));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				// saveRoomUser stores the Boolean as 1 or 0, so only a stored false reads as
				// offline; a NULL status counts as present.
				if ("0".equals(status)){
					user.setPresence(false);
				}else {
					user.setPresence(true);
				}
				list.add(user);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public final void deleteRoomUsers(String roomId)
	{
		this.database = this.dbHelper.getWritableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = roomId;
		this.database.delete("roomuser", "roomid=?", whereArgs);
	}

	/**
	 * Returns 0 when there is no recent row for uin; updateRecentEntry adds to this value.
	 */
	public final int getRecentNum(String uin)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = uin;
		Cursor cursor = this.database.query("recent", new String[] { "num" }, "uin=?",
				whereArgs, null, null, null);
		int i = 0;
		if ((cursor != null) && (cursor.moveToFirst()))
			i = cursor.getInt(cursor.getColumnIndex("num"));
		if (cursor != null)
			cursor.close();
		return i;
	}

	public final List<Msg> getPendingMessages(String receiver)
	{
		this.database = this.dbHelper.getReadableDatabase();
		// Picks image and micro-video messages of one conversation that either have from_type
		// FROM_TYPE[1] or have status STATUS[0]; the parentheses keep the or groups inside the
		// and.
		String conditions = "receiver=? and (msg_type=? or msg_type=?) and (from_type=? or msg_status=?)";
		String[] whereArgs = new String[5];
		whereArgs[0] = receiver;
		whereArgs[1] = Msg.MSG_TYPE[1];
		whereArgs[2] = Msg.MSG_TYPE[10];
		whereArgs[3] = Msg.FROM_TYPE[1];
		whereArgs[4] = Msg.STATUS[0];

        Cursor cursor = this.database.query(
              "message", null,conditions,
                whereArgs, null, null, null);
		List<Msg> list = new ArrayList<Msg>();
		if ((cursor != null) && (cursor.moveToFirst())){
			do
			{
				list.add(cursorToMsg(cursor));
			}
			while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * Same filter as getPendingMessages on the techniquemessage table; rows are mapped with
	 * cursorToTechniqueMsg, so fromname is filled in.
	 */
	public final List<Msg> getPendingTechniqueMessages(String receiver){
		this.database = this.dbHelper.getReadableDatabase();
		String conditions = "receiver=? and (msg_type=? or msg_type=?) and (from_type=? or msg_status=?)";
		String[] whereArgs = new String[5];
		whereArgs[0] = receiver;
		whereArgs[1] = Msg.MSG_TYPE[1];
		whereArgs[2] = Msg.MSG_TYPE[10];
		whereArgs[3] = Msg.FROM_TYPE[1];
		whereArgs[4] = Msg.STATUS[0];

		Cursor cursor = database.query("techniquemessage", null,
				conditions,whereArgs, null, null, null);
		List<Msg> msgList = new ArrayList<Msg>();
		if ((cursor != null) && (cursor.moveToFirst())){
			do {
				msgList.add(cursorToTechniqueMsg(cursor));
			} while(cursor.moveToNext());
        }
		return msgList;
	}

	/**
	 * Returns the filePath of the first matching row, or null when no message has this messageID.
	 */
	public final String getMessageFilePath(String messageID) {
		String filePath = null;
		this.database = this.dbHelper.getReadableDatabase();
		Cursor cursor = this.database.query("message", new String[] {"filePath"}, "messageID=?", new String[] {messageID}, null, null, null);

		if ((cursor != null) && (cursor.moveToFirst())){
			filePath = cursor.getString(cursor.getColumnIndex("filePath"));
		}

		return filePath;
	}

	/**
	 * startTime is compared as text, so newest-first order holds only while every start time uses
	 * the same sortable format.
	 */
	public final List<MyTrackEntity> getTracks(String user)
	{
		List<MyTrackEntity> tracks = new ArrayList<>();

		this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = user;

		Cursor cursor =
				this.database.query("track", null, "user=?", whereArgs, null, null,
				"startTime desc");
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			do
			{
				tracks.add(cursorToTrack(cursor));
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return tracks;
	}

	/**
	 * Returns the first track with this locus id, or null when there is none.
	 */
	public final MyTrackEntity getTrackByLocusId(String locusId)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = locusId;
		Cursor cursor = this.database.query("track", null, "locusID=?", whereArgs, null, null, null);
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			MyTrackEntity track = cursorToTrack(cursor);
			cursor.close();
			return track;
		}
		return null;
	}

	public final List<LocusDetailEntity> getTrackDetails(String locusID)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = locusID;
		Cursor cursor = this.database.query("trackdetail", null, "locusID=?",
				whereArgs, null, null, null);
		List<LocusDetailEntity> list = new ArrayList<>();
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			do
			{
				LocusDetailEntity detail = new LocusDetailEntity();
				String guid = cursor.getString(cursor.getColumnIndex("guid"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				String gpsTime = cursor.getString(cursor.getColumnIndex("gpsTime"));
				String isUpload = cursor.getString(cursor.getColumnIndex("isUpload"));
                String userId = cursor.getString(cursor.getColumnIndex("userID"));
				detail.setGuid(guid);
				detail.setLocusId(locusID);
				detail.setLongitude(longitude);
				detail.setLatitude(latitude);
				detail.setGpsTime(gpsTime);
                detail.setUserId(userId);
				// Accepts both 1 and true as uploaded: the shown writers store 1 (a Boolean
				// becomes 1 or 0, and saveLocusDetails binds 1L).
				detail.setUpload("1".equals(isUpload) || Boolean.parseBoolean(isUpload));
				list.add(detail);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return list;
	}

	public final LatLng getFirstTrackLatLng(String locusId)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = locusId;
		// Has no ORDER BY, so the first row is whichever row SQLite returns first for this query.
		Cursor cursor = this.database.query("trackdetail", null, "locusID=?", whereArgs, null, null, null);
		LatLng latLng = null;
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
			double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
			// Baidu's LatLng takes latitude first, so the column order is swapped on purpose when
			// building it.
			latLng = new LatLng(latitude, longitude);
		}
		return latLng;
	}

	public final LatLng getLatestTrackLatLng(String locusId)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = locusId;
		// gpsTime is sorted as text, so the newest point comes first only while all timestamps
		// share one sortable format.
		Cursor cursor = this.database.query("trackdetail", null, "locusID=?", whereArgs, null, null,
				"gpsTime desc");
		LatLng latLng = null;
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
			double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
			latLng = new LatLng(latitude, longitude);
		}
		return latLng;
	}

	public final List<TempTrackLatlngEntity> getUnuploadedTrackPoints(String locusId)
	{
		this.database = this.dbHelper.getReadableDatabase();
        List<TempTrackLatlngEntity> list = new ArrayList<>();
		String[] whereArgs = new String[2];
		whereArgs[0] = locusId;
		// Selects points of one locus whose isUpload equals 0.
		whereArgs[1] = "0";
		Cursor cursor = this.database.query("trackdetail", null, "locusID=? and isUpload=?",
				whereArgs, null, null, null);
       if((cursor != null) && (cursor.moveToFirst())){
            do {
                TempTrackLatlngEntity point = new TempTrackLatlngEntity();
                double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                String gpsTime = cursor.getString(cursor.getColumnIndex("gpsTime"));
                int consumtime = cursor.getInt(cursor.getColumnIndex("consumtime"));
                int pathlength = cursor.getInt(cursor.getColumnIndex("pathlength"));
                // The identification column is read but its value is not used.
                cursor.getString(cursor.getColumnIndex("identification"));
                point.setLocusId(locusId);
                point.setLongitude(longitude);
                point.setLatitude(latitude);
                point.setGpsTime(gpsTime);
                point.setConsumtime(consumtime);
                point.setPathlength(pathlength);
                list.add(point);
            }while (cursor.moveToNext());
        }
		cursor.close();
		return list;
	}

	public final List<TempTrackLatlngEntity> getUnuploadedTrackPointsLimited(String fLocusId)
	{
		this.database = this.dbHelper.getReadableDatabase();
		List<TempTrackLatlngEntity> list = new ArrayList<>();
		String[] whereArgs = new String[2];
		whereArgs[0] = fLocusId;
		whereArgs[1] = "0";
		Cursor cursor = this.database.query(
				"trackdetail", null, "locusID=? and isUpload=?",
				whereArgs, null, null, null, "0,100");
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			do
			{
				TempTrackLatlngEntity tempTrackLatlngEntity = new TempTrackLatlngEntity();
				double longitude= cursor.getDouble(cursor.getColumnIndex("longitude"));
				double latitude= cursor.getDouble(cursor.getColumnIndex("latitude"));
				String gpsTime= cursor.getString(cursor.getColumnIndex("gpsTime"));
				int consumtime= cursor.getInt(cursor.getColumnIndex("consumtime"));
				int pathlength= cursor.getInt(cursor.getColumnIndex("pathlength"));
				cursor.getString(cursor.getColumnIndex("identification"));
				tempTrackLatlngEntity.setLocusId(fLocusId);
				tempTrackLatlngEntity.setLongitude(longitude);
				tempTrackLatlngEntity.setLatitude(latitude);
				tempTrackLatlngEntity.setGpsTime(gpsTime);
				tempTrackLatlngEntity.setConsumtime(consumtime);
				tempTrackLatlngEntity.setPathlength(pathlength);
				list.add(tempTrackLatlngEntity);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public final void deleteTechniques(String listStatus)
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.delete("technique", "liststatus=?", new String[] { listStatus });
	}

	/**
	 * Marks every technique message of the contact read with a bound SQL update, then resets the
	 * recent badge keyed by the same id through updateRecentNum.
	 */
	public final void markTechniqueMessagesRead(String contactId){
		ContentValues values = new ContentValues();
		values.put("isRead", Integer.valueOf(1));
		this.database = this.dbHelper.getWritableDatabase();
		this.database.execSQL("update techniquemessage set isRead=1 where receiver=?",
				new Object[] { contactId });
		updateRecentNum(contactId, 0);
	}

	public final synchronized int getTechniqueMessageCount(String receiver)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = receiver;
		Cursor cursor = this.database.query("techniquemessage",
				null, "receiver=?", whereArgs,
				null, null, null);

		int i = 0;
		if (cursor != null)
			i = cursor.getCount();
		cursor.close();
		return i;
	}

	/**
	 * A null sessionId returns 0 without a query; saveTechniqueMessage adds to this value.
	 */
	public final int getTechRecentNum(String sessionId)
	{
		int recentNum = 0;
		if (sessionId != null)
		{
			this.database = this.dbHelper.getReadableDatabase();
			String[] whereArgs = new String[1];
			whereArgs[0] = sessionId;
			Cursor cursor = database.query("techrecent",
					new String[] { "num" }, "sessionId=?", whereArgs, null, null, null);
			if ((cursor != null) && (cursor.moveToFirst()))
			{
				recentNum = cursor.getInt(cursor.getColumnIndex("num"));
			}
			if (cursor != null)
				cursor.close();

		}
		return recentNum;
	}

	public final void clearTechRecentNum(String sessionId)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("num", Integer.valueOf(0));
		String[] whereArgs = new String[1];
		whereArgs[0] = sessionId;
		// Writes through the handle the database field already holds and fetches none of its own,
		// so an earlier call must have opened it.
		database.update("techrecent", contentValues, "sessionId=?", whereArgs);

		Intent intent = new Intent("lorvilix.usion.update.technique");
		context.sendBroadcast(intent);
	}

	/**
	 * Filters on the userType column by the titleName argument; rows come newest first, and time
	 * is formatted for display.
	 */
	public final List<Map<String, Object>> getTechRecentList( String titleName){
        List<Map<String, Object>> list = new ArrayList<>();
		this.database = this.dbHelper.getReadableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = titleName;
		Cursor cursor = this.database.query("techrecent",
				null, "userType=?", whereArgs, null,
				null, "time desc");
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			do
			{
				Map<String, Object> row =  new HashMap<>();
				row.put("sessionId",
						cursor.getString(cursor.getColumnIndex("sessionId")));
				row.put("quaereId",
						cursor.getString(cursor.getColumnIndex("quaereId")));
				row.put("msg",cursor.getString(cursor.getColumnIndex("msg")));
				row.put("title",
						cursor.getString(cursor.getColumnIndex("title")));
				row.put(
						"time",
						DateUtils.formatSmartDate(cursor
								.getLong(cursor.getColumnIndex("time"))));
				row.put("userType",
						cursor.getString(cursor.getColumnIndex("userType")));
				row.put("fromname",
						cursor.getString(cursor.getColumnIndex("fromname")));
				row.put("realfrom",
						cursor.getString(cursor.getColumnIndex("realfrom")));
				row.put("num",
						cursor.getInt(cursor.getColumnIndex("num")));

				list.add(row);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public final void clearTechRecent(String userType)
	{
		this.database = this.dbHelper.getWritableDatabase();
		String[] whereArgs = new String[1];
		whereArgs[0] = userType;
		database.delete("techrecent", "userType=?", whereArgs);
		String sessionId = "";
		// userType 100 resets the recent row of TECHNIQUE_TYPE[0], and any other value resets
		// TECHNIQUE_TYPE[1]; this matches how saveTechniqueMessage chooses the recent uin for
		// outgoing messages.
		if ("100".equals(userType))
		{
			sessionId = Msg.TECHNIQUE_TYPE[0];
		}else
			sessionId = Msg.TECHNIQUE_TYPE[1];
        ContentValues values = new ContentValues();
		values.put("msg", "[暂无消息]");
		updateRecent(sessionId, values);
	}

	/**
	 * Orders by date ascending, so the first row holds the smallest date; returns 0 when the
	 * receiver has no technique messages.
	 */
	public final long getLatestTechniqueDate(String receiver){
		this.database = this.dbHelper.getReadableDatabase();
		Cursor cursor = this.database.query(
				"techniquemessage", null,"receiver=?",
				new String[] { receiver }, null, null, "date");
		long date = 0L;
		if (cursor.moveToFirst())
			date = cursor.getLong(cursor.getColumnIndex("date"));
		cursor.close();
		return date;
	}

	public final int deleteMessageById(String receiver, long rowId)
	{
		// The row is fetched before the delete, because its messageID is needed afterwards to
		// remove the matching messageindex row.
		Msg deletedMsg = getMessageById(rowId);
		this.database = this.dbHelper.getWritableDatabase();

		int i = this.database.delete("message", "receiver=? and _id=?", new String[] { receiver,String.valueOf(rowId)});
		// Rebuilds the recent row from the newest remaining row, or deletes it when none is left.
		// updateRecentEntry ignores messages older than the row's lastmsgtime, so the preview
		// changes only when the remaining message is at least as recent.
		Msg msg = getLatestMessage(receiver);
		if (msg == null)
			deleteRecent(ChatUtils.toUserJid(receiver));
		else
			updateRecentEntry(msg, receiver);
		if ((deletedMsg != null) && (deletedMsg.getMessageID() != null))
			this.database.delete("messageindex", "receiver=? and messageid=?", new String[] { receiver,deletedMsg.getMessageID()});
		return i;
	}

	public final int deleteMessageByMessageId(String receiver, String messageID)
	{
		this.database = this.dbHelper.getWritableDatabase();
			// Same flow as deleteMessageById but keyed by messageID, so the index row can be
			// removed without reading the message first.
			int i = this.database.delete("message", "receiver=? and messageID=?", new String[] {receiver,messageID});
			Msg msg = getLatestMessage(receiver);
			if (msg == null)
			{
				deleteRecent(ChatUtils.toUserJid(receiver));
			}else
			{
				updateRecentEntry(msg, receiver);
			}
			this.database.delete("messageindex", "receiver=? and messageid=?", new String[] {receiver,messageID});

		return i;
	}

	public final synchronized long saveMessage(Msg msg, String receiver)
	{
		// A message with an id already stored for this receiver returns -1 and causes no alert, no
		// insert and no recent update; messages without an id are never checked.
		if (msg.getMessageID() != null)
		{
			String selection = msg.getMessageID();
			database = this.dbHelper.getReadableDatabase();

			Cursor cursor = this.database.query(
					"message", null, "receiver=? and messageID= ?",
					new String[] { receiver, selection }, null, null, null);

			boolean exists = cursor.moveToFirst();
			cursor.close();
			if (exists)
			{
				return -1L;
			}
		}
		long rowId;

		// Only incoming messages that are not call records alert. An offline message alerts only
		// while CAN_NOTIFY_OFFLINE is true and then sets it false, so a burst of 20 offline
		// messages yields one alert until the flag is set true again.
		if ((Msg.FROM_TYPE[0].equalsIgnoreCase(msg.getFrom()))&& (!Msg.MSG_TYPE[7].equalsIgnoreCase(msg.getMsgType()))){
			if (msg.isOffline())
			{
				SharedPreferences prefs = context
						.getSharedPreferences(ChatUtils.getUserJid(context), 32768);
				if (prefs.getBoolean("CAN_NOTIFY_OFFLINE", true))
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("CAN_NOTIFY_OFFLINE", false);
					editor.commit();
					notifyNewMessage(msg, receiver);
				}
			}else
			{
				notifyNewMessage(msg, receiver);
			}

		}

		ContentValues cv = new ContentValues();
		// When a postnum is present it is stored as the sender in place of the real sender.
		if (msg.getPostnum() != null)
		{
			cv.put("sender", msg.getPostnum());
		}else
		{
			cv.put("sender", msg.getSender());
		}
		cv.put("receiver", receiver);
		cv.put("from_type", msg.getFrom());
		// A missing message type is stored as MSG_TYPE[2].
		if (msg.getMsgType() == null)
		{
			cv.put("msg_type", Msg.MSG_TYPE[2]);
		}else
		{
			cv.put("msg_type", msg.getMsgType());
		}


		cv.put("msg", msg.getMsg());
		cv.put("msg_status", msg.getStatus());
		cv.put("date", Long.valueOf(msg.getDate()));
		cv.put("recordTime", msg.getRecordTime());
		cv.put("filePath", msg.getFilePath());
		cv.put("fileuuid", msg.getFileUUID());
		cv.put("fileUrl", msg.getFileUrl());
		cv.put("isRead", Integer.valueOf(msg.isRead()));
		cv.put("fileSize", Long.valueOf(msg.getFileSize()));
		cv.put("messageID", msg.getMessageID());
        // Any receiver starting with e0000001 turns the message into TYPE[1]. This changes the
        // caller's Msg too, so the recent preview below uses the notice rules.
        if(receiver.startsWith("e0000001")){
            msg.setType(Msg.TYPE[1]);
        }
		cv.put("type", msg.getType());
		cv.put("realfrom", msg.getRealFrom());
		cv.put("message_xml", msg.getMessageXml());
		this.database=this.dbHelper.getWritableDatabase();
		rowId = this.database.insert("message", null, cv);
		// Mail and task messages also get a messageindex row that maps the mail id or task flow id
		// to the messageID, which getMessageByIndex uses later.
		if (Msg.TYPE[2].equalsIgnoreCase(msg.getType()))//邮信邮件消息
		{
			cv.clear();
			cv.put("messageid", msg.getMessageID());
			cv.put("receiver", receiver);
			MailEntity mailEntity = parseMail(msg.getMsg());
			cv.put("indexid", mailEntity.getMailId());
			database.insert("messageindex", null, cv);

		}else if (Msg.TYPE[3].equalsIgnoreCase(msg.getType())) {//流程任务消息
			cv.clear();
			cv.put("messageid", msg.getMessageID());
			cv.put("receiver", receiver);
			TaskEntity taskEntity = parseTask(msg.getMsg());
			cv.put("indexid", taskEntity.getFlowid());
			database.insert("messageindex", null, cv);

		}

//		更新会话列表。
		updateRecentEntry(msg, receiver);
		return rowId;
	}

	/**
	 * Returns null when no row has this _id.
	 */
	public final Msg getMessageById(long messageid)
	{
		this.database = this.dbHelper.getReadableDatabase();
		Msg msg = null;
		String[] whereArgs = new String[1];
		whereArgs[0] = String.valueOf(messageid);
		Cursor cursor = this.database.query("message", null,
				"_id=?", whereArgs, null, null, null);
		if ((cursor != null) && cursor.moveToFirst())
		{
			msg = cursorToMsg(cursor);
		}
		cursor.close();
		return msg;
	}

	public final String saveExam(ExamEntity examEntity) {
		String type = null;
		// Required fields are checked in order, and the first missing one produces code 001 naming
		// that field.
		if (examEntity.getfExamId()==null) {
			type = JsonResponse.build("001","参数'fExamId'为空！");
		}else if (examEntity.getfUserId()==null){
			type = JsonResponse.build("001","参数'fUserId'为空！");
		}else if (examEntity.getfQsId()==null){
			type = JsonResponse.build("001","参数'fQsId'为空！");
		}else {
			this.database = this.dbHelper.getWritableDatabase();
			String[] deletesString = {examEntity.getfExamId(),examEntity.getfUserId(),examEntity.getfQsId()};
			// Replaces any stored answer: the old row with the same exam, user and question is
			// deleted before the insert.
			this.database.delete("exam", "fExamId=? and fUserId=? and fQsId=?", deletesString);
			ContentValues cv = new ContentValues();
			cv.put("fExamId", examEntity.getfExamId());
			cv.put("fUserId", examEntity.getfUserId());
			cv.put("fQsId", examEntity.getfQsId());
			cv.put("fAnswer", examEntity.getfAnswer());
			// Uses a fixed-width yyyy-MM-dd HH:mm:ss form, so deleteExpiredExams can compare dates
			// as text.
			String fCreateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA).format(new Date());
			cv.put("fCreateDate", fCreateDate);
			cv.put("fString0", examEntity.getfString0());
			cv.put("fString1", examEntity.getfString1());
			cv.put("fString2", examEntity.getfString2());
			cv.put("fInt0", examEntity.getfInt0());

			if(-1L==(this.database.insert("exam", null, cv)))
				type = JsonResponse.build("003","试题插入失败！");
			else
				type = JsonResponse.build("000","试题插入成功！");
		}
		return type;
	}

	public final List<PoiInfo> getTrackPoiInfos(int page) {
		List<PoiInfo> poiInfos = new ArrayList<>();
		this.database = this.dbHelper.getReadableDatabase();
		String trackpoiinfoTable = "trackpoiinfo";
		String selection = null;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = "insertTime DESC";
		int pageSize = 20;
		// page is used directly as the row OFFSET, so callers pass a row offset: 0 returns rows 0
		// to 19 and 20 returns rows 20 to 39, most recently saved first.
		int offset = page;
		int limit = pageSize;
		String limitation = offset + "," + limit;
		Cursor cursor = this.database.query(trackpoiinfoTable, null, selection,
				selectionArgs, groupBy, having, orderBy, limitation);
		if ((cursor != null) && cursor.moveToFirst()) {
			do {
				PoiInfo poi = new PoiInfo();
				poi.name = cursor.getString(cursor
						.getColumnIndex("name"));
				poi.uid = cursor.getString(cursor.getColumnIndex("uid"));
				poi.address = cursor.getString(cursor
						.getColumnIndex("address"));
				poi.city = cursor
						.getString(cursor.getColumnIndex("city"));
				poi.phoneNum = cursor.getString(cursor
						.getColumnIndex("phoneNum"));
				poi.postCode = cursor.getString(cursor
						.getColumnIndex("postCode"));
				// savePoiInfo stores -1 when the type is null, and that value is passed back to
				// fromInt here.
				poi.type = PoiInfo.POITYPE.fromInt(cursor
						.getInt(cursor.getColumnIndex("type")));
				double latitude = cursor.getDouble(cursor
						.getColumnIndex("latitude"));
				double longitude = cursor.getDouble(cursor
						.getColumnIndex("longitude"));
				poi.location = new LatLng(latitude, longitude);
				poi.hasCaterDetails = (cursor.getInt(cursor
						.getColumnIndex("hasCaterDetails")) == 1);
				poi.isPano = (cursor.getInt(cursor
						.getColumnIndex("isPano")) == 1);
				poiInfos.add(poi);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return poiInfos;
	}

	public final synchronized List<Msg> getMessagesByReceiver(String receiver)
	{
		List<Msg> list = new ArrayList<Msg>();
		this.database = this.dbHelper.getReadableDatabase();
		String chatName = receiver;
		String[] whereArgs = new String[1];
		whereArgs[0] = chatName;
		// No ORDER BY, so the rows come in whatever order SQLite returns them.
		Cursor cursor = this.database.query("message", null,
				"receiver=?", whereArgs, null, null, null);
		if (cursor.moveToFirst())
			do
			{
				list.add(cursorToMsg(cursor));
			}
			while (cursor.moveToNext());
		cursor.close();
		return list;
	}

	public final synchronized List<Msg> getMessagesPage(String receiver, int page, int pageSize)
	{
		List<Msg> list = new ArrayList<>();
		this.database = this.dbHelper.getReadableDatabase();
		Cursor cursor = this.database.query(
				"message", null, "receiver=?",
				new String[] { receiver }, null, null, "date", page + " ," + pageSize);
		if (cursor.moveToFirst()){
			do
			{
				list.add(cursorToMsg(cursor));
			}while (cursor.moveToNext());
		}

		cursor.close();
		return list;
	}

	public final void updateFriends(ContentValues values, String name)
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("friends", values, "name=?", new String[] { name });
	}

	public final void saveLocusDetail(LocusDetailEntity locusDetailEntity)
	{
		this.database = this.dbHelper.getWritableDatabase();
		String table = "trackdetail";
		// A point is skipped when one with the same locus, gpsTime and coordinates already exists;
		// the coordinates are compared through their String.valueOf text.
		String selection = "locusID=? and gpsTime=? and latitude=? and longitude=?";
		String[] selectionArgs = { locusDetailEntity.getLocusId(),
				locusDetailEntity.getGpsTime(),
				String.valueOf(locusDetailEntity.getLatitude()),
				String.valueOf(locusDetailEntity.getLongitude()) };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = this.database.query(table, null, selection,
				selectionArgs, groupBy, having, orderBy);
		if (!((cursor != null) && cursor.moveToFirst())) {
			ContentValues values = new ContentValues();
			values.put("guid", locusDetailEntity.getGuid());
			values.put("locusID", locusDetailEntity.getLocusId());
			values.put("longitude", Double.valueOf(locusDetailEntity.getLongitude()));
			values.put("latitude", Double.valueOf(locusDetailEntity.getLatitude()));
			values.put("gpsTime", locusDetailEntity.getGpsTime());
			// The Boolean is stored as 1 or 0, which getTrackDetails reads back as 1 or something
			// else.
			values.put("isUpload", Boolean.valueOf(locusDetailEntity.isUpload()));
			values.put("identification", locusDetailEntity.getIdentification());
			values.put("consumtime", Integer.valueOf(locusDetailEntity.getConsumtime()));
			values.put("pathlength", Integer.valueOf(locusDetailEntity.getPathlength()));
			values.put("userID", locusDetailEntity.getUserId());
			this.database.insert("trackdetail", null, values);
		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * A plain insert with no locusID check, unlike saveTracks, so saving the same track twice
	 * yields two rows.
	 */
	public final void saveTrack(MyTrackEntity myTrackEntity)
	{
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues values = trackToValues(myTrackEntity);
		this.database.insert("track", null, values);
	}

	public final void saveFriend(FriendEntity type)
	{
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues values = friendToValues(type);
		this.database.insert("friends", null, values);
	}

	public final void upsertMessage(Msg msg, String receiver, String messageID)
			{
				ContentValues values = new ContentValues();
				values.put("sender", msg.getSender());
				values.put("receiver", receiver);
				values.put("from_type", msg.getFrom());
				values.put("msg_type", msg.getMsgType());
				values.put("msg", msg.getMsg());
				// The status is looked up by msg's rowid, while the update below targets the
				// messageID argument.
				String messageStatus = getMessageStatus(msg);
				// A stored status of STATUS[0] is kept, any other stored status is overwritten,
				// and STATUS[6] stops the method without writing; when no row has that rowid, the
				// status is left alone.
				if (messageStatus != null) {
					if (!messageStatus.equalsIgnoreCase(Msg.STATUS[0])) {
						values.put("msg_status", msg.getStatus());
					}
					if (messageStatus.equalsIgnoreCase(Msg.STATUS[6])) {
						return;
					}
				}
				// Voice messages (MSG_TYPE[0]) always overwrite the status, even when the stored
				// one is STATUS[0].
				if (msg.getMsgType() != null) {
					if (msg.getMsgType().equals(Msg.MSG_TYPE[0])) {
						values.put("msg_status", msg.getStatus());
					}
				}
				values.put("date", Long.valueOf(msg.getDate()));
				values.put("recordTime", msg.getRecordTime());
				values.put("filePath", msg.getFilePath());
				values.put("fileuuid", msg.getFileUUID());
				values.put("messageID", msg.getMessageID());
				// isRead 0 and fileSize 0 are not written, so this path can raise them but never
				// reset them to 0. Null values in the other fields, such as filePath, do clear
				// their columns.
				if (msg.isRead() != 0) {
					values.put("isRead", Integer.valueOf(msg.isRead()));
				}
				if (msg.getFileSize() != 0L) {
					values.put("fileSize", Long.valueOf(msg.getFileSize()));
				}
				// Only updates: when no row has this messageID nothing changes, and no row is
				// inserted.
				updateMessageByMessageId(messageID, values);
			}

	public final void savePoiInfo(PoiInfo poi)
	{
		this.database = this.dbHelper.getWritableDatabase();
		Cursor cursor = this.database.query("trackpoiinfo", null, "uid=?",
				new String[] { poi.uid }, null, null, null);
		// A POI that is already saved only gets a fresh insertTime, which moves it to the front of
		// getTrackPoiInfos.
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			cursor.close();
			ContentValues timeValues = new ContentValues();
			timeValues.put("insertTime", Long.valueOf(System.currentTimeMillis()));
			this.database = this.dbHelper.getWritableDatabase();
			this.database.update("trackpoiinfo", timeValues, "uid=?",
					new String[] { poi.uid });
		}
		else
		{
			ContentValues values = new ContentValues();
			values.put("name", poi.name);
			values.put("uid", poi.uid);
			values.put("address", poi.address);
			values.put("city", poi.city);
			values.put("phoneNum", poi.phoneNum);
			values.put("postCode", poi.postCode);

			// A missing POI type is stored as -1.
			int type = 0;
			if (poi.type!=null)
			{
				type = poi.type.getInt();
			}else
			{
				type = -1;
			}
			values.put("type", type);
			values.put("latitude", Double.valueOf(poi.location.latitude));
			values.put("longitude", Double.valueOf(poi.location.longitude));
			values.put("hasCaterDetails", Integer.valueOf(poi.hasCaterDetails ? 1 : 0));
			values.put("isPano", Integer.valueOf(poi.isPano ? 1 : 0));
			values.put("insertTime", Long.valueOf(System.currentTimeMillis()));
			this.database.insert("trackpoiinfo", null, values);
		}
	}

	public final void updateRecentTop(String uin, int top)
	{
		ContentValues values = new ContentValues();
		values.put("top", Integer.valueOf(top));
		this.database = this.dbHelper.getWritableDatabase();
		// Matches the jid column, not uin. updateRecentEntry recomputes top from the jid_top
		// preference on the next message, so this value lasts only if the preference holds the
		// same number.
		this.database.update("recent", values, "jid=?", new String[] { uin });
		Intent intent = new Intent("lorvilix.wesion.activity.ConversationFragment.update");
		context.sendBroadcast(intent);
	}

	public final void updateMessageByMessageId(String messageID, ContentValues cv)
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("message", cv, "messageID=?", new String[] { messageID });
	}

	public final void updateRecentIfLatest(String  receiver, String uin,
			ContentValues contentValues)
	{

		if (uin != null) {
			// With a uin given, it is compared with the messageID of the newest message across all
			// conversations; the receiver is not part of the query.
			database = this.dbHelper.getReadableDatabase();
			Cursor cursor = database.query("message",null,null, null, null,null,"date desc");
			String messageID = null;
			if (cursor.moveToFirst()) {
				messageID = cursor.getString(cursor.getColumnIndex("messageID"));
			}
			cursor.close();
			// The recent row is updated when uin is null, when the newest message has no
			// messageID, or when uin equals that messageID.
			if (messageID != null) {
				if (!uin.equals(messageID)) {
					return;
				}
			}
		}
			database = this.dbHelper.getWritableDatabase();
				database.update("recent", contentValues, "uin=?", new String[]
						{receiver});
				Intent intent = new Intent(
						"lorvilix.wesion.activity.ConversationFragment.update");

				context.sendBroadcast(intent);

	}

	public final void updateRoomUserStatus(String roomid, String jid, Boolean status)
	{
		this.database = this.dbHelper.getWritableDatabase();
		try
		{
			ContentValues values = new ContentValues();
			// The Boolean is stored as 1 or 0, and a null status is stored as NULL, which
			// getRoomUsers treats as present.
			values.put("status", status);
			this.database.update("roomuser", values, "roomid=? and jid=?", new String[] { roomid, jid });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes values into every room-member row of the user (all rooms), e.g. the status after a
	 * presence change.
	 */
	public final void updateRoomUserStatus(ContentValues values, String jid)
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("roomuser", values, "jid=?", new String[] { jid });
	}

	public final void saveRoom(String jid, String mucname, String uin, String title)
	{
		this.database = this.dbHelper.getWritableDatabase();

		// The existence check uses both the room JID and the uin, stored in the jid column.
		Cursor cursor = this.database.query("rooms",
				new String[] { "group_jid", "jid" }, "group_jid = ? and jid=?",
				new String[] { String.valueOf(jid), String.valueOf(uin) }, null, null, null);
		if (!cursor.moveToFirst())
		{
			ContentValues values = new ContentValues();
			values.put("group_jid", jid);
			values.put("group_name", mucname);
			values.put("jid", uin);
			values.put("nickname", title);
			// New rows start with administrator and creator flags of 2 and a lastmsgtime of 0.
			values.put("is_administator", Integer.valueOf(2));
			values.put("is_creator", Integer.valueOf(2));
			values.put("lastmsgtime", Integer.valueOf(0));
			this.database.insert("rooms", null, values);
		}
		else
		{
			// An existing row only gets the new room name; nickname and uin are not rewritten.
			updateRoomName(jid, mucname);
		}
		cursor.close();
		Intent intent = new Intent("lorvilix.wesion.muc.updateroomname");
		context.sendBroadcast(intent);
	}

	public final void saveRoomWithCount(String jid, String mucname, String uin, String title, int userCount)
	{
		this.database = this.dbHelper.getWritableDatabase();
		Cursor cursor = this.database.query("rooms", new String[] { "group_jid", "jid" },
				"group_jid = ? and jid=?", new String[] { String.valueOf(jid), String.valueOf(uin) },
				null, null, null);
		if (!cursor.moveToFirst())
		{
			ContentValues values = new ContentValues();
			values.put("group_jid", jid);
			values.put("group_name", mucname);
			values.put("jid", uin);
			values.put("nickname", title);
			values.put("is_administator", Integer.valueOf(2));
			values.put("is_creator", Integer.valueOf(2));
			values.put("usercount", Integer.valueOf(userCount));
			values.put("lastmsgtime", Integer.valueOf(0));
			this.database.insert("rooms", null, values);
		}
		else
		{
			this.database = this.dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("group_name", mucname);
			values.put("usercount", Integer.valueOf(userCount));
			// The update is keyed by group_jid alone, so every stored row for this room gets the
			// new name and count, whatever its jid.
			this.database.update("rooms", values,
					"group_jid=?", new String[] { jid });
		}
		cursor.close();
		Intent intent = new Intent("lorvilix.wesion.muc.updateroomname");
		context.sendBroadcast(intent);
	}

	/**
	 * No duplicate check: saving the same member twice yields two roomuser rows; deleteRoomUsers
	 * clears a room's members.
	 */
	public final void saveRoomUser(String jid, String nickname, String affiliation, String roomid, boolean status)
	{
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("jid", jid);
		values.put("nickname", nickname);
		values.put("affiliation", affiliation);
		values.put("roomid", roomid);
		values.put("status", Boolean.valueOf(status));
		this.database.insert("roomuser", null, values);
	}

	public final void saveGroups(List<GroupEntity> list)
	{
		// One rewrite at a time, whichever instance runs it: two at once (the service's roster copy
		// and the contacts tab's reload) listed every group twice.
		synchronized (ChatDatabase.class) {
		this.database = this.dbHelper.getWritableDatabase();
		// In one transaction, so a reader (another instance) sees the old rows or the new, never
		// the table half rewritten.
		this.database.beginTransaction();
		this.database.delete("groups", null, null);
		boolean hasUngrouped = false;
		// Scans the caller's list for the 未分组 group and appends one to that same list when it is
		// missing, so the caller sees the added entry.
		Iterator<GroupEntity> groupIterator = list.iterator();
		while (groupIterator.hasNext())
			if (groupIterator.next().getGroupname().equals("未分组"))
				hasUngrouped = true;
		if (!hasUngrouped){

			list.add(new GroupEntity("未分组"));
		}
		Iterator<GroupEntity> iterator = list.iterator();
		while (iterator.hasNext())
		{
			GroupEntity groupEntity = iterator.next();
			SQLiteDatabase db = this.database;
			ContentValues values = new ContentValues();
			values.put("groupname", groupEntity.getGroupname());
			db.insert("groups", null, values);
		}
		this.database.setTransactionSuccessful();
		this.database.endTransaction();
		}
	}

	/**
	 * Merges server tracks by locusID. When page is 1, every track not stamped by this call is
	 * then deleted.
	 */
	public final void saveTracks(List<MyTrackEntity> tracks, int page)
	{
		this.database = dbHelper.getWritableDatabase();
		// One timestamp is shared by this whole call, so rows stamped here compare equal to
		// currTime and survive the sweep below.
		long currTime = System.currentTimeMillis();
		for (int i = 0; i < tracks.size(); i++)
		{
			MyTrackEntity mytrack = tracks.get(i);
			Cursor cursor = this.database.query("track", null, "locusID=?", new String[] { mytrack.getLocusId() }, null, null, null);
			// Unknown locus ids are inserted with the shared stamp.
			if ((cursor == null) || !cursor.moveToFirst())
			{
				database = dbHelper.getWritableDatabase();

				ContentValues values = trackToValues(mytrack);
				values.put("insertTime", Long.valueOf(currTime));
				database.insert("track", null, values);
			}
			else
			{
				cursor.close();
				ContentValues values = trackToValues(mytrack);
				// For existing tracks endTime and status are kept by default. They are only
				// overwritten when the incoming status equals R.string.locus_status_completed (正常结束). With
				// R.string.locus_status_locating (定位中), pathLength and consumTime are kept as well. R.string.locus_status_abnormal (异常结束)
				// updates the rest; any other status leaves the row untouched, including its insertTime.
				values.remove("endTime");
				values.remove("status");
				values.put("insertTime", Long.valueOf(currTime));
				if (context.getString(R.string.locus_status_locating).equals(mytrack.getStatus()))
				{
					values.remove("pathLength");
					values.remove("consumTime");
					updateTracks(values, mytrack.getLocusId());
				}
				else if (context.getString(R.string.locus_status_completed).equals(mytrack.getStatus()))
				{
					values.put("endTime", mytrack.getEndTime());
					values.put("status", mytrack.getStatus());
					updateTracks(values, mytrack.getLocusId());
				}
				else if (context.getString(R.string.locus_status_abnormal).equals(mytrack.getStatus()))
				{
					updateTracks(values, mytrack.getLocusId());
				}
			}
		}
		if (page == 1)
		{
			this.database = this.dbHelper.getWritableDatabase();
			Cursor cursor = this.database.query("track", null, null, null, null, null, null);
			if ((cursor != null) && cursor.moveToFirst())
			{
				do
				{
					long insertTime = cursor.getLong(cursor.getColumnIndex("insertTime"));
					String locusId = cursor.getString(cursor.getColumnIndex("locusID"));
					// Rows whose insertTime is older than this call's stamp are deleted, including
					// existing tracks whose status matched none of the three branches above.
					if (insertTime < currTime)
					{
						this.database.delete("track", "locusID=?", new String[]
								{ locusId });
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	/**
	 * No duplicate check: each entity is inserted with the given list status, and the caller's
	 * objects get that status set too; deleteTechniques clears a list status.
	 */
	public final void saveTechniques(List<QuaereEntity> list, String listStatus)
	{
		this.database = dbHelper.getWritableDatabase();
		for (QuaereEntity quaere : list)
		{
			quaere.setLISTSTATUS(listStatus);
			SQLiteDatabase db = this.database;
			ContentValues values = new ContentValues();
			values.put("quaereId", quaere.getFQUAEREID());
			values.put("sessionId", quaere.getFSESSIONID());
			values.put("requestername", quaere.getFREQUESTERNAME());
			values.put("flx", quaere.getFLX());
			values.put("price", quaere.getFPRICE());
			values.put("upperLimit", quaere.getFM1());
			values.put("validTime", quaere.getFI1());
			values.put("requester", quaere.getFREQUESTER());
			values.put("quaerestatus", quaere.getFSTATUS());
			values.put("liststatus", quaere.getLISTSTATUS());
			values.put("name", quaere.getFNAME());
			values.put("writetime", quaere.getFWRITETIME());
			values.put("contentNoConfirm", quaere.getFCONTENTNOCONFIRM());
			values.put("accessoryNoConfirm", quaere.getFACCESSORYNOCONFIRM());
			values.put("quaereConfirmId", quaere.getFQUAERECONFIRMID());
			values.put("quaereConfirmUser", quaere.getFQUAERECONFIRMUSER());
			values.put("contentConfirm", quaere.getFCONTENTCONFIRM());
			values.put("accessoryConfirm", quaere.getFACCESSORYCONFIRM());
			values.put("quaereSolveId", quaere.getFC1());
			values.put("quaereSolveUser", quaere.getFQUAERESOLVEUSER());
			values.put("contentSolve", quaere.getFCONTENTSOLVE());
			values.put("accessorySolve", quaere.getFACCESSORYSOLVE());
			values.put("responder", quaere.getFRESPONDER());
			values.put("respondername", quaere.getFRESPONDERNAME());
			values.put("modifytime", quaere.getFCHATTIME());
			values.put("property", quaere.getFC2());
			values.put("propertyId", quaere.getFC3());
			db.insert("technique", null, values);
		}
	}

	/**
	 * 查询接收者的消息数量
	 */
	public final synchronized int getMessageCount(String receiver)
	{
		// Counts through the cursor, which loads every row; the result is 0 for an unknown
		// receiver.
		this.database = this.dbHelper.getReadableDatabase();
		Cursor cursor = this.database.query("message", null, "receiver=?", new String[] { receiver }, null, null, null);
		int i = 0;
		if (cursor != null)
			i = cursor.getCount();
		cursor.close();
		return i;
	}

	public final String getExamsJson(ExamEntity examEntity) {
		StringBuffer selection = new StringBuffer();
		List<String> selectionArgs = new ArrayList<String>();
		String type = null;
		// Only non-empty fields become conditions. For example, an exam id and a question id give
		// fExamId=? and fQsId=? with the two values in that order.
		if (examEntity.getfExamId()!=null && !examEntity.getfExamId().isEmpty()) {
			selection.append("fExamId=?");
			selectionArgs.add(examEntity.getfExamId());
		}
		if (examEntity.getfUserId()!=null && !examEntity.getfUserId().isEmpty()) {
			if (0!=selection.length()) {
				selection.append(" and ");
			}
			selection.append("fUserId=?");
			selectionArgs.add(examEntity.getfUserId());
		}
		if (examEntity.getfQsId()!=null && !examEntity.getfQsId().isEmpty()) {
			if (0!=selection.length()) {
				selection.append(" and ");
			}
			selection.append("fQsId=?");
			selectionArgs.add(examEntity.getfQsId());
		}
		if (0==selection.length()) {
			type =JsonResponse.build("001","参数'fExamId','fUserId','fQsId'全部为空！");
		}else{
			this.database = this.dbHelper.getReadableDatabase();
			Cursor cursor = this.database.query("exam", null, selection.toString(),
					selectionArgs.toArray(new String[0]), null, null, null);

		if ((cursor != null) && cursor.moveToFirst()){
			StringBuffer returnString = new StringBuffer();
			do
			{
				if (returnString.length()!=0) {
					returnString.append(",");
				}
				// The caller's entity is reused as the row buffer and ends up holding the last
				// row.
				examEntity.setfExamId(cursor.getString(cursor.getColumnIndex("fExamId")));
				examEntity.setfUserId(cursor.getString(cursor.getColumnIndex("fUserId")));
				examEntity.setfQsId(cursor.getString(cursor.getColumnIndex("fQsId")));
				examEntity.setfAnswer(cursor.getString(cursor.getColumnIndex("fAnswer")));
				examEntity.setfCreateDate(cursor.getString(cursor.getColumnIndex("fCreateDate")));
				examEntity.setfString0(cursor.getString(cursor.getColumnIndex("fString0")));
				examEntity.setfString1(cursor.getString(cursor.getColumnIndex("fString1")));
				examEntity.setfString2(cursor.getString(cursor.getColumnIndex("fString2")));
				examEntity.setfInt0(cursor.getInt(cursor.getColumnIndex("fInt0")));
				returnString.append(new Gson().toJson(examEntity));
			}while (cursor.moveToNext());
			// After the first insert adds [, the length already counts it, so the result is [a,b]
			// for two rows; with no rows the payload is [].
			returnString.insert(0, "[").insert(returnString.length(), "]");
			type = JsonResponse.build("000",returnString.toString());
		}else{
			type = JsonResponse.build("000","[]");
		}
		if (cursor != null)
			cursor.close();
		}
		return type;
	}

	public final synchronized List<Msg> getMessagesPageDesc(String receiver, int page, int pageSize)
	{
		List<Msg> msgs = new ArrayList<>();
		this.database = this.dbHelper.getReadableDatabase();
		// Same row offset rule as getMessagesPage, but newest first, so offset 0 is the latest
		// page.
		Cursor cursor = this.database.query("message",null, "receiver=?", new String[] {receiver},
						null, null, "date DESC", page+" ," + pageSize);
		if (cursor.moveToFirst()){
			do
			{
				msgs.add(cursorToMsg(cursor));
			}while (cursor.moveToNext());
		}

		cursor.close();
		return msgs;
	}

	public final void close() {
		this.dbHelper.close();
	}

	public final void updateRooms(ContentValues values, String jid)
	{
        this.database = dbHelper.getWritableDatabase();
		this.database.update("rooms", values, "group_jid=?", new String[]{jid});
	}

	public final void updateTrack(MyTrackEntity myTrackEntity)
	{
        // trackToValues stamps insertTime with the current time, so this update also protects the
        // track from a later page-1 sweep started before now.
        ContentValues values=trackToValues(myTrackEntity);
		updateTracks(values, myTrackEntity.getLocusId());
	}

	public final void updateMessageByRowId(Msg msg, String receiver)
	{
		ContentValues values = new ContentValues();
		values.put("sender", msg.getSender());
		values.put("receiver", receiver);
		values.put("from_type", msg.getFrom());
		values.put("msg_type", msg.getMsgType());
		values.put("msg", msg.getMsg());
		// The same status rules as upsertMessage, except that the update is keyed by msg's rowid
		// instead of a messageID.
		String msgStatus = getMessageStatus(msg);
		if (msgStatus != null) {
			if (!msgStatus.equalsIgnoreCase(Msg.STATUS[0])) {
				values.put("msg_status", msg.getStatus());
			}
			if (msgStatus.equalsIgnoreCase(Msg.STATUS[6])) {
				return;
			}
		}
		if (msg.getMsgType() != null) {
			if (msg.getMsgType().equals(Msg.MSG_TYPE[0])) {
				values
						.put("msg_status", msg.getStatus());
			}
		}
		values.put("date", Long.valueOf(msg.getDate()));
		values.put("recordTime", msg.getRecordTime());
		values.put("filePath", msg.getFilePath());
		values.put("fileuuid", msg.getFileUUID());
		values.put("messageID", msg.getMessageID());
		if (msg.isRead() != 0) {
			values.put("isRead", Integer.valueOf(msg.isRead()));
		}
		if (msg.getFileSize() != 0L) {
			values.put("fileSize", Long.valueOf(msg.getFileSize()));
		}
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("message", values, "_id=?", new String[] { String.valueOf(msg.getRowid()) });
	}

	public final void upsertTechniqueMessage(Msg msg,String receiver, String messageID){

		ContentValues values = new ContentValues();
		values.put("sender", msg.getSender());
		values.put("receiver", receiver);
		values.put("from_type", msg.getFrom());
		values.put("msg_type", msg.getMsgType());
		values.put("msg", msg.getMsg());
		// Unlike upsertMessage, the stored status is looked up in techniquemessage by the
		// messageID argument, the same key the update uses.
		String msgStatus = getTechniqueMessageStatus(messageID);
		if (msgStatus != null) {
			if (!msgStatus.equalsIgnoreCase(Msg.STATUS[0])) {
				values.put("msg_status", msg.getStatus());
			}

			if (msgStatus.equalsIgnoreCase(Msg.STATUS[6]))
			{
				return;
			}
		}
		if (msg.getMsgType() != null) {
			if (msg.getMsgType().equals(Msg.MSG_TYPE[0])) {
				values.put("msg_status", msg.getStatus());
			}
		}
		values.put("date", Long.valueOf(msg.getDate()));
		values.put("recordTime", msg.getRecordTime());
		values.put("filePath", msg.getFilePath());
		values.put("fileuuid", msg.getFileUUID());
		values.put("messageID", msg.getMessageID());
		if (msg.isRead() != 0) {
			values.put("isRead", Integer.valueOf(msg.isRead()));
		}
		if (msg.getFileSize() != 0L) {
			values.put("fileSize", Long.valueOf(msg.getFileSize()));
		}
		updateTechniqueMessageById(messageID, values);
	}

	public final void deletePoiInfo(PoiInfo poi)
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.delete("trackpoiinfo", "uid=?", new String[] { poi.uid });
	}

	public final void updateRecentNum(String jid, int num)
	{
		// The latest message is read first, because the mail and task branches may rebuild the row
		// from it.
		Msg message = getLatestMessage(jid);
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// Mail and task rows show a count text when num is above 0, for example
		// R.string.mail_recent_count formatted with 3, and their lastmsgtime becomes now.
		if (jid.equalsIgnoreCase(Msg.TYPE[2]))
		{
			String contentString = "";

			values.put("num", num);
			if (num > 0)
			{
				contentString = context.getResources().getString(
						R.string.mail_recent_count, String.valueOf(num));
				values.put("lastmsgtime", Long.valueOf(System.currentTimeMillis()));
				values.put("msg", contentString);
			}else
			{
				if (message != null)
				{
					// updateRecentEntry writes its own num, the old count plus one if unread, but
					// the update at the end of this method runs afterwards and sets num back to
					// the value passed in.
					updateRecentEntry(message, jid);
				}
				else
				{
					values.put("msg", "");
				}

			}
		}
		else if (jid.equalsIgnoreCase(Msg.TYPE[3])) {
			String contentString = "";
			values.put("num", num);
			if (num > 0)
			{
				contentString = context.getResources()
						.getString(R.string.task_recent_count, String.valueOf(num));
				values.put("lastmsgtime", Long.valueOf(System.currentTimeMillis()));
				values.put("msg", contentString);

			}else
			{
				if (message != null)
				{
					updateRecentEntry(message, jid);
				}
				else
				{
					values.put("msg", "");
				}
			}
		}
		else if (!jid.equalsIgnoreCase(Msg.TYPE[7]))
		{
			values.put("num", num);
		}

		this.database.update("recent", values, "uin=?", new String[] { jid });
		Intent intent = new Intent("lorvilix.wesion.activity.ConversationFragment.update");
		context.sendBroadcast(intent);
	}

	public final void updateRecent(String jid, ContentValues contentValues)
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("recent", contentValues, "uin=?", new String[] { jid });
		Intent intent = new Intent("lorvilix.wesion.activity.ConversationFragment.update");
		context.sendBroadcast(intent);
	}

	public final void saveAvatarHash(String jid, String hash)
	{
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("jid", jid);
		values.put("hash", hash);
		// Updates first and inserts only when no row had this jid, so each jid keeps a single hash
		// row.
		if (this.database.update("avatarhash", values,
				"jid=?", new String[]{jid}) == 0)
			this.database.insert("avatarhash", null, values);
	}

	public final void saveFriends(List<FriendEntity> list)
	{
		// one rewrite at a time, in one transaction, as in saveGroups: two at once doubled every friend
		synchronized (ChatDatabase.class) {
		this.database = this.dbHelper.getWritableDatabase();
		this.database.beginTransaction();
		this.database.delete("friends", null, null);
		Iterator<FriendEntity> iterator = list.iterator();
		while (iterator.hasNext())
		{
			ContentValues friendValues = friendToValues(iterator.next());
			this.database.insert("friends", null, friendValues);
		}
		this.database.setTransactionSuccessful();
		this.database.endTransaction();
		}
	}

	public final String deleteExam(ExamEntity examEntity) {
		StringBuffer selection = new StringBuffer();
		List<String> selectionArgs = new ArrayList<String>();
		String type = null;
		if (examEntity.getfExamId()!=null && !examEntity.getfExamId().isEmpty()) {
			selection.append("fExamId=?");
			selectionArgs.add(examEntity.getfExamId());
		}
		if (examEntity.getfUserId()!=null && !examEntity.getfUserId().isEmpty()) {
			if (0!=selection.length()) {
				selection.append(" and ");
			}
			selection.append("fUserId=?");
			selectionArgs.add(examEntity.getfUserId());
		}
		if (examEntity.getfQsId()!=null && !examEntity.getfQsId().isEmpty()) {
			if (0!=selection.length()) {
				selection.append(" and ");
			}
			selection.append("fQsId=?");
			selectionArgs.add(examEntity.getfQsId());
		}
		// With every field empty nothing is deleted and code 001 is returned; otherwise the delete
		// reports success whatever the number of rows removed.
		if (0==selection.length()) {
			type = JsonResponse.build("001","参数'fExamId','fUserId','fQsId'全部为空！");
		}else{
			this.database = this.dbHelper.getWritableDatabase();
			this.database.delete("exam",selection.toString(),selectionArgs.toArray(new String[0]));
			type = JsonResponse.build("000","考试删除成功！");
		}
		return type;
	}

	public final List<Map<String, Object>> getRecentList()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		this.database = this.dbHelper.getReadableDatabase();
		// Builds the list in three passes: top 2 rows in table order, then top 1 rows by newest
		// message, then top 0 rows by newest message; rows with any other top value are not
		// listed.
		Cursor cursor = this.database.query("recent", null, "top=?",
				new String[] { "2"}, null, null, null);
		list.addAll(readRecentItems(cursor));
		cursor.close();
		Cursor topCursor = this.database.query("recent", null, "top=?",
				new String[] { "1"}, null, null, "lastmsgtime desc");
		list.addAll(readRecentItems(topCursor));
		topCursor.close();
		Cursor restCursor = this.database.query("recent", null, "top=?",
				new String[] { "0"}, null, null, "lastmsgtime desc");
		list.addAll(readRecentItems(restCursor));
		restCursor.close();
		return list;
	}

	/**
	 * Same rows as getMessagesByReceiver, oldest date first.
	 */
	public final synchronized List<Msg> getMessagesByReceiverOrdered(String receiver)
	{
		List<Msg> list = new ArrayList<>();
		this.database = this.dbHelper.getReadableDatabase();
		Cursor cursor = this.database.query("message",
				null, "receiver=?", new String[] { receiver }, null, null, "date");
		if (cursor.moveToFirst()){
			do
			{
				list.add(cursorToMsg(cursor));
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public final List<QuaereEntity> getTechniques(String listStatus, int orderByStatus)
	{
		List<QuaereEntity> quaereEntities = new ArrayList<>();
		this.database = this.dbHelper.getReadableDatabase();
		String table = "technique";
		String[] columns = null;
		String selection = "liststatus=?";
		String[] selectionArgs = { listStatus };
		String groupby = null;
		String having = null;
		String orderBy = "writetime desc";
		Cursor cursor = null;
		// With orderByStatus 0, the list named by R.string.quaere_status_soonaccepted sorts by modifytime; the
		// others sort by writetime. Otherwise only R.string.quaere_status_unanswered sorts by writetime and every
		// other list by modifytime.
		if (orderByStatus == 0)
		{
			if (!context.getString(R.string.quaere_status_soonaccepted).equals(listStatus))
			{

				cursor = this.database.query(table, columns, selection,
						selectionArgs, groupby, having, orderBy);
			}else {

				cursor = this.database.query(table, columns, selection,
						selectionArgs, groupby, having,
						"modifytime desc,writetime desc");
			}
		}else if (context.getString(R.string.quaere_status_unanswered).equals(listStatus))
		{

			cursor = this.database.query(table, columns, selection,
					selectionArgs, groupby, having, orderBy);
		}else {

			cursor = this.database.query(table, columns, selection,
					selectionArgs, groupby, having, "modifytime desc,writetime desc");
		}
		if ((cursor != null) && cursor.moveToFirst())
		{
			do
			{
				// Columns map back to the same entity fields that saveTechniques wrote them from,
				// for example quaereSolveId to FC1 and modifytime to FCHATTIME.
				QuaereEntity quaereEntity = new QuaereEntity();
				String quaereId = cursor.getString(cursor.getColumnIndex("quaereId"));
				String requesterName = cursor.getString(cursor.getColumnIndex("requestername"));
				String flx = cursor.getString(cursor.getColumnIndex("flx"));
				String price = cursor.getString(cursor.getColumnIndex("price"));
				String upperLimit = cursor.getString(cursor.getColumnIndex("upperLimit"));
				String validTime = cursor.getString(cursor.getColumnIndex("validTime"));
				String requester = cursor.getString(cursor.getColumnIndex("requester"));
				String quaerestatus = cursor.getString(cursor.getColumnIndex("quaerestatus"));
				String liststatus = cursor.getString(cursor.getColumnIndex("liststatus"));
				String writetime = cursor.getString(cursor.getColumnIndex("writetime"));
				String contentNoConfirm = cursor.getString(cursor.getColumnIndex("contentNoConfirm"));
				String accessoryNoConfirm = cursor.getString(cursor.getColumnIndex("accessoryNoConfirm"));
				String quaereConfirmId = cursor.getString(cursor.getColumnIndex("quaereConfirmId"));
				String quaereConfirmUser = cursor.getString(cursor.getColumnIndex("quaereConfirmUser"));
				String contentConfirm = cursor.getString(cursor.getColumnIndex("contentConfirm"));
				String accessoryConfirm = cursor.getString(cursor.getColumnIndex("accessoryConfirm"));
				String quaereSolveId = cursor.getString(cursor.getColumnIndex("quaereSolveId"));
				String quaereSolveUser = cursor.getString(cursor.getColumnIndex("quaereSolveUser"));
				String contentSolve = cursor.getString(cursor.getColumnIndex("contentSolve"));
				String accessorySolve = cursor.getString(cursor.getColumnIndex("accessorySolve"));
				String responder = cursor.getString(cursor.getColumnIndex("responder"));
				String respondername = cursor.getString(cursor.getColumnIndex("respondername"));
				String sessionId = cursor.getString(cursor.getColumnIndex("sessionId"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String modifytime = cursor.getString(cursor.getColumnIndex("modifytime"));
				String property = cursor.getString(cursor.getColumnIndex("property"));
				String propertyId = cursor.getString(cursor.getColumnIndex("propertyId"));
				quaereEntity.setFQUAEREID(quaereId);
				quaereEntity.setFSESSIONID(sessionId);
				quaereEntity.setFREQUESTERNAME(requesterName);
				quaereEntity.setFLX(flx);
				quaereEntity.setFREQUESTER(requester);
				quaereEntity.setFPRICE(price);
				quaereEntity.setFM1(upperLimit);
				quaereEntity.setFI1(validTime);
				quaereEntity.setFSTATUS(quaerestatus);
				quaereEntity.setLISTSTATUS(liststatus);
				quaereEntity.setFCONTENTNOCONFIRM(contentNoConfirm);
				quaereEntity.setFACCESSORYNOCONFIRM(accessoryNoConfirm);
				quaereEntity.setFQUAERECONFIRMID(quaereConfirmId);
				quaereEntity.setFQUAERECONFIRMUSER(quaereConfirmUser);
				quaereEntity.setFCONTENTCONFIRM(contentConfirm);
				quaereEntity.setFACCESSORYCONFIRM(accessoryConfirm);
				quaereEntity.setFC1(quaereSolveId);
				quaereEntity.setFQUAERESOLVEUSER(quaereSolveUser);
				quaereEntity.setFCONTENTSOLVE(contentSolve);
				quaereEntity.setFACCESSORYSOLVE(accessorySolve);
				quaereEntity.setFWRITETIME(writetime);
				quaereEntity.setFRESPONDER(responder);
				quaereEntity.setFRESPONDERNAME(respondername);
				quaereEntity.setFNAME(name);
				quaereEntity.setFCHATTIME(modifytime);
				quaereEntity.setFC2(property);
				quaereEntity.setFC3(propertyId);
				quaereEntities.add(quaereEntity);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return quaereEntities;
	}

    public final synchronized List<Msg> getTechniqueMessagesPage(
            String receiver, int page, int pageSize) {
        List<Msg> list = new ArrayList<Msg>();
        this.database = this.dbHelper.getReadableDatabase();
        // Row offset and count as in getMessagesPage, in ascending date order.
        Cursor cursor = this.database.query("techniquemessage", null, "receiver=?",
				new String[] { receiver}, null, null, "date", page+" ," + pageSize);
        if (cursor.moveToFirst())
	        do {
                list.add(cursorToTechniqueMsg(cursor));
            } while (cursor.moveToNext());
        cursor.close();
        return list;
    }

		public final void updateTracks(ContentValues contentValues, String locusId)
	{
		this.database = dbHelper.getWritableDatabase();
		this.database.update("track", contentValues, "locusID=?", new String[] { locusId });
	}

	/**
	 * Same rules as upsertMessage, with the status looked up by rowid and the update keyed by
	 * msg's own messageID.
	 */
	public final void updateMessage(Msg msg, String receiver) {

		ContentValues values = new ContentValues();
		values.put("sender", msg.getSender());
		values.put("receiver", receiver);
		values.put("from_type", msg.getFrom());
		values.put("msg_type", msg.getMsgType());
		values.put("msg", msg.getMsg());
		String msgStatus = getMessageStatus(msg);
		if (msgStatus != null) {
			if (!msgStatus.equalsIgnoreCase(Msg.STATUS[0])) {
				values.put("msg_status", msg.getStatus());
			}
			if (msgStatus.equalsIgnoreCase(Msg.STATUS[6])) {
				return;
			}
		}
		if (msg.getMsgType() != null) {
			if (msg.getMsgType().equals(Msg.MSG_TYPE[0])) {
				values.put("msg_status", msg.getStatus());
			}
		}
		values.put("date", Long.valueOf(msg.getDate()));
		values.put("recordTime", msg.getRecordTime());
		values.put("filePath", msg.getFilePath());
		values.put("fileuuid", msg.getFileUUID());
		values.put("messageID", msg.getMessageID());
		if (msg.isRead() != 0) {
			values.put("isRead", Integer.valueOf(msg.isRead()));
		}
		if (msg.getFileSize() != 0L) {
			values.put("fileSize", Long.valueOf(msg.getFileSize()));
		}
		updateMessageByMessageId(msg.getMessageID(),values);
	}

	public final void updateTechniqueMessageById(String messageID, ContentValues cv)
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("techniquemessage", cv, "messageID=?", new String[] { messageID });
	}

	/**
	 * The name changes in both tables, so friends stay in the renamed group.
	 */
	public final void renameGroup(String name, String groupname)
	{
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("groupname", name);
		this.database.update("groups", values, "groupname=?", new String[] { groupname });
		ContentValues friendValues = new ContentValues();
		friendValues.put("groupname", name);
		this.database.update("friends", friendValues, "groupname=?", new String[] { groupname });
	}

	public final void saveLocusDetails(List<LocusDetailEntity> list)
	{
		// Uses the handle already in the database field without fetching one, so an earlier call
		// must have opened it.
		this.database.beginTransaction();
		// Every point in the batch is written with isUpload 1, so these points never appear in the
		// not-uploaded queries; consumtime, pathlength and identification are not written.
		SQLiteStatement statement = this.database.compileStatement("INSERT INTO trackdetail (guid,locusId,longitude,latitude,gpsTime,isUpload,userID) VALUES (?,?,?,?,?,?,?)");
		for (int i = 0; i < list.size(); i++)
		{
			// bindString rejects null, so guid, locusId, gpsTime and userId must all be set on
			// every entity.
			statement.bindString(1, list.get(i).getGuid());
			statement.bindString(2, list.get(i).getLocusId());
			statement.bindDouble(3, list.get(i).getLongitude());
			statement.bindDouble(4, list.get(i).getLatitude());
			statement.bindString(5, list.get(i).getGpsTime());
			statement.bindLong(6, 1L);
			statement.bindString(7, list.get(i).getUserId());
			statement.execute();
			statement.clearBindings();
		}
		this.database.setTransactionSuccessful();
		this.database.endTransaction();
	}

	/**
	 * 保存信息
	 */
	public final  synchronized long saveTechniqueMessage(Msg msg, String techniqueType) {
		long messageID = -1L;
		Cursor cursor = null;
		// A message whose id is already stored for this technique type returns -1 and causes no
		// alert, no insert and no recent update.
		if (msg.getMessageID() != null)
		{
       String messageId = msg.getMessageID();
       this.database = this.dbHelper.getReadableDatabase();
       String[] whereArgs = new String[2];
	   whereArgs[0] = techniqueType;
	   whereArgs[1] = messageId;
       cursor = this.database.query("techniquemessage",
               null, "receiver=? and messageID= ?",whereArgs, null, null, null);
       boolean exists = cursor.moveToFirst();
       cursor.close();
       if (exists)
       {
           return messageID;
       }
		}
		// Alerts follow the same rules as saveMessage: incoming non-call messages only, and one
		// alert per offline burst.
		if((Msg.FROM_TYPE[0].equalsIgnoreCase(msg.getFrom()))&& (!Msg.MSG_TYPE[7].equalsIgnoreCase(msg
				.getMsgType()))){

			if (msg.isOffline())
			{
				SharedPreferences prefs = context
						.getSharedPreferences(ChatUtils.getUserJid(context), 32768);
				if (prefs.getBoolean("CAN_NOTIFY_OFFLINE", true))
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("CAN_NOTIFY_OFFLINE", false);
					editor.commit();
					notifyNewMessage(msg, techniqueType);
				}
			}else
			{
				notifyNewMessage(msg, techniqueType);
			}
		}

		ContentValues values = new ContentValues();
		values.put("sender", msg.getSender());
		values.put("receiver", techniqueType);
		values.put("from_type", msg.getFrom());
		if (msg.getMsgType() == null)
		{
			values.put("msg_type", Msg.MSG_TYPE[2]);

		}
		else
		{
			values.put("msg_type", msg.getMsgType());
		}


		values.put("msg", msg.getMsg());
		values.put("msg_status", msg.getStatus());
		values.put("date", Long.valueOf(msg.getDate()));
		values.put("recordTime", msg.getRecordTime());
		values.put("filePath", msg.getFilePath());
		values.put("fileuuid", msg.getFileUUID());
		values.put("fileUrl", msg.getFileUrl());
		values.put("isRead", Integer.valueOf(msg.isRead()));


		values.put("fileSize", Long.valueOf(msg.getFileSize()));
		values.put("messageID", msg.getMessageID());

		values.put("type", msg.getType());
		values.put("realfrom", msg.getRealFrom());
		values.put("fromname", msg.getFromName());
		values.put("message_xml", msg.getMessageXml());
		this.database=this.dbHelper.getWritableDatabase();
		messageID = this.database.insert("techniquemessage", null, values);
		ContentValues cv2 = new ContentValues();

		msg.getFromName();
		// The technique recent preview uses the same bracketed placeholders as the chat previews,
		// and also [通知] for MSG_TYPE[9].
		if (Msg.MSG_TYPE[1].equalsIgnoreCase(msg.getMsgType()))
		{
			cv2.put("msg", "[图片]");

		}else if (Msg.MSG_TYPE[0].equalsIgnoreCase(msg.getMsgType()))
		{
			cv2.put("msg", "[语音]");

		}else if (Msg.MSG_TYPE[3].equalsIgnoreCase(msg.getMsgType()))
		{
			cv2.put("msg", "[文件]");

		}else if (Msg.MSG_TYPE[4].equalsIgnoreCase(msg.getMsgType()))
		{
			cv2.put("msg", "[位置]");

		}else if (Msg.MSG_TYPE[5].equalsIgnoreCase(msg.getMsgType()))
		{
			cv2.put("msg", "[名片]");

		}else if (Msg.MSG_TYPE[7].equalsIgnoreCase(msg.getMsgType()))
		{
			cv2.put("msg", "[通话]" + msg.getMsg());

		}else if (Msg.MSG_TYPE[9].equalsIgnoreCase(msg.getMsgType()))
		{
			cv2.put("msg", "[通知]");

		}else if (Msg.MSG_TYPE[10].equalsIgnoreCase(msg.getMsgType()))
		{
			cv2.put("msg", "[微视频]");

		}else{
			cv2.put("msg", msg.getMsg());

		}
		cv2.put("time", Long.valueOf(msg.getDate()));
		// The unread count grows by one only for an unread message, as in updateRecentEntry.
		int recentNum = getTechRecentNum(techniqueType);
		if (msg.isRead() == 0)
		{
			recentNum++;
		}
		cv2.put("num", Integer.valueOf(recentNum));


		this.database = this.dbHelper.getReadableDatabase();
		String[] queryArgs = new String[1];
		queryArgs[0] = techniqueType;
		cursor = this.database.query("techrecent",
				null, "sessionId = ?", queryArgs,
				null, null, null);
		boolean hasRecent = cursor.moveToFirst();
		cursor.close();
		// An existing session row only gets the preview, time and count; quaereId, names, title
		// and userType are written once when the row is created.
		if (hasRecent){
			this.database = this.dbHelper.getWritableDatabase();
			String[] updateArgs = new String[1];
			updateArgs[0] = techniqueType;
			database.update("techrecent", cv2, "sessionId=?", updateArgs);
		}else{


			this.database=this.dbHelper.getWritableDatabase();
			cv2.put("sessionId", techniqueType);
			cv2.put("quaereId", msg.getQuaereId());
			cv2.put("fromname", msg.getFromName());
			cv2.put("realfrom", msg.getRealFrom());
			cv2.put("title", msg.getQuaereName());


			String contactType = msg.getContactType();
			// For incoming messages userType is the opposite of contactType, so 100 becomes 101
			// and 101 becomes 100, and any other value leaves it unset; outgoing messages store
			// contactType as it is.
			if (Msg.FROM_TYPE[0].equals(msg.getFrom()))
			{
				if ("100".equals(contactType))
				{
					cv2.put("userType", "101");
				}else
					if ("101".equals(contactType))
				{
					cv2.put("userType", "100");
				}

			}else {
				cv2.put("userType", contactType);
			}
			this.database.insert("techrecent", null, cv2);
		}
		ContentValues contentValues = new ContentValues();
		// The question's modifytime becomes the message date, which is what the modifytime-sorted
		// technique lists order by.
		contentValues.put("modifytime", DateUtils.formatDate(msg.getDate(),
				"yyyy-MM-dd HH:mm:ss.SSS"));
		this.database = dbHelper.getWritableDatabase();
		this.database.update("technique",contentValues,"sessionId=?",new String[] {techniqueType});
		Intent intent = new Intent("lorvilix.usion.update.technique");
		context.sendBroadcast(intent);

		String uin = techniqueType;
		// The recent uin depends on direction: incoming 100 goes to TECHNIQUE_TYPE[1] and 101 to
		// TECHNIQUE_TYPE[0], outgoing uses the reverse, and any other contactType keeps the
		// technique type itself.
		if (Msg.FROM_TYPE[0].equals(msg.getFrom())) {
			if ("100".equals(msg.getContactType()))
				uin = Msg.TECHNIQUE_TYPE[1];
			else if ("101".equals(msg.getContactType()))
				uin = Msg.TECHNIQUE_TYPE[0];

		}else
		{
			if ("100".equals(msg.getContactType())) {
				uin = Msg.TECHNIQUE_TYPE[0];
			} else if ("101".equals(msg.getContactType())) {
				uin = Msg.TECHNIQUE_TYPE[1];
			}

		}
		updateRecentEntry(msg, uin);
		return  messageID;
}

	public final void cleanupMessageFiles()
	{
		database = this.dbHelper.getWritableDatabase();

		// Deletes the local files of incoming messages whose status is accept or fail.
		Cursor cursor = database.rawQuery("select * from message where (msg_status='accept' and from_type='IN') or (msg_status='fail' and from_type='IN')", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
					File file = new File(filePath);
					file.delete();
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("msg_status", Msg.STATUS[2]);
		// Then sets incoming accept rows and outgoing wait rows to STATUS[2]; incoming fail rows
		// keep their status after their files are removed.
		database.update("message", values,
                "(msg_status=? and from_type='IN') or (msg_status=? and from_type='OUT')",
				new String[] { "accept", "wait" });
	}

	public final void updateTechnique(ContentValues contentValues, String quaereId) {
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("technique", contentValues, "quaereId=?", new String[] { quaereId });
	}

	public final void deleteConversation(String jid) {
		this.database = this.dbHelper.getWritableDatabase();
		// Messages are keyed by the username part of the JID and the recent row by the full JID.
		this.database.delete("message", "receiver=?", new String[] { ChatUtils.getUsernameFromJid(jid)});
		deleteRecent(jid);
	}

	public final void deleteFriendInGroup(String jid, String groupName) {
		this.database = this.dbHelper.getWritableDatabase();
		this.database.delete("friends", "name=? and groupname=?", new String[] { jid, groupName});
	}

	public final void markTrackPointsUploaded(List<TempTrackLatlngEntity> list)
	{
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isUpload", Integer.valueOf(1));
		for (int i = 0; i < list.size(); i++) {
			// Matches points by gpsTime alone, so points of any locus with the same timestamp are
			// marked as well.
			this.database.update("trackdetail", values, "gpsTime=?", new String[]{list.get(i).getGpsTime()});
		}
	}

	/**
	 * 清除会话列表，top=2 的会话不受清除影响。
	 */
	public final int deleteNonTopRecents()
	{
		this.database = this.dbHelper.getWritableDatabase();
		// Returns the number of removed rows; mail and task rows, which updateRecentEntry always
		// stores with top 2, are kept.
		int i = database.delete("recent", "top!=?", new String[]{"2"});
		Intent intent = new Intent("lorvilix.wesion.activity.ConversationFragment.update");
		context.sendBroadcast(intent);
		return i;
	}

	public final void updateTechniqueMessageEntry(Msg msg, String receiver)
	{
		ContentValues values = new ContentValues();
		values.put("sender", msg.getSender());
		values.put("receiver", receiver);
		values.put("from_type", msg.getFrom());
		values.put("msg_type", msg.getMsgType());
		values.put("msg", msg.getMsg());
		// Same status rules as updateMessage on the technique table, keyed by the message's own
		// messageID.
		String msgStatus = getTechniqueMessageStatus(msg.getMessageID());
		if (msgStatus != null) {
			if (!msgStatus.equalsIgnoreCase(Msg.STATUS[0])) {
				values.put("msg_status", msg.getStatus());
			}
			if (msgStatus.equalsIgnoreCase(Msg.STATUS[6])) {
				return;
			}
		}
		if (msg.getMsgType() != null) {
			if (msg.getMsgType().equals(Msg.MSG_TYPE[0])) {
				values.put("msg_status", msg.getStatus());
			}
		}
		values.put("date", Long.valueOf(msg.getDate()));
		values.put("recordTime", msg.getRecordTime());
		values.put("filePath", msg.getFilePath());
		values.put("fileuuid", msg.getFileUUID());
		values.put("messageID", msg.getMessageID());
		if (msg.isRead() != 0) {
			values.put("isRead", Integer.valueOf(msg.isRead()));
		}
		if (msg.getFileSize() != 0L) {
			values.put("fileSize", Long.valueOf(msg.getFileSize()));
		}
		updateTechniqueMessageById(msg.getMessageID(), values);
	}

	public final void clearConversation(String id)
	{
		this.database = this.dbHelper.getWritableDatabase();
		// Messages use the username part of id, and messageindex uses id as given, so the index
		// rows are removed only when they were saved under that same form.
		this.database.delete("message", "receiver=?", new String[] { ChatUtils.getUsernameFromJid(id) });
		this.database.delete("messageindex", "receiver=?", new String[] { id });

		this.database = this.dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("msg", "");
		// The recent row is kept with an empty preview, so the conversation stays in the list.
		this.database.update("recent", contentValues, "jid=?", new String[] { id});
	}

	public final void saveProfile(String profile, String name)
	{
		ContentValues values = new ContentValues();
		this.database = this.dbHelper.getReadableDatabase();
        boolean exist = true;
		Cursor cursor = this.database.query("profiles", null,
				"name=?", new String[] { name }, null, null, null);
		// Updates the profile when a row with this name exists and inserts one otherwise.
		if (cursor.getCount() > 0)
		{
			exist = true;
		} else
		{
			exist = false;
			cursor.close();
		}
		if (exist)
		{
			this.database = this.dbHelper.getWritableDatabase();
			values.put("profile", profile);
			this.database.update("profiles", values,"name=?", new String[] {name});
		}else
		{
			this.database = this.dbHelper.getWritableDatabase();
			values.put("profile", profile);
			values.put("name", name);
			this.database.insert("profiles", null, values);
		}
	}

	public final void markMessagesRead(String receiver)
	{
		ContentValues values = new ContentValues();
		values.put("isRead", Integer.valueOf(1));
		this.database = this.dbHelper.getWritableDatabase();
		// Marks every message of the receiver read with a bound SQL update, then resets the badge
		// keyed by the same receiver through updateRecentNum.
		this.database.execSQL("update message set isRead=1 where receiver=?", new Object[] { receiver });
		updateRecentNum(receiver, 0);
	}

	public final void updateRoomName(String jid, String name)
	{
		this.database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("group_name", name);
		this.database.update("rooms", values,
				"group_jid=?", new String[] { jid });
	}


	public final boolean clearAllConversations()
	{
		try
		{
			this.database = this.dbHelper.getWritableDatabase();
			// Grouping by receiver yields one row per conversation that still has messages.
			Cursor cursor = this.database.query("message", new String[] { "receiver" },
					null, null, "receiver", null, null);
			if (cursor.moveToFirst())
			{
				do
					{
						String jid = cursor.getString(cursor.getColumnIndex("receiver"));
						// Mail and task receivers are skipped, so their messages and recent rows
						// stay.
						if(!"personalMail".equals(jid)&&!"task".equals(jid)){
							database = this.dbHelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("msg", "");
							database.update("recent", values, "uin=?", new String[]{jid});
							// Runs once per conversation, each time deleting every non-pinned
							// recent row and broadcasting again; the final state is the same after
							// the first run.
							deleteNonTopRecents();
							Intent intent = new Intent(
									"lorvilix.wesion.activity.ConversationFragment.update");
							context.sendBroadcast(intent);
							this.database.delete("message", "receiver=?", new String[]{jid});
							}
					}
					while (cursor.moveToNext());
				cursor.close();
			}
			// Returns true even when there were no messages; false only when something threw.
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public final Msg getMessageByIndex(String receiver, String indexId)
	{
		this.database = this.dbHelper.getReadableDatabase();
		Msg msg = null;
		String[] whereArgs = new String[2];
		whereArgs[0] = receiver;
		whereArgs[1] = indexId;
		// Two steps: the index row turns a mail id or task flow id into a messageID, and the
		// message is then found by that messageID in any conversation.
		Cursor cursor = this.database.query("messageindex", null,
				"receiver=? and indexid=?", whereArgs, null, null, null);
		if ((cursor != null) && cursor.moveToFirst())
			{
				String messageid = cursor.getString(cursor.getColumnIndex("messageid"));
				cursor.close();
				Cursor messageCursor = this.database.query("message", null, "messageID=?", new String[]{messageid}, null, null, null);
				if ((messageCursor != null) && messageCursor.moveToFirst())
				{
					msg = cursorToMsg(messageCursor);
				}
				if (messageCursor != null)
					messageCursor.close();
			}
		else if (cursor != null)
			cursor.close();
		return msg;
	}

	/**
	 * 把所有的聊天室设为未加入，is_join的值设置为：0.
	 */
	public final void resetRoomJoinStatus()
	{
		ContentValues values = new ContentValues();
		values.put("is_join", Integer.valueOf(0));
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("rooms", values, null, null);
	}

	/**
	 * Removes the recent row whose jid column matches; messages are left in place.
	 */
	public final void deleteRecent(String jid)
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.delete("recent", "jid=?", new String[] { jid });
	}

	public final long getLastMessageTime(String receiver){
		this.database = this.dbHelper.getReadableDatabase();
		// Ascending date with the username part of the receiver, so this returns the earliest
		// message's date, or 0 when there are none.
		Cursor cursor = this.database.query(
				"message", null,"receiver=?",
				new String[] {ChatUtils.getUsernameFromJid(receiver)},
				null, null, "date");
		long date = 0L;
		if (cursor.moveToFirst())
		{
			date = cursor.getLong(cursor
					.getColumnIndex("date"));
		}
		cursor.close();
		return date;
	}

	public final MyTrackEntity getTrackByUserStatus(String user, String status)
	{
		this.database = this.dbHelper.getReadableDatabase();
		MyTrackEntity track = null;

		// When several tracks of the user share the status, the first row returned is used.
		Cursor cursor = this.database.query("track", null, "user=? and status=?",new String[] { user, status }, null, null, null);

		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				track = cursorToTrack(cursor);
			}
			cursor.close();
		}
		return track;
	}

	final String mailContactTable = "MailContact";
	/**
	 * CREATE TABLE IF NOT EXISTS leaves an existing table's columns as they are.
	 */
	final String createMailContactSql   = "CREATE TABLE IF NOT EXISTS " + mailContactTable
            + "(id TEXT,pid TEXT,user TEXT,title TEXT)";

	/**
	 * Makes sure the table exists, then deletes every row; it never drops the table.
	 */
	public final void recreateMailContactTable()
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.execSQL(createMailContactSql);
		this.database = this.dbHelper.getWritableDatabase();
		this.database.delete(mailContactTable, null, null);
	}

	/**
	 * 得到与指定联系人按时间排序的第一条消息的时间
	 */
	public final long getLastMessageDate(String receiver) {
		// Same query and result as getLastMessageTime.
		this.database = this.dbHelper.getReadableDatabase();
		Cursor cursor = this.database.query("message", null,
				"receiver=?", new String[] { ChatUtils.getUsernameFromJid(receiver)}, null, null,
				"date");
		long date = 0;
		if (cursor.moveToFirst()) {
			date = cursor.getLong(cursor.getColumnIndex("date"));
		}
		cursor.close();
		return date;
	}

	public final synchronized List<FriendEntity> getFriends()
	{
		this.database = this.dbHelper.getReadableDatabase();
		List<FriendEntity> list = new ArrayList<>();
		Cursor cursor = this.database.query("friends", null, null,
				null, null, null, "name");
		// Keeps names already added in a comma-separated buffer so that each name appears once.
		// For example, with a,b, stored, the check looks for ,a, inside ,a,b, and skips a second
		// a; a friend in several groups keeps the first row met.
		StringBuffer currentUsers = new StringBuffer();
		if (cursor.moveToFirst()){
			do
				{
					FriendEntity friendEntity = new FriendEntity();
					String name = cursor.getString(cursor.getColumnIndex("name"));
					friendEntity.setName(name);
					String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
					friendEntity.setNickname(nickname);
					String status = cursor.getString(cursor.getColumnIndex("status"));
					friendEntity.setStatus(status);
					String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
					friendEntity.setGroup(groupName);
					if (nickname != null)
					{
						// The sort key is the pinyin of the nickname, or of the name when there is
						// no nickname.
						friendEntity.setSortKey(PinyinConverter.toPinyin(nickname));
					}else {
						friendEntity.setSortKey(PinyinConverter.toPinyin(name));
					}
					String jid = ChatUtils.toUserJid(name);
					friendEntity.setJid(jid);
					if (!("," + currentUsers).contains("," + name + ",")) {
						currentUsers.append(name).append(",");
						list.add(friendEntity);


					}
				}while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public final List<String> getGroupNames()
	{
		this.database = this.dbHelper.getReadableDatabase();
		List<String> list = new ArrayList<String>();
		Cursor cursor = this.database.query("groups", null, null,
				null, null, null, "_id");
		if (cursor.moveToFirst())
			while (true)
			{
				String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
				if (!groupname.equals("未分组")) {
					list.add(groupname);
				}
				if (!cursor.moveToNext())
				{
					cursor.close();
					return list;
				}
			}
		cursor.close();
		return list;
	}

	/**
	 * 设置聊天室的是否进来标志。
	 */
	public final void setRoomJoined(String jid)
	{
		ContentValues values = new ContentValues();
		values.put("is_join", Integer.valueOf(1));
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("rooms", values, "group_jid=?", new String[] { jid });
	}

	public final List<List<FriendEntity>> getFriendsGroupedByGroup()
	{
		List<List<FriendEntity>> groups = new ArrayList<List<FriendEntity>>();
		// Builds one list per name from getGroupNames, so list index i matches that group. Friends
		// in 未分组 are not included, and an empty group gives an empty list.
		List<String> groupNames = getGroupNames();
		int size = groupNames.size();
		Cursor cursor;
		if (size != 0)
		{
			this.database = this.dbHelper.getReadableDatabase();
			for (int i = 0; i < size; i++)
			{
				cursor = this.database.query("friends", null,
						"groupname=?", new String[] { groupNames.get(i) },
						null, null, "name");
				List<FriendEntity> groupFriends = new ArrayList<FriendEntity>();
				groups.add(groupFriends);
				if (cursor.moveToFirst()){
					do
						{
							FriendEntity friend = new FriendEntity();
							String name = cursor.getString(cursor.getColumnIndex("name"));
							friend.setName(name);
							String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
							friend.setNickname(nickname);
							String status = cursor.getString(cursor.getColumnIndex("status"));
							friend.setStatus(status);
							String jid = ChatUtils.toUserJid(name);
							friend.setJid(jid);
							groupFriends.add(friend);
						}while (cursor.moveToNext());
					}
				cursor.close();
			}
		}
		return groups;
	}

	public final boolean isRoomJoined(String roomJid)
	{
		this.database = this.dbHelper.getReadableDatabase();
        int isJoin = 0;
		// Any failure, such as a missing is_join column, reads as not joined.
		try
		{
			String column = "is_join";
			Cursor cursor = this.database.query(
					"rooms", null, "group_jid=?", new String[] { roomJid }, null, null, null);
			if (cursor.moveToFirst())
			{
				isJoin = cursor.getInt(cursor.getColumnIndex(column));
			}
			cursor.close();
		} catch (Exception e)
		{
			isJoin = 0;
		}

		if (isJoin != 0) {
			return true;
		}else {
			return false;
		}
	}

	public final synchronized String getAvatarHash(String jid) {
		String hash = null;
		Cursor cursor = null;
		try {
			// Returns null when no hash is stored or the query throws.
			this.database = this.dbHelper.getReadableDatabase();
			cursor = this.database.query("avatarhash", null, "jid=?",
					new String[] {jid}, null, null, null);
			if (cursor.moveToFirst()) {
				hash = cursor.getString(cursor.getColumnIndex("hash"));
			}
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		return hash;
	}

	/**
	 * Marks every message read and zeroes every recent badge in one pass, then asks the
	 * conversation list to reload.
	 */
	public final void markAllRead()
	{
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues messageValues = new ContentValues();
		messageValues.put("isRead", Integer.valueOf(1));
		this.database.update("message", messageValues, null, null);

		ContentValues recentValues = new ContentValues();
		recentValues.put("num", Integer.valueOf(0));
		this.database.update("recent", recentValues, null, null);
		Intent intent = new Intent("lorvilix.wesion.activity.ConversationFragment.update");
		context.sendBroadcast(intent);
	}

	public final Msg getMessageByMessageId(String messageID)
	{
		this.database = this.dbHelper.getReadableDatabase();
		Msg msg = null;
		String[] whereArgs = new String[1];
		whereArgs[0] = messageID;
		Cursor cursor = this.database.query("message", null,
				"messageID = ?", whereArgs, null, null, null);
		if ((cursor != null) && cursor.moveToFirst())
		{
			msg = cursorToMsg(cursor);
		}
		cursor.close();
		return msg;
	}

	public final List<RoomInfo> getRooms()
	{
		List<RoomInfo> list = new ArrayList<RoomInfo>();
		this.database = this.dbHelper.getReadableDatabase();
		// Columns map to RoomInfo as stored: group_jid to roomName, group_name to description,
		// nickname to roomId and usercount to maxUsers.
		Cursor cursor = this.database.query("rooms", null, null, null, null, null, null);
		if ((cursor != null) && cursor.moveToFirst()){
			do
			{
				RoomInfo roomInfo = new RoomInfo();
				String group_jid = cursor.getString(cursor.getColumnIndex("group_jid"));
				roomInfo.setRoomName(group_jid);
				String group_name = cursor.getString(cursor.getColumnIndex("group_name"));
				roomInfo.setDescription(group_name);
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				roomInfo.setRoomId(nickname);
				int usercount = cursor.getInt(cursor.getColumnIndex("usercount"));
				roomInfo.setMaxUsers(usercount);
				list.add(roomInfo);
			}while (cursor.moveToNext());
		}
		return list;
	}

	public final Msg getTechniqueMessageByMessageId(String messageID)
	{
		this.database = this.dbHelper.getReadableDatabase();
		Msg msg = null;
		String[] whereArgs = new String[1];
		whereArgs[0] = messageID;
		Cursor cursor = this.database.query("techniquemessage", null,
				"messageID = ?", whereArgs, null, null, null);
		if ((cursor != null) && cursor.moveToFirst())
		{
			// Mapped with cursorToMsg, so fromname is not filled in for this technique row.
			msg = cursorToMsg(cursor);
		}

		cursor.close();
		return msg;
	}

	public final List<RepostEntity> getRecentRepostList(){
		List<RepostEntity> repostList= new ArrayList<>();
		List<Map<String, Object>> recentItems = new ArrayList<Map<String, Object>>();
		this.database = dbHelper.getReadableDatabase();
		// Lists only chat and groupchat rows, top 1 first and then top 0, each by newest message;
		// rows with top 2 are left out.
		Cursor topCursor = this.database.query("recent", null, "top=? and (type=? or type=?)",
				new String[] { "1","chat", "groupchat"}, null, null, "lastmsgtime desc");
		recentItems.addAll(readRecentItems(topCursor));
		topCursor.close();
		Cursor cursor = this.database.query("recent", null, "top=? and (type=? or type=?)",
				new String[] { "0","chat", "groupchat" }, null, null, "lastmsgtime desc");
		recentItems.addAll(readRecentItems(cursor));
		cursor.close();
		for (int i = 0; i < recentItems.size(); i++)
		{
			RepostEntity repost;
			 Map<String, Object> row = recentItems.get(i);
			String type = (String) row.get("type");
			String jid = (String) row.get("jid");
			// Chat rows become type 0 with the stored fromname, or the username from the JID when
			// fromname is null; room rows become type 1 named by getRoomName, which is null for an
			// unknown room.
			if(Msg.TYPE[0].equals(type))
			{
				repost = new RepostEntity();
				String fromname = (String) row.get("fromname");
				if(fromname==null){
					fromname =  ChatUtils.getUsernameFromJid(jid);
				}
				repost.setId(jid);
				repost.setDisplayName(fromname);
				repost.setType("0");
				repostList.add(repost);
			}
			else if(Msg.TYPE[5].equals(type))
			{
				String roomName = getRoomName(jid);
				repost = new RepostEntity();
				repost.setId(jid);
				repost.setDisplayName(roomName);
				repost.setType("1");
				repostList.add(repost);
			}
		}
		return repostList;
	}

	public final MailEntity parseMail(String mailJson){
		MailEntity mailEntity = null;
		// Gson returns null for null input, so a missing body yields a null entity.
		mailEntity = new Gson().fromJson(mailJson, new MailEntityTypeToken(this).getType());
		return mailEntity;
	}

	/**
	 * 删除两天前创建的考试记录。
	 */
	public final void deleteExpiredExams() {
		Calendar c = Calendar.getInstance();
		// Calendar is lenient, so subtracting two days early in January rolls back into the
		// previous year. For example, at 10:30 on the 15th the cutoff becomes 00:00:00 on the
		// 13th, and the fixed-width format makes the text comparison follow time order.
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)-2);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		String date = formatter.format(c.getTime());
		this.database = this.dbHelper.getWritableDatabase();
		database.delete("exam", "fCreateDate<?", new String[]{date});
	}

		public final TaskEntity parseTask(String taskJson){
		TaskEntity taskEntity = null;
		// Same Gson pattern as parseMail, here for task JSON.
		taskEntity = new Gson().fromJson(taskJson, new TaskEntityTypeToken(this).getType());
		return taskEntity;
	}

	public final void deleteAllPoiInfos()
	{
		this.database = this.dbHelper.getWritableDatabase();
		database.delete("trackpoiinfo", null, null);
	}

	public final void deleteAllTracks()
	{
		this.database = this.dbHelper.getWritableDatabase();
		database.delete("track", null, null);
	}

	/**
	 * No duplicate check, so adding an existing name yields a second group row.
	 */
	public final void addGroup(String name)
	{
		this.database=this.dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("groupname", name);
		this.database.insert("groups", null, cv);
	}

	public final void cleanupTechniqueMessageFiles()
	{
		database = this.dbHelper.getWritableDatabase();

		// Same cleanup as cleanupMessageFiles, applied to the technique table.
		Cursor cursor = database.rawQuery("select * from techniquemessage where (msg_status='accept' and from_type='IN') or (msg_status='fail' and from_type='IN')", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
					File file = new File(filePath);
					file.delete();
				} while (cursor.moveToNext());
			}
			cursor.close();
			}
		ContentValues values = new ContentValues();
		values.put("msg_status", Msg.STATUS[2]);
		database.update("techniquemessage", values,
				"(msg_status=? and from_type='IN') or (msg_status=? and from_type='OUT')",
				new String[] { "accept", "wait" });
	}

	public final void deleteGroup(String name) {
		this.database = this.dbHelper.getWritableDatabase();
		// Deleting a group also deletes every friend row filed under it.
		this.database.delete("groups", "groupname=?", new String[] { name});
		this.database.delete("friends", "groupname=?", new String[] { name});
	}

	/**
	 * 查找联系人所在的群组
	 */
	public final ArrayList<String> getGroupsOfFriend(String name) {
		this.database = this.dbHelper.getReadableDatabase();

		// One entry per friends row, so a friend filed in several groups returns each group.
		Cursor cursor = this.database.query("friends",
				new String[] { "groupname" }, "name=?",
				new String[] { name }, null, null, null);
		ArrayList<String> list = new ArrayList<String>();
		if (cursor.moveToFirst()){
				do {
					String groupname = cursor.getString(cursor
							.getColumnIndex("groupname"));
					list.add(groupname);
				} while ((cursor.moveToNext()));
		}
		return list;
	}

	/**
	 * Removes the friend from every group, deletes messages stored under the plain name, and drops
	 * the recent row under the full JID.
	 */
	public final void deleteFriend(String name)
	{
		this.database = this.dbHelper.getWritableDatabase();
		this.database.delete("friends", "name=?", new String[] { name});
		this.database.delete("message", "receiver=?", new String[] { name});
		deleteRecent(ChatUtils.toUserJid(name));
	}

	public final String getProfile(String friendJid)
	{
		this.database = this.dbHelper.getReadableDatabase();
        String profile = null;
		Cursor cursor = this.database.query("profiles", null, "name=?", new String[] {friendJid}, null, null, null);
		// When several rows match, the last one's profile is returned.
		if (cursor.moveToFirst()){
            do {
                profile = cursor.getString(cursor
                        .getColumnIndex("profile"));
            }while (cursor.moveToNext());
			
		}
		cursor.close();
		return profile;
	}

	public final String getFriendNickname(String user)
	{
		this.database = this.dbHelper.getReadableDatabase();
		Cursor cursor = this.database.query("friends", null,"name=?", new String[] {user}, null, null, null);
		if(cursor != null)
		{
			if (cursor.moveToFirst())
			{
				// Returns the stored nickname, which may be null, when the friend exists, and the
				// name that was passed in otherwise.
				user = cursor.getString(cursor.getColumnIndex("nickname"));
			}
			cursor.close();
		}
		return user;
	}

	public final List<FriendEntity> getFriendsInGroup(String groupName)
	{
		this.database = this.dbHelper.getReadableDatabase();
		List<FriendEntity> list = new ArrayList<>();
		Cursor cursor = this.database.query("friends", null, "groupname=?", new String[] {groupName}, null, null, "name");
		if (cursor.moveToFirst())
		{
			do {
				FriendEntity friend = new FriendEntity();
				String name = cursor.getString(cursor.getColumnIndex("name"));
				friend.setName(name);
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				friend.setNickname(nickname);
				String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
				friend.setGroup(groupname);
				String jid = ChatUtils.toUserJid(name);
				friend.setJid(jid);
				list.add(friend);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public final FriendEntity getFriend(String user)
	{
		this.database = this.dbHelper.getReadableDatabase();
		FriendEntity friend = null;
		Cursor cursor = this.database.query("friends", null, "name=?",
				new String[] { user }, null, null, null);
		// A friend filed in several groups is returned with the last row's group.
		if (cursor.moveToFirst())
		{
			do
				{
					friend = new FriendEntity();
					friend.setName(cursor.getString(cursor.getColumnIndex("name")));
					friend.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
					friend.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					friend.setGroup(cursor.getString(cursor.getColumnIndex("groupname")));
				} while (cursor.moveToNext());
		}
		cursor.close();
		return friend;
	}

	public final int getFriendCountInGroup(String groupName)
	{
		this.database = this.dbHelper.getReadableDatabase();

		Cursor cursor = this.database.query("friends", null,
				"groupname=?", new String[] { groupName },
				null, null, null);
		// Counts the friends rows filed under the group; 0 when there are none.
		int i = cursor.getCount();
		cursor.close();
		return i;
	}

	public final String getRoomName(String roomjid)
	{
		this.database = this.dbHelper.getReadableDatabase();
			String name = null;
			String column = "group_name";
			try
			{
				Cursor cursor = this.database.query("rooms", new String[] { column },
						"group_jid=?", new String[] { roomjid }, null, null,null);
				// Returns null for a room that is not stored or when the query throws.
				if (cursor.moveToFirst())
				{
					name = cursor.getString(cursor.getColumnIndex(column));
				}
				cursor.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		return name;
	}

	/**
	 * Presence state of a roster friend: 1 online ("在线"), 0 otherwise, or -1 when the user is
	 * not in the friends table. Takes a bare or full JID.
	 */
	public final int getFriendStatus(String jid)
	{
		this.database = this.dbHelper.getReadableDatabase();
		int status = -1;
		Cursor cursor = this.database.query("friends", new String[] { "status" }, "name=?",
				new String[] { ChatUtils.getUsernameFromJid(jid) }, null, null, null);
		if (cursor.moveToFirst())
		{
			// Only the status column is selected, so index 0 reads it directly.
			status = "在线".equals(cursor.getString(0)) ? 1 : 0;
		}
		cursor.close();
		return status;
	}

	/**
	 * Stores a friend's presence (1 online, else offline) and roster nickname.
	 */
	public final void executuFriendsStatus(String jid, int status, String nickname)
	{
		ContentValues values = new ContentValues();
		values.put("status", status == 1 ? "在线" : "离线");
		values.put("nickname", nickname);
		this.database = this.dbHelper.getWritableDatabase();
		this.database.update("friends", values, "name=?",
				new String[] { ChatUtils.getUsernameFromJid(jid) });
	}

	/**
	 * The room's is_join value, or -1 when the room is not (or no longer) in the rooms table.
	 */
	public final int getRoomStatus(String roomJid)
	{
		this.database = this.dbHelper.getReadableDatabase();
		int status = -1;
		Cursor cursor = this.database.query("rooms", new String[] { "is_join" }, "group_jid=?",
				new String[] { roomJid }, null, null, null);
		if (cursor.moveToFirst())
		{
			status = cursor.getInt(0);
		}
		cursor.close();
		return status;
	}

	/**
	 * Forgets the stored avatar hash of a user whose avatar changed, so the new one is saved.
	 */
	public final void updateOldUserAvatarID(String username)
	{
		this.database = this.dbHelper.getWritableDatabase();
		// Both the plain username and its full JID form are removed, so a hash saved under either
		// key is cleared.
		this.database.delete("avatarhash", "jid=? or jid=?",
				new String[] { username, ChatUtils.toUserJid(username) });
	}

	/**
	 * A flow partner went offline: the stored response messages of these flows (flow id to
	 * response messageID) go back to waiting so they are sent again later.
	 */
	public final void interruptResponseFlow(Map<String, String> flows)
	{
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msg_status", Msg.STATUS[3]);
		for (Map.Entry<String, String> entry : flows.entrySet())
		{
			// Flows without a response messageID are skipped.
			if (entry.getValue() != null)
			{
				this.database.update("message", values, "messageID=?",
						new String[] { entry.getValue() });
			}
		}
	}

	/**
	 * Of the given flows (flow id to response messageID), those whose response is stored and not
	 * yet delivered (status wait or fail), as FlowManagers to send again; null when none.
	 */
	public final Map<String, FlowManager> searchResponseFlow(Map<String, String> flows)
	{
		Map<String, FlowManager> result = new HashMap<String, FlowManager>();
		for (Map.Entry<String, String> entry : flows.entrySet())
		{
			if (entry.getValue() == null)
				continue;
			// Each flow's response status is read from the message table by messageID; a missing
			// row gives null and the flow is skipped.
			String status = getMessageStatusById(entry.getValue());
			if (Msg.STATUS[3].equals(status) || Msg.STATUS[2].equals(status))
			{
				result.put(entry.getKey(), new FlowManager(entry.getKey(), entry.getValue()));
			}
		}
		return result.isEmpty() ? null : result;
	}

	/**
	 * Returns the status of the first row with this messageID, or null when none is stored.
	 */
	private String getMessageStatusById(String messageID)
	{
		this.database = this.dbHelper.getReadableDatabase();
		String status = null;
		Cursor cursor = this.database.query("message", new String[] { "msg_status" },
				"messageID=?", new String[] { messageID }, null, null, null);
		if (cursor.moveToFirst())
		{
			status = cursor.getString(0);
		}
		cursor.close();
		return status;
	}
}
