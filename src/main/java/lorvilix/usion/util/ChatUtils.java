/*
 * Static helpers for the logged-in account: they read SharedPreferences, build and split JID
 * strings, format text, append to the error log, and send a group-limit notice. Two preference
 * files are used. "Wesion_M" holds USERNAME, NAME and PWD. A file named by the user JID
 * (toUserJid(getUsername)) holds IS_LOGIN, LAST_STATUS, COOKIE, TEXT_SIZE, USER_TYPE and
 * TECH_POSTNUM, so the per-user getters read a different file for each stored USERNAME. toUserJid
 * joins a name to XmppConnection.SERVER_NAME with "@"; toServiceJid and getTechniqueAccount join
 * with ".".
 */
package lorvilix.usion.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.activity.muc.packet.ApplyRoomIQ;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public final class ChatUtils {

	/** Broadcast after a roster change (entries added, deleted or updated). */
	public static final String IQ_VERSION_ADD = "lorvilix.wesion.iq.version.add";
	/** Asks the screens to re-read their unread counters. */
	public static final String ACTION_GETUNREADMESSAGE = "lorvilix.wesion.getunreadmessage";
	/** getNetworkTypeName's answer when no network is active. */
	public static final String NETTYPE_NONE = "none";

	/**
	 * Starts XmppService, which connects and logs in again when the session is down.
	 */
	public static void reconnection(Context context) {
		context.startService(new Intent(context, XmppService.class));
	}

	/**
	 * Type name of the active network ("WIFI", "MOBILE", ...), or NETTYPE_NONE without one.
	 */
	public static String getNetworkTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager is treated the same as having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETTYPE_NONE;
		}
		return info.getTypeName();
	}

	/**
	 * Colours the whole text opaque red (ARGB 0xffff0000). EXCLUSIVE_EXCLUSIVE keeps text later
	 * inserted at either end uncoloured.
	 */
	public static CharSequence highlightRed(CharSequence var) { //@formatter:off
		Spannable result = new SpannableString(var); 
		ForegroundColorSpan span = new ForegroundColorSpan(0xffff0000);
		result.setSpan(span, 0, var.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}
	
	/** //@formatter:on
	 * 技术部的服务JID
	 * @return JID
	 */
	public static String getTechniqueAccount() {
		return "technique" + "." + XmppConnection.SERVER_NAME;
	}
	/**
	 * 获取当前登陆的用户名，不含域名
	 * @param context
	 * @return
	 */
	public static String getUsername(Context context) {
		// With no stored USERNAME this returns "", and every per-user preference file name becomes
		// "@" + SERVER_NAME.
		String username = getPreference(context, "Wesion_M", 
				"USERNAME", "");
		return username;
	}
	
	private static String getPreference(Context context, String preferenceName,
			String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(preferenceName,
				Context.MODE_APPEND);
		return sp.getString(key, defaultValue);
	}
	/** 
	 * 获取Jid的用户名<br>
	 * 例如："user@127.0.0.1" 的用户名为"user"
	 *  
	 * @return
	 */
	public static String getUsernameFromJid(String jid) {
		// Keeps the text before the first "@": "user@host/res" gives "user". A string with no "@"
		// is returned whole.
		return jid.split("@")[0];
	}
	
	/**
	* 发送通知远程数据库通知技术人员：用户超过规定群数目
	*/
	public static void sendGroupOverflowNotice(Context context,
			String memberLimit, String roomId, String roomName, ArrayList<String> list) {
		// Two phases: first a chat notice is saved locally and sent to account "10000", then an
		// ApplyRoomIQ is sent and its reply is shown as a Toast.
		String packetID;
		ChatDatabase dbHelper;
		dbHelper = new ChatDatabase(context, toUserJid(getUsername(context)) + ".db");
		String body = "";//@formatter:off
		body = getName(context) + "/" + getUsername(context) + "的群成员超过" 
				+ memberLimit + "人";
		packetID = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
		Msg noticeMsg = new Msg(ChatUtils.getUserJid(context), body, 
				System.currentTimeMillis(), "OUT",
				Msg.MSG_TYPE[2], Msg.TYPE[0]);
		
		noticeMsg.setMessageID(packetID);
		noticeMsg.setIsRead(1);
		noticeMsg.setRealFrom("张三");
		
		// The row must exist before updateMessageByMessageId below, which finds it by packetID.
		// The returned row ID lets updateMessage rewrite that same row.
		long rowid = dbHelper.saveMessage(noticeMsg, "10000"); //仅为技术部保存记录
		noticeMsg.setRowid(rowid);
		try {
			Message message = new Message(body, Message.Type.chat);
			message.setPacketID(packetID);
			message.addBody("", body);
			message.setFromname(getName(context));
			message.setMessageType(Msg.MSG_TYPE[2]);
			
			// STATUS[3] while sending, STATUS[0] after sendMessage returns, and STATUS[2] if any
			// step throws. The row is written once with the final value.
			noticeMsg.setStatus(Msg.STATUS[3]);
			@SuppressWarnings("deprecation")
			ContentValues values = new ContentValues();
			values.put("message_xml", message.toXML());
			dbHelper.updateMessageByMessageId(packetID, values);
			
			XMPPConnection conn = XmppConnection.getConnection();
			ChatManager chatManager = conn.getChatManager();
			Chat newChat = chatManager.createChat(ChatUtils.toUserJid("10000"), null);
			newChat.sendMessage(message);
			
			noticeMsg.setStatus(Msg.STATUS[0]);
		} catch (Exception e) {
			e.printStackTrace();
			noticeMsg.setStatus(Msg.STATUS[2]);
			Toast.makeText(context, "消息发送失败", Toast.LENGTH_SHORT).show();
		}
		// Runs whether or not the send failed, so the stored status matches noticeMsg.
		dbHelper.updateMessage(noticeMsg, "10000");
		//@formatter:on
		//向服务器提交建群申请
	    try {
	    	MucRoomManager.getInstance();
	    	//@formatter:off
	    	ApplyRoomIQ applyRoomIQ = new ApplyRoomIQ();   
	    	// Room ID and name are optional, and the IQ is sent without them when they are null.
	    	if (roomId != null )  
				applyRoomIQ.setRoomId(roomId);
			if (roomName != null)
				applyRoomIQ.setRoomName(roomName);
			applyRoomIQ.setUsers(list);
			
	    	XMPPConnection conn = XmppConnection.getConnection();
			if (conn.isConnected()) {
				// request returns null when no reply arrives within Smack's packet reply timeout,
				// which is turned into an XMPPException here.
				ApplyRoomIQ result = (ApplyRoomIQ) XmppConnection.request(conn, applyRoomIQ, SmackConfiguration.getPacketReplyTimeout());
				if (result == null) {
					throw new XMPPException("服务器未响应");
				} else if (result.getType() == IQ.Type.ERROR) {
					throw new XMPPException(result.getError());
				} else {
					String successful = result.getResult();
					if (successful.equals("true"))
						Toast.makeText(context, "申请已发送", Toast.LENGTH_SHORT).show();
					else 
						Toast.makeText(context, "申请已发送失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (XMPPException e) {
			e.printStackTrace();
		}//@formatter:on
	}
	
	public static void setLoggedIn(Context context, boolean loginState) { //@formatter:off
        SharedPreferences sp = context.getSharedPreferences(
        		toUserJid(getUsername(context)), Context.MODE_APPEND);
        // commit writes synchronously, so isLoggedIn sees the new value as soon as this returns.
        sp.edit().putBoolean("IS_LOGIN", loginState).commit();
    }  //@formatter:on
	public static String getName(Context context) {
		
		return getPreference(context, "Wesion_M",
				"NAME", "");
	}
	/**
	 * value as the text of a JSON string: backslashes and double quotes escaped; null gives "null".
	 */
	public static String escapeJson(String value) {
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again. Example: a"b\c becomes a\"b\\c.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}
	public static String toUserJid(String username) {
		return username + "@" + XmppConnection.SERVER_NAME;
	}
	/**
	 * 获取当前登陆的usion用户的精细帐号
	 * @return JID 精确用户账号
	 */
	public static String getUserJid(Context context) {
		String username = getUsername(context);
		return toUserJid(username);
	}
	/**
	 * 去除resource包含的资源名
	 * 如果jid为空，则返回jid
	 * @return
	 */
	public static String stripResource(String jid) { //@formatter:off
		// "u@h/res" gives "u@h". A JID without "/" is returned unchanged.
		return jid != null ? jid.split("/")[0] : jid;
	}  //@formatter:on
	
	public static String getPassword(Context context) {
		String crypted_password = getPreference(context, "Wesion_M", 
				"PWD", "");
		//@formatter:off
		return CryptoUtils.decryptDesHex(crypted_password, UsionApplication.deviceId).trim();
	}//@formatter:on
	
	/**
	 * 去除域名, 仅得到JID的username部分 
	 * 
	 * @return userName
	 */
	public static String stripDomain(String JID) {
		// Cuts at the first ".": "technique.server" gives "technique". A name that itself contains
		// a dot is cut there too.
		return JID.split("\\.")[0];
	}
	
	public static String getLastStatus(Context context) {
        // Reads the per-user preference file; "在线" is returned when nothing has been stored.
        return getPreference(context, ChatUtils.toUserJid(getUsername(context)),
        		"LAST_STATUS", "在线");
    }
	/**
	 * 在名称后拼接服务器域名
	 * @return
	 */
	public static String toServiceJid(String jid) {
		return jid + "." + XmppConnection.SERVER_NAME;
	}
	/** 
	 * 获取webservice的COOKIE
	 *  
	 * @return
	 */
	public static String getCookie(Context context) {
		return getPreference(context, ChatUtils.toUserJid(getUsername(context)),
				  "COOKIE", "");
    }
	/**
	 * 从JID中自动识别出Resource, 不含"/"
	 * "user@example.com/some-device" --> "some-device"
	 * 不含Resource时返回原JID
	 * @param Jid
	 * @return
	 */
	public static String getResourcePart(String Jid) { //@formatter:off
		if (Jid != null) {
			if (Jid.split("/").length > 1) {
				// Only the second "/" segment is returned: "a@b/c/d" gives "c".
				return Jid.split("/")[1];
			}
			return Jid;
		}
		return null;
	}  //@formatter:on
	/**
	 * 写日志到文件
	 * @param log
	 */
	public static void writeLog(String log) {
		// Appends one line, the timestamp plus three spaces and log, ending in CRLF.
		SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		String date = format.format(new Date());
		String logStr = date + "   " + log + "\r\n";
		try {
			File file = new File(UsionApplication.errorLogPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
			try {
				// Seeking to the current length makes every write an append rather than an
				// overwrite.
				randomFile.seek(file.length());
				randomFile.write(logStr.getBytes());
			} finally {
				randomFile.close();
			}
		} catch (Exception e) {
			// Any failure to create or write the file is only logged to logcat, never thrown.
			Log.e("TestFile", "Error on write File.");
		}
	}
	
	public static boolean isLoggedIn(Context context) {
		SharedPreferences sp = context.getSharedPreferences( //@formatter:off
				ChatUtils.toUserJid(getUsername(context)),
				Context.MODE_APPEND);
		return sp.getBoolean("IS_LOGIN",
				false);
	}//@formatter:on
	/**
     * 获取上一次的文本大小
     * @param context
     * @return
     */
    public static int getTextSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences( //@formatter:off
        		ChatUtils.toUserJid(getUsername(context)), 
                Context.MODE_APPEND);
        // Defaults to 1 when TEXT_SIZE was never stored.
        return sp.getInt("TEXT_SIZE", 1);   //@formatter:on
    }
	/**
	 * 获得默认icon大小
	 * 90dp
	 * @param context
	 * @return
	 */
	public static int getDefaultIconSize(Context context) {
		// 90dp converted to pixels for the screen density and truncated by the cast. At density
		// 2.0 this gives 180.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources()
				.getDisplayMetrics());
	}
     
	public static String getUserType(Context context) {
		// Reads USER_TYPE from the per-user file, or "" when unset.
		return getPreference(context, ChatUtils.toUserJid(getUsername(context)),
				"USER_TYPE", "");
	}
	/**
	 * 获取技术部发帖数
	 * @param context
	 * @return
	 */
	public static String getTechPostNum(Context context) {
		return getPreference(context, ChatUtils.toUserJid(getUsername(context)),
				"TECH_POSTNUM", "");
	}
}
