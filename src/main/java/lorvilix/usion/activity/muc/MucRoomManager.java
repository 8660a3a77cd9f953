/*
 * Wraps the group-chat requests sent to the XMPP server and the local room table. Four request
 * methods share one pattern. Each builds a custom IQ and fails fast if the shared connection is
 * down. It then waits for the reply up to Smack's packet reply timeout and turns a missing or
 * error reply into an XMPPException. joinRoomAs ties the pieces together: it saves the room
 * locally, joins, asks for recent history, then stores the user's admin and owner flags and the
 * member count before broadcasting a room-list refresh. Each database access opens a ChatDatabase
 * named after the current user's JID.
 */
package lorvilix.usion.activity.muc;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lorvilix.usion.activity.muc.packet.CheckRoomIQ;
import lorvilix.usion.activity.muc.packet.CreateRoomIQ;
import lorvilix.usion.activity.muc.packet.InvitationIQ;
import lorvilix.usion.activity.muc.packet.RoomHistoryIQ;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChat;

public final class MucRoomManager
{
	/**
	 * Created lazily by getInstance; here it only serves as the receiver for the static role
	 * lookups in joinRoomAs.
	 */
	private static MucRoomManager instance;
	public MucRoomManager(){
	}
	/**
	 * Returns 1 when jid equals the JID of any owner, otherwise 2; an exception from the owner
	 * query is printed and also yields 2, so a failed lookup reads as not-owner.
	 */
	private static int getOwnerRole(MultiUserChat muc,String jid){
		int isCreatorRole = 2;
		try{
			Collection<Affiliate> mucOwners = muc.getOwners();
			for (Affiliate mucOwner : mucOwners)
			{
				String owner = mucOwner.getJid();
				if (owner.equals(jid))
				{
					isCreatorRole = 1;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isCreatorRole;
	}
	/**
	 * Throws IllegalStateException when disconnected, and XMPPException when no reply arrives
	 * within the timeout or the reply has error type.
	 */
	public static CreateRoomIQ createRoom(String roomName)throws XMPPException{
		CreateRoomIQ request = new CreateRoomIQ();
		request.setRoomName(roomName);
		XMPPConnection connection = XmppConnection.getConnection();
		if(!connection.isConnected()){
			throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
		}else{
			// The reply collector is cancelled after the wait, or it would keep collecting packets.
			CreateRoomIQ response = (CreateRoomIQ) XmppConnection.request(connection, request, SmackConfiguration.getPacketReplyTimeout());
			if(response == null){
				throw new XMPPException("服务器未响应");
			}else if(response.getType() == IQ.Type.ERROR){
				throw new XMPPException(response.getError());
			}
			return response;
		}
	}
	/**
	 * Sends the invited users as a SET IQ and waits for the reply the same way createRoom does.
	 */
	public static InvitationIQ sendInvitation(String roomName,ArrayList<String> invitedPerson)throws XMPPException{
		Log.e("invitation","send the invitation");
		InvitationIQ request = new InvitationIQ();
		request.setRoomId(roomName);
		request.setUsers(invitedPerson);
		request.setType(IQ.Type.SET);
		XMPPConnection connection = XmppConnection.getConnection();
		if(!connection.isConnected()){
			throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
		}else{
			InvitationIQ response = (InvitationIQ) XmppConnection.request(connection, request, SmackConfiguration.getPacketReplyTimeout());
			if(response == null){
				throw new XMPPException("服务器未响应");
			}else if(response.getType() == IQ.Type.ERROR){
				throw new XMPPException(response.getError());
			}
			return response;
		}
	}
	public static MucRoomManager getInstance(){
		if(MucRoomManager.instance == null){
			MucRoomManager.instance = new MucRoomManager();
		}
		return MucRoomManager.instance;
	}
	public static String getRoomDirectory(Context context){
		// Joins the user's display name and username with a slash.
		return ChatUtils.getName(context)+"/"+ChatUtils.getUsername(context);
	}
	/**
	 * Reads the subject from the server's room info for the room's service JID; only an
	 * XMPPException falls back to the name stored locally.
	 */
	private static String getRoomSubject(String roomName,Context context){
		String roomSubject = null;
		try{
			String service_ID = ChatUtils.toServiceJid(roomName);
			roomSubject = MultiUserChat.getRoomInfo(XmppConnection.getConnection(), service_ID).getSubject();
		}catch(XMPPException e){
			e.printStackTrace();
			ChatDatabase database = new ChatDatabase(context , ChatUtils.getUserJid(context) + ".db" );
			roomSubject = database.getRoomName(roomName);
		}
		return roomSubject;
	}
	public static MultiUserChat joinRoom(Context context,String roomName)throws XMPPException{
		// Joins under the nickname resolveRoomPath builds for the user's own JID, which uses the
		// user's own display name.
		return MucRoomManager.joinRoomAs(context,roomName,MucRoomManager.resolveRoomPath(context, ChatUtils.getUserJid(context)));
	}
	public static MultiUserChat joinRoomAs(Context context, String roomName,String roomNickname)throws XMPPException{
		String account = ChatUtils.getUserJid(context);
		MultiUserChat multiUserChat = XmppService.instance.getMultiUserChat(roomName, roomNickname);
		ChatDatabase database = new ChatDatabase(context , ChatUtils.getUserJid(context) + ".db" );
		// The room row is saved, with the current subject, before joining, so it stays saved even
		// if the join then fails.
		database.saveRoom(roomName, getRoomSubject(roomName,context), account ,roomNickname );
		//timeDistance为true时从最后一条消息的时间开始拉取历史记录，否则拉取最近三天的记录
		boolean timeDistance = false ;
		// Read before joining, so it reflects only messages stored before this join.
		long lastMessageTime = database.getLastMessageTime( roomName ) ;
		multiUserChat.join(roomNickname,null,null, SmackConfiguration.getPacketReplyTimeout());
		// History starts at the last stored message when that is at most three days old, otherwise
		// three days back; with no stored message it also starts three days back. If daysBetween
		// reports 2, history begins at that message's time. All three branches ask for at most 10
		// entries.
		if(lastMessageTime > 0){
			long currentTime = System.currentTimeMillis();
			timeDistance = DateUtils.daysBetween(currentTime, lastMessageTime) <= 3 ? true : false ;
			if( timeDistance ){
				String date = DateUtils.formatDate( lastMessageTime , "yyyy-MM-dd HH:mm:ss.SSS" );
				RoomHistoryIQ manager = new RoomHistoryIQ();
				manager.setAction("group");
				manager.setStartTime( date );
				manager.setLimit("10");
				manager.setRoomJid(ChatUtils.toServiceJid(roomName));
				// Sent without waiting for a reply, unlike the request methods below.
				XmppConnection.getConnection().sendPacket( manager );
			}else{
				// Three days in milliseconds is 259,200,000, which still fits in int arithmetic.
				String date = DateUtils.formatDate( System.currentTimeMillis() - 1000*60*60*24*3  , "yyyy-MM-dd HH:mm:ss.SSS" );
				RoomHistoryIQ manager = new RoomHistoryIQ();
				manager.setAction("group");
				manager.setStartTime( date );
				manager.setLimit("10");
				manager.setRoomJid(ChatUtils.toServiceJid(roomName));
				XmppConnection.getConnection().sendPacket( manager );
			}
		}else{
			String date = DateUtils.formatDate( System.currentTimeMillis() - 1000*60*60*24*3  , "yyyy-MM-dd HH:mm:ss.SSS" );
			RoomHistoryIQ manager = new RoomHistoryIQ();
			manager.setAction("group");
			manager.setStartTime( date );
			manager.setLimit("10");
			manager.setRoomJid(ChatUtils.toServiceJid(roomName));
			XmppConnection.getConnection().sendPacket( manager );
		}
		ContentValues values = new ContentValues();
		// Both flags are stored as 1 for yes and 2 for no.
		values.put("is_administator",MucRoomManager.getInstance().getAdminRole(multiUserChat, account));
		values.put("is_creator",MucRoomManager.getInstance().getOwnerRole(multiUserChat, account));
		// and the room's number of people, which the room list shows
		values.put("usercount", getRoomUsers(ChatUtils.toServiceJid(roomName)).getUsers().size());
		// If getRoomUsers threw just above, the method exits after the join with neither this
		// update nor the broadcast done.
		database.updateRooms(values,roomName);
		// Sent after the update so receivers reading the table see the new flags and count.
		context.sendBroadcast(new Intent("lorvilix.wesion.muc.refreshroomlist"));
		return multiUserChat;
	}
	/**
	 * Same rule as getOwnerRole over the admin list: 1 on a JID match, 2 otherwise or on any
	 * exception.
	 */
	private static int getAdminRole(MultiUserChat muc,String jid){
		int isAdminRole = 2;
		try{
			Collection<Affiliate> mucAdmins = muc.getAdmins();
			for (Affiliate mucAdmin : mucAdmins)
			{
				String admin = mucAdmin.getJid();
				if (admin.equals(jid))
				{
					isAdminRole = 1;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	return isAdminRole;


	}
	/**
	 * Same request pattern as createRoom, carrying the preload number.
	 */
	public static CheckRoomIQ checkRoom(String preloadNum)throws XMPPException{
		CheckRoomIQ request = new CheckRoomIQ();
		request.setPreloadNum(preloadNum);
		XMPPConnection connection = XmppConnection.getConnection();
		if(!connection.isConnected()){
			throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
		}else{
			CheckRoomIQ response = (CheckRoomIQ) XmppConnection.request(connection, request, SmackConfiguration.getPacketReplyTimeout());
			if(response == null){
				throw new XMPPException("服务器未响应");
			}else if(response.getType() == IQ.Type.ERROR){
				throw new XMPPException(response.getError());
			}
			return response;
		}
	}
	/**
	 * Builds "nickname/username", where the nickname is the friend's stored nickname for the JID's
	 * username. It is replaced by the user's own display name when the current user's JID contains
	 * userJid.
	 */
	final public static String resolveRoomPath(Context context, String userJid){
		ChatDatabase database = new ChatDatabase(context , ChatUtils.getUserJid(context) + ".db" );
		String username = ChatUtils.getUsernameFromJid(userJid);
		String friendNickname = database.getFriendNickname(username);
		String currentUser = ChatUtils.getUserJid(context);
		if (currentUser.contains(userJid))
		{
			friendNickname = ChatUtils.getName(context);
		}
		return (friendNickname + "/" + username);
	}
	/**
	 * Asks for the room's members with a GET IQ; joinRoomAs stores the size of the returned user
	 * list.
	 */
	public static RoomUsersIQ getRoomUsers(String roomName)throws XMPPException{
		RoomUsersIQ request = new RoomUsersIQ();
		request.setRoomId(roomName);
		request.setType(IQ.Type.GET);
		XMPPConnection connection = XmppConnection.getConnection();
		if(!connection.isConnected()){
			throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
		}else{
			RoomUsersIQ response = (RoomUsersIQ) XmppConnection.request(connection, request, SmackConfiguration.getPacketReplyTimeout());
			if(response == null){
				throw new XMPPException("服务器未响应");
			}else if(response.getType() == IQ.Type.ERROR){
				throw new XMPPException(response.getError());
			}
			return response;
		}
	}
	public static String getStoredSubject(Context context, String roomName){
		// This lookup and the next read only the local table, with no server call.
		return new ChatDatabase(context , ChatUtils.getUserJid(context) + ".db" ).getRoomName(roomName);
	}
	public static int getStoredFlag(Context context, String roomName){
		// Returns the user count stored for the room.
		return new ChatDatabase(context , ChatUtils.getUserJid(context) + ".db" ).getRoomUserCount(roomName);
	}
}
