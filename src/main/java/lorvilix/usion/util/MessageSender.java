/*
 * Every send reads the static context and dbHelper set by initialize, so initialize must run
 * first. A later call replaces both for all senders. File sends ask the server about the upload
 * with a FileUploadIQ. When the file is missing there, XmppService.processUpload uploads it;
 * otherwise a FileUploadTask only dispatches it.
 */
package lorvilix.usion.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.packet.FileDispatchIQ;
import lorvilix.usion.packet.FileUploadIQ;
import lorvilix.usion.provider.FileUploadProvider;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

/**
 * Sends chat and group messages and files. Each send first saves a local row keyed by a fresh
 * message ID, then updates that row's status and broadcasts "lorvilix.wesion.repost" so the screens
 * can refresh.
 */
public final class MessageSender {
	/**
	 * Package-visible so FileUploadTask can read it. The text sends cast it to Activity and finish
	 * it after a successful send, so it must be an Activity there.
	 */
	static Context context;
	static ChatDatabase dbHelper;

	/**
	 * Returns a new instance because sendGroupFile and sendChatFile are instance methods. The
	 * static fields are shared by all instances.
	 */
	public static MessageSender initialize(Context context, ChatDatabase db) {
		MessageSender.context = context;
		dbHelper = db;
		return new MessageSender();
	}

	public static void sendGroupMessage(Msg msg, String to) {
		String messageID = UUID.randomUUID().toString().toUpperCase(Locale.getDefault()); //@formatter:off
		// The from address is the room's service JID plus "/" plus the room directory, e.g.
		// "room.SERVER_NAME/dir".
		Msg sentMsg = new Msg(ChatUtils.toServiceJid(to) + "/" + MucRoomManager.getInstance().getRoomDirectory(context), 
				msg.getMsg(), "OUT", msg.getMsgType(), Msg.TYPE[5], ChatUtils.getUserJid(context),
				System.currentTimeMillis()); //@formatter:on
		sentMsg.setMessageID(messageID);
		sentMsg.setIsRead(1);
		String remote = ChatUtils.getUsernameFromJid(to);
		//@formatter:off
		long rowid = dbHelper.saveMessage(sentMsg, remote);
		// Keeping the row ID on sentMsg lets updateMessage below rewrite this row instead of adding
		// one.
		sentMsg.setRowid(rowid);
		try {
			Message message = new Message(ChatUtils.toServiceJid(to), Message.Type.groupchat); 
			message.setPacketID(messageID);
			message.setRealFrom(ChatUtils.getUserJid(context));
			// Image messages carry "nickname/name" in getMsg. "nick/pic.png" gives the body
			// "pic.png" and the nickname "nick". Without a "/", index 1 throws, and the send is
			// marked failed.
			if(msg.getMsgType().equals(Msg.MSG_TYPE[5])) {
				message.addBody("", msg.getMsg().split("/")[1]);//群聊图片设置数据名称
				message.setNickname(msg.getMsg().split("/")[0]);//群聊图片需要设置nickname
			} else {
				message.addBody("", msg.getMsg());
			}
			ContentValues values = new ContentValues();
			// The stored XML is taken before setMessageType below, so it holds the packet as built
			// up to this point.
			values.put("message_xml", message.toXML());
			dbHelper.updateMessageByMessageId(messageID, values);

			message.setMessageType(sentMsg.getMsgType());//设置接收端显示类型
			// These status changes stay on sentMsg only. The row is updated once, after the try.
			sentMsg.setStatus(Msg.STATUS[3]);
			XmppService.instance.getMultiUserChat(to, MucRoomManager.getInstance().getRoomDirectory(context)).sendMessage(message);
			sentMsg.setStatus(Msg.STATUS[0]);
			Toast.makeText(context, "已发送", Toast.LENGTH_SHORT).show();
			((Activity)context).finish();
		} catch (Exception e) {
			e.printStackTrace();
			sentMsg.setStatus(Msg.STATUS[2]);
			Toast.makeText(context, "消息发送失败", Toast.LENGTH_SHORT).show();
		}
		// Runs on success and on failure, so the row always ends with the status sentMsg holds here.
		dbHelper.updateMessage(sentMsg, remote); //@formatter:on
		Intent intent = new Intent("lorvilix.wesion.repost");
		intent.putExtra("msg", sentMsg);
		intent.putExtra("to", to);
		context.sendBroadcast(intent);
	}
	public static void sendChatMessage(Msg msg, String to, String realFrom) {
		String messageID = UUID.randomUUID().toString().toUpperCase(Locale.getDefault()); //@formatter:off
		// Unlike sendGroupMessage, the row is saved inside the try after the XML is built, so the
		// saved row already holds message_xml.
		Msg sentMsg = new Msg(ChatUtils.getUserJid(context),
				msg.getMsg(), System.currentTimeMillis(), "OUT", msg.getMsgType(),
				Msg.TYPE[0]);
		sentMsg.setMessageID(messageID);
		sentMsg.setIsRead(1);
		sentMsg.setRealFrom(realFrom);
		sentMsg.setStatus(Msg.STATUS[3]);
		try {
			Message message = new Message(msg.getMsg(), Message.Type.chat);
			
			message.setPacketID(messageID);
			message.setMessageType(sentMsg.getMsgType());//设置接收端显示类型
			message.setFromname(ChatUtils.getName(context));
			
			if(msg.getMsgType().equals(Msg.MSG_TYPE[5])) {
				message.addBody("", msg.getMsg().split("/")[1]);//单聊图片设置数据名称
				message.setNickname(msg.getMsg().split("/")[0]);
			} else {
				message.addBody("", msg.getMsg());
			}
			
			sentMsg.setMessageXml(message.toXML());
			long rowid = dbHelper.saveMessage(sentMsg, ChatUtils.getUsernameFromJid(to)); 
			sentMsg.setRowid(rowid);

			// Adds a delivery receipt request to the packet before sending, so the recipient can
			// acknowledge it.
			DeliveryReceiptManager.addDeliveryReceiptRequest(message);
			ChatManager chatManager = XmppConnection.getConnection().getChatManager();
			// A new Chat with no listener is created for every send.
			Chat newChat = chatManager.createChat(to, null);
			newChat.sendMessage(message);
			
			sentMsg.setStatus(Msg.STATUS[0]);
			Toast.makeText(context, "已发送", Toast.LENGTH_SHORT).show();
			((Activity)context).finish();
		} catch (Exception e) {
			e.printStackTrace();
			sentMsg.setStatus(Msg.STATUS[2]);
			Toast.makeText(context, "消息发送失败", Toast.LENGTH_SHORT).show();
		}
		dbHelper.updateMessage(sentMsg, ChatUtils.getUsernameFromJid(to)); //@formatter:on
		Intent intent = new Intent("lorvilix.wesion.repost");
		intent.putExtra("msg", sentMsg);
		intent.putExtra("to", to);
		context.sendBroadcast(intent);
	}
	/**
	 * Static, and uses only the static context. A disconnected connection throws
	 * IllegalStateException with the delivery_error text, which FileUploadTask catches.
	 */
	public static void sendFileDispatch(String uploadGUID) {
		FileDispatchIQ dispatchIQ = new FileDispatchIQ();
		dispatchIQ.setFileId(uploadGUID);
		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException(context.getResources().getString(
					R.string.delivery_error));
		}
		XmppConnection.getConnection().sendPacket(dispatchIQ);
	}
	public final boolean sendGroupFile(String to, Msg msg) {
		String filePath = msg.getFilePath();
		File file = new File(filePath);
		// Created with STATUS[3] and group type TYPE[5]. The row is saved before any network call,
		// so a failure can only update it.
		Msg sentMsg = new Msg(ChatUtils.toServiceJid(to) + "/" + MucRoomManager.getInstance().getRoomDirectory(context), msg.getMsg(),
				System.currentTimeMillis(), Msg.FROM_TYPE[1], msg.getMsgType(), Msg.STATUS[3], "", msg.getFilePath(),
				Msg.TYPE[5], ChatUtils.getUserJid(context));
		String messageID = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
		sentMsg.setMessageID(messageID);
		sentMsg.setIsRead(1);
		Message message = new Message(msg.getMsg(), Message.Type.groupchat);
		message.setPacketID(sentMsg.getMessageID());
		message.setTo(to);
		message.setRealFrom(ChatUtils.getUserJid(context));
		message.setMessageType(msg.getMsgType());
		message.addBody("", msg.getMsg());
		sentMsg.setMessageXml(message.toXML());
		long rowid = dbHelper.saveMessage(sentMsg, ChatUtils.getUsernameFromJid(to));
		sentMsg.setRowid(rowid);
		try {
			FileUploadIQ uploadIQ = new FileUploadIQ();
			File uploadFile = new File(sentMsg.getFilePath());
			String from = sentMsg.getMsg();
			// The group path sends fileType "1" and the room's service JID as recipient.
			// sendChatFile sends fileType "2" and the plain JID.
			uploadIQ.setUploadType("2");
			uploadIQ.setFileName(from);
			uploadIQ.setRecipient(ChatUtils.toServiceJid(to));
			uploadIQ.setSize(uploadFile.length());
			String md5 = SignUtil.getFileMd5(sentMsg.getFilePath());
			uploadIQ.setFileMd5(md5);
			uploadIQ.setFileType("1");
			
			// Produces e.g. {"messageType":"X","realfrom":"user@SERVER_NAME"}, carried with the
			// upload request.
			String attached = String.format("{\"messageType\":\"%s\",\"realfrom\":\"%s\"}",
							sentMsg.getMsgType(), ChatUtils.getUserJid(context));
					uploadIQ.setAttached(attached);
			XMPPConnection conn = XmppConnection.getConnection();
			if (conn.isConnected()) {
				FileUploadProvider.FileUploadRevIQ result = (FileUploadProvider.FileUploadRevIQ)XmppConnection.request(conn, uploadIQ,
						SmackConfiguration.getPacketReplyTimeout());
				// request returns null when no reply came within the reply timeout.
				if (result == null) {
					throw new XMPPException("No response from the server.");
				} else if (result.getType() == IQ.Type.ERROR) {
					throw new XMPPException(result.getError());
				} else {
					// The reply object is reused: setFileSize stores the row ID and setUploadUrl
					// the local message ID. FileUploadTask later looks the row up by that ID.
					boolean successful = result.getResult();
					boolean fileExist = result.isUploaded();
					if (successful) {
						result.setUploadTarget(to);
						result.setFileSize(sentMsg.getRowid());
						result.setUploadUrl(sentMsg.getMessageID());
						if (!fileExist) { 
							XmppService.instance.processUpload(result);
						} else { 
							FileUploadTask sendTask = new FileUploadTask(this, result);
							sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} else {
						throw new XMPPException("File upload was not accepted by the server.");
					}
				}
			} else {
				throw new IllegalStateException(context.getResources().getString(
						R.string.delivery_error));
			}
		} catch (Exception e) {
			// Any failure, including no reply, an error reply, a refusal or a lost connection,
			// marks the row STATUS[2] and returns false before the broadcast.
			e.printStackTrace();
			sentMsg.setStatus(Msg.STATUS[2]);
			dbHelper.updateMessage(sentMsg, ChatUtils.getUsernameFromJid(to));
			return false; //@formatter:on
		}
		// The broadcast carries sentMsg with the status it was created with.
		Intent intent = new Intent("lorvilix.wesion.repost");
		intent.putExtra("msg", sentMsg);
		intent.putExtra("to", to);
		context.sendBroadcast(intent);
		return true;
	}
	public final boolean sendChatFile(Msg msg, String to, String realFrom) {
		File file = new File(msg.getFilePath());
		Msg sentMsg = new Msg(ChatUtils.getUserJid(context), msg.getMsg(), System.currentTimeMillis(), Msg.FROM_TYPE[1],
				msg.getMsgType(), Msg.STATUS[3], "", msg.getFilePath(), Msg.TYPE[0]);
		String messageID = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
		sentMsg.setMessageID(messageID);
		sentMsg.setIsRead(1);
		sentMsg.setRealFrom(realFrom);
		Message message = new Message(msg.getMsg(), Message.Type.chat);
		message.setPacketID(sentMsg.getMessageID());
		message.setTo(to);
		message.setRealFrom(ChatUtils.getUserJid(context));
		message.setMessageType(msg.getMsgType());
		message.addBody("", msg.getMsg());
		sentMsg.setMessageXml(message.toXML());
		long rowid = dbHelper.saveMessage(sentMsg, ChatUtils.getUsernameFromJid(to));
		sentMsg.setRowid(rowid);
		try {
			FileUploadIQ uploadIQ = new FileUploadIQ();
			File uploadFile = new File(sentMsg.getFilePath());
			// The row is rewritten right after it is saved, before the upload request is built.
			dbHelper.updateMessage(sentMsg, ChatUtils.getUsernameFromJid(to));
			
			String from = sentMsg.getMsg();
			uploadIQ.setUploadType("2");
			uploadIQ.setFileName(from);
			uploadIQ.setRecipient(to);
			uploadIQ.setSize(uploadFile.length());
			String md5 = SignUtil.getFileMd5(sentMsg.getFilePath());
			uploadIQ.setFileMd5(md5);
			uploadIQ.setFileType("2");
			
			// The display name passes through escapeJson, so a name such as He said "hi" is
			// written as He said \"hi\" and the JSON stays well formed.
			String attached = String.format("{\"messageType\":\"%s\",\"fromname\":\"%s\"}",
							sentMsg.getMsgType(), ChatUtils.escapeJson(ChatUtils.getName(context)));
					uploadIQ.setAttached(attached);
			
			XMPPConnection conn = XmppConnection.getConnection();
			if (conn.isConnected()) {
				FileUploadProvider.FileUploadRevIQ result = (FileUploadProvider.FileUploadRevIQ)XmppConnection.request(conn, uploadIQ,
						SmackConfiguration.getPacketReplyTimeout());
				if (result == null) {
					throw new XMPPException("No response from the server.");
				} else if (result.getType() == IQ.Type.ERROR) {
					throw new XMPPException(result.getError());
				} else {
					boolean successful = result.getResult();
					boolean fileExist = result.isUploaded();
					if (successful) {
						result.setUploadTarget(to);
						result.setFileSize(sentMsg.getRowid());
						result.setUploadUrl(sentMsg.getMessageID());
						if (!fileExist) {
							// Here the file still has to be uploaded, so XmppService handles the
							// transfer. Otherwise the dispatch runs on AsyncTask's thread pool.
							XmppService.instance.processUpload(result);
						} else {
							FileUploadTask sendTask = new FileUploadTask(this, result);
							sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} else {
						throw new XMPPException("File upload was not accepted by the server.");
					}
				}
			} else {
				throw new IllegalStateException(context.getResources().getString(
						R.string.delivery_error));
			}
		} catch (Exception e) {
			e.printStackTrace();
			sentMsg.setStatus(Msg.STATUS[2]);
			dbHelper.updateMessage(sentMsg, ChatUtils.getUsernameFromJid(to));
			return false; 
		}
		// Reached only when the server accepted the upload. sentMsg still holds STATUS[3] from its
		// construction.
		Intent intent = new Intent("lorvilix.wesion.repost");
		intent.putExtra("msg", sentMsg);
		intent.putExtra("to", to);
		context.sendBroadcast(intent);
		return true;
	}
}
