/*
 * Runs the app's XMPP session as a started Android service: onStartCommand registers the network
 * and connected receivers and connects on a background thread, and once authenticated
 * reconnectionSuccess installs the chat, group-chat, room, roster, presence, receipt, revoke,
 * invite and platform listeners. The message listeners turn incoming stanzas into Msg rows in a
 * per-user ChatDatabase file named after the user's JID and announce them through the ACTION_*
 * broadcasts the screens listen for. A lost connection goes through TaxiConnectionListener and a
 * single backoff thread that retries reconnection() while the network is up and no login holds.
 * File downloads run in AsyncTasks that stream to external storage and broadcast progress. Shared
 * state lives in statics (instance, roster, memoryCache) and UsionApplication flags, so
 * onStartCommand must have set instance before the handlers or static helpers that read it run.
 */
package lorvilix.usion.xmppmanager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import lorvilix.usion.R;
import lorvilix.usion.activity.MainActivity;
import lorvilix.usion.activity.ProcessLoginActivity;
import lorvilix.usion.activity.favor.FavorUtil;
import lorvilix.usion.activity.mail.entity.MailEntity;
import lorvilix.usion.activity.mail.entity.PlatFormEntity;
import lorvilix.usion.activity.muc.packet.OwnerRoomsIQ;
import lorvilix.usion.activity.muc.packet.RoomInfo;
import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.activity.muc.provider.MucInviteProvider;
import lorvilix.usion.activity.task.TaskEntity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.ApiClient;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.GroupEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.packet.UrlTypeIQ;
import lorvilix.usion.provider.DataItem;
import lorvilix.usion.provider.FileUploadProvider;
import lorvilix.usion.provider.PlatformExtension;
import lorvilix.usion.provider.PlatformItem;
import lorvilix.usion.provider.Revoke;
import lorvilix.usion.provider.TaskItem;
import lorvilix.usion.util.BitmapCache;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;
import lorvilix.usion.util.LoginUtil;
import lorvilix.usion.util.RawMessageSender;
import lorvilix.usion.util.NetworkUtil;
import lorvilix.usion.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.google.gson.Gson;
import com.lorvilix.image.BitmapUtils;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.packet.MUCUser;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class XmppService extends Service {
	/**
	 * Per-user database for the session, replaced by a fresh ChatDatabase on each
	 * reconnectionSuccess run; joinRooms, the presence and platform handlers and the two room and
	 * technique download tasks read this field, so it stays null until a session has been set up
	 * once.
	 */
	ChatDatabase dbHelper;
	/**
	 * Set on every onStartCommand and read as a Context by listeners, receivers and helpers
	 * throughout this class, which therefore need the service started first.
	 */
	public static XmppService instance;
	/**
	 * Static roster of the current connection, assigned by listenRoster; the static group helpers,
	 * saveFriendsInfo and the presence listener read it and see null before the first session.
	 */
	public static Roster roster;
	SmackAndroid smackAndroid;
	
	/**
	 * Handle on the retry loop; reconnect starts a new one only when this is null or no longer
	 * alive, so reconnect never runs two loops at once.
	 */
	Thread reconnectionThread;
	/**
	 * Written by NetWorkReceiver on each connectivity broadcast; it starts false, so
	 * isReconnectionAllowed refuses retries until a broadcast has reported a network.
	 */
	boolean isNetWorkAvailable;
	ServiceBroadcast mServiceBroadcast;
	private NetWorkReceiver netWorkReceiver;
	ConnectedReceiver connectedReceiver;
	
	/**
	 * Broadcast actions shared between this service and the screens. Receivers match the exact
	 * string and the prefixes differ between constants, so refer to the constant instead of
	 * retyping the text.
	 */
	public static final String ACTION_CHAT_SEND_MESSAGE = "lorvilix.usion.chat.sendmessage";
	public static final String ACTION_CHAT_RECEIVED_MESSAGE = "lorvilix.usion.chat.receivedmessage";
	public static final String ACTION_CHAT_HISTORY_MESSAGE = "lorvilix.usion.chat.history.message";
	public static final String ACTION_GROUPCHAT_RECEIVED_MESSAGE = "lorvilix.usion.groupchat.receivedmessage";
	public static final String ACTION_CHAT_PRESENCE_UPDATE = "lorvilix.wesion.chat.presence.update";
	public static final String ACTION_GROUPCHAT_RECEIVED_HISTROY_MESSAGE = "lorvilix.usion.groupchat.history.message";
	public static final String ACTION_CHAT_MESSAGE_STATUS_UPDATE = "lorvilix.wesion.chat.messagestatus.update";
	public static final String ACTION_CHAT_FRIEND_ADDED = "lorvilix.wesion.chat.friend.added";
	public static final String ACTION_CHAT_FRIEND_DELETED = "lorvilix.wesion.chat.friend.deleted";
	public static final String ACTION_CHAT_FILE_STATUS_UPDATE = "lorvilix.wesion.chat.filestatus.update";
	public static final String ACTION_CHAT_FILE_DISPATCH = "lorvilix.wesion.chat.file.dispatch";
	public static final String ACTION_MAIL_MESSAGE = "lorvilix.wesion.mail.message";
	public static final String ACTION_PLATFORM_MESSAGE = "lorvilix.wesion.platform.message";
	public static final String ACTION_NEW_FRIEND="lorvilix.wesion.new.friend";
	public static final String ACTION_EAP_LOGIN_COMPLETE = "lorvilix.usion.eap.login.complete";
	public static final String ACTION_XMPP_RECONNECT = "lorvilix.wesion.xmpp.reconnect";
	public static final String ACTION_MAIL_COMPOSE = "lorvilix.wesion.mail.compose";
	public static final String ACTION_UPDATE_TECHNIQUE = "lorvilix.usion.update.technique";
	public static final String ACTION_CONNECTION_CONNECTED = "lorvilix.wesion.connection_connected";
	public static final String ACTION_REFRESH_MAIL = "lorvilix.wesion.refresh.mail";
	public static final String ACTION_REVOKE = "lorvilix.wesion.revoke";
	public static final String ACTION_DIVERT = "lorvilix.wesion.divert";
	public static final String ACTION_DIVERT_QUESTION = "lorvilix.wesion.divert.question";
	public static final String ACTION_DIVERT_ANSWER = "lorvilix.wesion.divert.answer";
	public static final String ACTION_REPOST = "lorvilix.wesion.repost";
	public static final String ACTION_MAIL_CONTACT = "lorvilix.wesion.mail.contact";
	public static final String ACTION_MAIL_MARK = "lorvilix.wesion.mail.mark";
	public static final String ACTION_MAIL_CONTACT_SEARCH = "lorvilix.wesion.mail.contact.search";	
	public static final String ACTION_CALL_MESSAGE = "lorvilix.wesion.call.message";
	public static final String ACTION_APPSELECT_MESSAGE = "lorvilix.wesion.appselect.message";
	public static final String ACTION_PROCESS_LOGIN_MAIL = "lorvilix.wesion.process.login.mail";	
	public static final String ACTION_TASK_MESSAGE = "lorvilix.wesion.task.message";
	public static final String ACTION_TASKCENTER_MESSAGE = "lorvilix.wesion.taskcenter.message";
	public static final String ACTION_ACCOMPLISH_QUESTION = "lorvilix.wesion.accomplish.question";
	public static final String ACTION_ACCOMPLISH_ANSWER = "lorvilix.wesion.accomplish.answer";
	public static final String ACTION_UPDATE_QUAERE = "lorvilix.usion.update.quaere";
	public static final String ACTION_ADD_INTERLOCUTION = "lorvilix.wesion.add.interlocution";
	public static final String ACTION_UPDATE_INTERLOCUTION = "lorvilix.wesion.update.interlocution";
	public static final String ACTION_ADAPTER_NOTIFYDATASETCHANGED = "lorvilix.wesion.adapter.notifyDataSetChanged";
	public static final String ACTION_AVATAR_UPDATE="lorvilix.wesion.avatar.update";
	public static final String ACTION_STATUS_UPDATE="lorvilix.wesion.status.update";
	public static final String ACTION_MUC_GETROOMLIST="lorvilix.wesion.muc.getroomlist";
	public static final String ACTION_MUC_UPDATEROOMUSERSTATUS="lorvilix.wesion.muc.updateroomuserstatus";
	public static final String ACTION_MUC_REFRESHROOMLIST="lorvilix.wesion.muc.refreshroomlist";
	public static final String ACTION_MUC_DOWNLOADFILE="lorvilix.wesion.muc.downloadfile";
	public static final String ACTION_MUC_UPDATEROOMNAME="lorvilix.wesion.muc.updateroomname";
	public static final String ACTION_FILE_DOWNLOAD="lorvilix.wesion.file.download";
	public static final String ACTION_MAIL_CONTENT = "lorvilix.wesion.mail.content";
	
	/**
	 * Download roots under external storage, computed once when the class loads; the static block
	 * below creates them, and the message handlers place files here by message type.
	 */
	public static String FILE_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/wesion/file/";
	public static String RECORD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/wesion/record/";
	public static String VIDEO_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() +"/wesion/video/";
	/**
	 * Process-wide bitmap cache used by the static avatar helpers; keys are a room id, or a
	 * username followed by its stored avatar hash. onDestroy clears it.
	 */
	public static BitmapCache memoryCache= new BitmapCache();
	
	/**
	 * Chat manager of the connection receiveMessage last attached to; receiveMessage and logout
	 * remove chatManagerListener from it before dropping it.
	 */
	private static ChatManager chatManager;
	private ChatManagerListener chatManagerListener;
	PacketListener groupChatListener;
	/**
	 * Connection the once-per-connection listeners were last added to; reconnectionSuccess
	 * compares it with the current connection to decide whether to add them again.
	 */
	private XMPPConnection listenedConnection;
	private PacketListener roomListener;
	private FileTransferListener fileTransferListener;
	private FileTransferManager fileTransferManager;

	public List<URLConnection> conns = new ArrayList<URLConnection>();
	public static final String ACTION_TECH_FILE_DOWNLOAD="lorvilix.usion.tech.file.download";
	public static final String ACTION_TECH_DOWNLOADFILE="lorvilix.usion.downloadfile";
	Map<String,MucDownloadFileAsyncTask> downloadMap=new HashMap<String,XmppService.MucDownloadFileAsyncTask>();
	Map<String,TechDownloadFileAsyncTask> techDownloadMap=new HashMap<String,XmppService.TechDownloadFileAsyncTask>();
	/**
	 * Joined rooms by room JID, filled by getMultiUserChat and cleared on every start command, so
	 * after a restart rooms are joined again instead of returning objects made on an older
	 * connection.
	 */
	Map<String,MultiUserChat> mucMap=new HashMap<String,MultiUserChat>();

	static {
		// mkdirs creates missing parents and leaves existing directories alone; its result is
		// ignored, so a directory that cannot be made only shows up later as a failed file write.
		File fileRoot = new File(FILE_ROOT_PATH);
		fileRoot.mkdirs();
		File recordRoot = new File(RECORD_ROOT_PATH);
		recordRoot.mkdirs();
		File videoRoot = new File(VIDEO_ROOT_PATH);
		videoRoot.mkdirs();
	}

	public XmppService() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Streams urlPath into filePath in 1 KB chunks while the stored chat row, found by msg's row
	 * id, stays at STATUS[4]; any other status, or a missing row, ends the transfer early and the
	 * message is stored as STATUS[2]. A full read ends as STATUS[0] with progress 100. Progress
	 * goes out at most once a second, and the row is written and broadcast once more at the end
	 * whatever happened. The caller must set the row to STATUS[4] first, as DownLoadTask does.
	 */
	public void downLoad(String urlPath,String filePath,long fileSize,String from,Msg msg,ChatDatabase chatDatabase) {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			in = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			long size = 0;
			// Mode rw writes from offset 0 and does not shorten a file that already exists at this
			// path.
			raf = new RandomAccessFile(filePath, "rw");
			long lasttime = System.currentTimeMillis();
			boolean isFileStatus = false;
			// The flag is set before each status check and cleared only when the stored status is
			// still STATUS[4], so the next condition check stops the loop on any other state.
			while ((length = in.read(buffer, 0, 1024)) > 0  && !isFileStatus) {
				size = size + length;
				raf.write(buffer, 0, length);
				isFileStatus = true;
				ChatUtils.getUsernameFromJid(from);
				Msg current = chatDatabase.getMessageById(msg.getRowid());
				// A missing row leaves the flag true, so continue ends the loop and the download
				// counts as failed.
				if(current == null) continue;
				String status = current.getStatus();
				isFileStatus = !Msg.STATUS[4].equalsIgnoreCase(status);
				if(System.currentTimeMillis() - lasttime > 1000){
					// Example: 3,072 bytes received of a 10,240-byte file gives 30.0; the status
					// just copied from the row goes out with it.
					msg.setProgress((size * 1.0f / fileSize*1.0f) * 100);
					msg.setStatus(status);
					Intent intent = new Intent();
					intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
					intent.putExtra("msg", msg);
					sendBroadcast(intent);
					lasttime = System.currentTimeMillis();
				}
			}
			in.close();
			raf.close();
			conn.disconnect();
			// A false flag means the stream ended while the row still said STATUS[4]. A response
			// with no bytes at all also lands here, because the loop body never ran.
			if(!isFileStatus){
				msg.setProgress(100.00);
				Intent intent = new Intent();
				intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
				intent.putExtra("msg", msg);
				sendBroadcast(intent);
				// The 100 % broadcast is sent before the status becomes STATUS[0]; the final
				// broadcast after the database write carries STATUS[0].
				msg.setStatus(Msg.STATUS[0]);
				
			}else{
				msg.setStatus(Msg.STATUS[2]);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			msg.setStatus(Msg.STATUS[2]);
		} catch (IOException e) {
			e.printStackTrace();
			msg.setStatus(Msg.STATUS[2]);
		} finally {
			closeQuietly(in, raf, conn);
		}
		// Runs after success, early stop and exceptions alike; the row is filed under the sender's
		// username.
		chatDatabase.updateMessage(msg, ChatUtils.getUsernameFromJid(from));
		Intent intent = new Intent();
		intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
		intent.putExtra("msg", msg);
		sendBroadcast(intent);
		
	}
	/**
	 * Same transfer as downLoad for technique messages: the watched entry is looked up by message
	 * ID in the technique table, and the result is written with updateTechniqueMessageEntry.
	 * TechDownLoadTask sets STATUS[4] beforehand, which the loop depends on.
	 */
	public void techDownLoad(String urlPath,String filePath,long fileSize,String from,Msg msg,ChatDatabase chatDatabase) {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			in = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			long size = 0;
			raf = new RandomAccessFile(filePath, "rw");
			long lasttime = System.currentTimeMillis();
			boolean isFileStatus = false;
			while ((length = in.read(buffer, 0, 1024)) > 0  && !isFileStatus) {
				size = size + length;
				raf.write(buffer, 0, length);
				isFileStatus = true;
				// Looked up by message ID rather than row id; a missing entry stops the loop as in
				// downLoad.
				Msg current = chatDatabase.getTechniqueMessageByMessageId(msg.getMessageID());
				if(current == null) continue;
				String status = current.getStatus();
				isFileStatus = !Msg.STATUS[4].equalsIgnoreCase(status);
				if(System.currentTimeMillis() - lasttime > 1000){
					msg.setProgress((size * 1.0f / fileSize*1.0f) * 100);
					msg.setStatus(status);
					Intent intent = new Intent();
					intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
					intent.putExtra("msg", msg);
					sendBroadcast(intent);
					lasttime = System.currentTimeMillis();
				}
			}
			in.close();
			raf.close();
			conn.disconnect();
			if(!isFileStatus){
				msg.setProgress(100.00);
				Intent intent = new Intent();
				intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
				intent.putExtra("msg", msg);
				sendBroadcast(intent);
				msg.setStatus(Msg.STATUS[0]);
				
			}else{
				msg.setStatus(Msg.STATUS[2]);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			msg.setStatus(Msg.STATUS[2]);
		} catch (IOException e) {
			e.printStackTrace();
			msg.setStatus(Msg.STATUS[2]);
		} finally {
			closeQuietly(in, raf, conn);
		}
		// Final write and broadcast whatever the outcome, as in downLoad.
		chatDatabase.updateTechniqueMessageEntry(msg, ChatUtils.getUsernameFromJid(from));
		Intent intent = new Intent();
		intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
		intent.putExtra("msg", msg);
		sendBroadcast(intent);
		
	}

	/**
	 * Registers the two receivers once, then connects or sets up the session on a new thread,
	 * since connecting blocks. It runs again on every startService call, including the one
	 * reconnection() makes after a successful login.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("XmppService", "onStartCommand");
		// Assigned before anything else, since the receivers and the session code below use it as
		// their Context.
		instance = this;
		mucMap.clear();
		// The null checks keep repeated start commands from registering a second receiver of the
		// same kind; onDestroy unregisters and nulls them again.
		if (netWorkReceiver == null) {
			netWorkReceiver = new NetWorkReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(netWorkReceiver, filter);
		}
		if (connectedReceiver == null) {
			connectedReceiver = new ConnectedReceiver();
			IntentFilter filter = new IntentFilter();
			// This literal equals ACTION_CONNECTION_CONNECTED, which reconnectionSuccess
			// broadcasts once a session is up.
			filter.addAction("lorvilix.wesion.connection_connected");
			// From API 33 the export flag can be passed; the app's own broadcast is registered as
			// not exported.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(connectedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(connectedReceiver, filter);
			}
		}

		// The session is opened after the receivers are registered, so the connected broadcast
		// finds ConnectedReceiver.
		new Thread(new Runnable() {

			@Override
			public void run() {
				XmppManager xmppManager = XmppManager.getInstance();
				// Connects only when not yet authenticated, so repeated start commands do not open
				// a second session. A session opened elsewhere (login screen, reconnection) is set
				// up here; a failed connect falls back to the reconnection loop.
				if (!xmppManager.isAuthenticated()) {
					if (xmppManager.connect()) {
						reconnectionSuccess();
					} else {
						Log.i("XmppService", "进来重连");
						ApiClient.getInstance().sendCrashReport(ChatUtils.getUsername(instance), "usion-android:开启服务,进行重连");
						reconnect();
					}
				} else {
					reconnectionSuccess();
				}
			}
		}).start();

		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// not read here, so a restart with a null intent takes the same path.
		return START_STICKY;
	}

	/**
	 * Tears down in reverse of setup: cache, database, the three receivers, then the connection.
	 * Each receiver field is nulled after unregistering, so no receiver is unregistered twice.
	 */
	@Override
	public void onDestroy() {
		Log.i("XmppService", "onDestroy");
		memoryCache.clear();
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (netWorkReceiver != null) {
			this.unregisterReceiver(netWorkReceiver);
			netWorkReceiver = null;
		}
		if (mServiceBroadcast != null) {
			this.unregisterReceiver(mServiceBroadcast);
			mServiceBroadcast = null;
		}
		if (connectedReceiver != null) {
			this.unregisterReceiver(connectedReceiver);
			connectedReceiver = null;
		}
		XmppConnection.closeConnection();
		super.onDestroy();
	}

	/**
	 * Detaches the chat listener, the room listener and the service receiver without closing the
	 * connection. chatManager must be set: otherwise the first call throws, the catch swallows it,
	 * nothing else is detached and false comes back. reconnection() and connectionClosedOnError
	 * call it after a failed or lost session.
	 */
	public boolean logout() {
		boolean detached = false;
		try {
			chatManager.removeChatListener(chatManagerListener);
			chatManager = null;
			chatManagerListener = null;
			if (roomListener != null) {
				XmppConnection.getConnection().removePacketListener(roomListener);
			}
			// Nulled so the next receiveRoomListener builds a new listener instead of removing
			// this one again.
			roomListener = null;

			if (mServiceBroadcast != null) {
				if (mServiceBroadcast != null) {
					unregisterReceiver(mServiceBroadcast);
					mServiceBroadcast = null;
				}
			}
			
			detached = true;
		} catch (Exception e) {

		}
		return detached;

	}

	/**
	 * Brings the stored room list in line with the rooms the server reports for this user: asks
	 * with an OwnerRoomsIQ, saves and joins each reported room, then deletes stored rooms the
	 * reply did not mention. Blocks up to Smack's reply timeout, so callers run it off the main
	 * thread. Throws when disconnected, on no reply or on an error reply.
	 */
	final void joinRooms() throws XMPPException {
		// dbHelper must already be set by reconnectionSuccess. The stored names are gathered
		// first; whatever is still in the list after the reply is deleted.
		List<RoomInfo> rooms = dbHelper.getRooms();
		List<String> roomNames = new ArrayList<String>();
		for (RoomInfo info : rooms) {
			roomNames.add(info.getRoomName());
		}
		
		MucRoomManager.getInstance();
		OwnerRoomsIQ request = new OwnerRoomsIQ();
		request.setType(IQ.Type.GET);
		XMPPConnection connection = XmppConnection.getConnection();
		if (!connection.isConnected()) {
			throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
		}
		// The collector is created before the request is sent, so a fast reply cannot be missed.
		// It is cancelled right after, whatever the result.
		// Waits up to Smack's packet reply timeout. Null means no reply arrived in time.
		OwnerRoomsIQ ownerRoomsIQ = (OwnerRoomsIQ) XmppConnection.request(connection, request, SmackConfiguration.getPacketReplyTimeout());
		if (ownerRoomsIQ == null) {
			throw new XMPPException("服务器未响应");
		}
		if (ownerRoomsIQ.getType() == IQ.Type.ERROR) {
			throw new XMPPException(ownerRoomsIQ.getError());
		}
		// Example: stored a, b and c, reply lists a and c; a and c are saved and joined, and b is
		// deleted by the loop below.
		for (RoomInfo info : ownerRoomsIQ.getRooms()) {
			// Stripped to the "<id>@x" form rooms are stored in, so it matches and removes the
			// stored name.
			String name = ChatUtils.stripDomain(info.getRoomName());
			roomNames.remove(name);
			// The stored subject is the user's own JID, not the room's subject.
			String subject = ChatUtils.getUserJid(XmppService.instance);
			String id = info.getRoomId();
			String description = info.getDescription();
			int maxusers = info.getMaxUsers();
			// A reported room without an id gets one from MucRoomManager.getRoomDirectory.
			if(id==null){
				id=MucRoomManager.getInstance().getRoomDirectory(XmppService.instance);
			}
			dbHelper.saveRoomWithCount(name, description, subject, id, maxusers);
			// The room id is passed as getMultiUserChat's nickName. A join that throws ends the
			// method, so later rooms are not saved and the deletion of stale rooms does not run.
			getMultiUserChat(name, id);
		}
		for (String name : roomNames) {
			dbHelper.deleteRoom(name);
		}
	}

	/**
	 * Builds, stores and broadcasts the Msg for an incoming file message whose kind (type) and
	 * direction the caller chooses, and returns it. The file is not fetched here: the message gets
	 * a local path under the matching root, the URL, the size and a status saying whether it fits
	 * the user's auto-download limit.
	 */
	final Msg processMucFileMessage(Message message, String type, String direction) {
		// filesize must be a decimal number; null or other text makes parseLong throw out of this
		// method before anything is stored.
		long fileSize = Long.parseLong(message.getFilesize());
		// The limit is SETRECEIVEFILE megabytes, 5 by default: 5 * 1024 * 1024 = 5,242,880 bytes,
		// so a 4,000,000-byte file gets STATUS[4] and a 6,000,000-byte one STATUS[3].
		boolean isload = fileSize <= getSharedPreferences(ChatUtils.getUserJid(getApplicationContext()), MODE_APPEND)
				.getInt("SETRECEIVEFILE", 5) * 1024 * 1024;
		String follow = message.getFollow();
		String messageType = Msg.MSG_TYPE[3];
		String mimetype = null;
		String toName;
		try {
			// With valid follow JSON, optString returns an empty string for a missing key, so a
			// follow without messageType falls to the last branch below and becomes MSG_TYPE[3].
			// Invalid JSON keeps the MSG_TYPE[3] default, a null mimetype and a null toName.
			JSONObject object = new JSONObject(follow);
			messageType = object.optString("messageType");
			mimetype = object.optString("mimetype");
			toName = object.optString("toname");
		} catch (JSONException e) {
			e.printStackTrace();
			toName = null;
		}
		String status = isload ? Msg.STATUS[4] : Msg.STATUS[3];
		String body = baseName(message.getBody());
		File file;
		// A voice file is renamed to the current time plus the extension mapped from its mime
		// type; an unmapped or empty mime type keeps the sender's base name.
		if (Msg.MSG_TYPE[0].equals(messageType)) {
			long currentTimeMillis = System.currentTimeMillis();
			if (mimetype != null) {
				String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
				if (extension != null) {
					body = currentTimeMillis + "." + extension;
				}
			}
			file = new File(RECORD_ROOT_PATH + body);
		} else if (Msg.MSG_TYPE[10].equals(messageType)) {
			// Video and other files get a millisecond prefix, so same-named files received at
			// different moments get distinct paths.
			file = new File(VIDEO_ROOT_PATH + System.currentTimeMillis() + body);
		} else {
			file = new File(FILE_ROOT_PATH + System.currentTimeMillis() + body);
			// Any kind other than MSG_TYPE[1] is normalized to MSG_TYPE[3] here.
			if (!Msg.MSG_TYPE[1].equals(messageType) && !Msg.MSG_TYPE[3].equals(messageType)) {
				messageType = Msg.MSG_TYPE[3];
			}
		}
		String from = message.getFrom();
		// For TYPE[0] the resource is cut off, so the stored sender is the bare JID.
		if (type.equals(Msg.TYPE[0]) && from.contains("/")) {
			from = from.split("/")[0];
		}
		Msg msg = new Msg(from, message.getBody(), System.currentTimeMillis(), direction, messageType, status, "",
				file.getPath(), type, message.getFromid());
		String realFrom;
		if (type.equals(Msg.TYPE[0])) {
			String fromName;
			try {
				fromName = new JSONObject(follow).getString("fromname");
			} catch (JSONException e) {
				e.printStackTrace();
				fromName = null;
			}
			msg.setRealFrom(fromName);
			realFrom = null;
		} else if (type.equals(Msg.TYPE[7])) {
			realFrom = null;
			try {
				String fromName = new JSONObject(follow).getString("fromname");
				realFrom = new JSONObject(follow).getString("realFrom");
				String quaereId = new JSONObject(follow).getString("quaereId");
				String quaereName = new JSONObject(follow).getString("quaereName");
				String contactType = new JSONObject(follow).getString("contactType");
				msg.setRealFrom(realFrom);
				msg.setFromName(fromName);
				msg.setQuaereId(quaereId);
				msg.setQuaereName(quaereName);
				msg.setContactType(contactType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (type.equals(Msg.TYPE[5])) {
				msg.setRealFrom(message.getFromid());
			}
			realFrom = null;
		}
		// A delay element marks the message as offline and dates it by the server stamp; a history
		// attribute on it also marks the message read.
		DelayInfo delayInfo = (DelayInfo) message.getExtension("delay", "urn:xmpp:delay");
		long datetime = delayInfo != null ? delayInfo.getStamp().getTime() : System.currentTimeMillis();
		String history;
		if (delayInfo != null) {
			history = delayInfo.getHistory();
		} else {
			history = null;
		}
		if (history != null) {
			msg.setIsRead(1);
		}
		msg.setOffline(delayInfo != null);
		msg.setDate(datetime);
		msg.setFileUrl(message.getUrl());
		msg.setFileUUID(message.getPacketID());
		msg.setMessageID(message.getPacketID());
		msg.setFileSize(fileSize);
		msg.setMessageXml(message.toXML());
		ChatDatabase chatDatabase = new ChatDatabase(this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
		long rowid;
		// Senders whose address contains TYPE[7] go to the technique table; all others go to the
		// chat table, filed under the receiver chosen below.
		if (from.contains(Msg.TYPE[7])) {
			rowid = chatDatabase.saveTechniqueMessage(msg, ChatUtils.getUsernameFromJid(message.getFrom()));
		} else {
			// When an original recipient is given and it is not this user, the message is a copy
			// of one sent to someone else: it is filed as OUT under that recipient and titled by
			// toname when follow had one.
			if (message.getOrginalTo() != null) {
				if (!message.getOrginalTo().contains(ChatUtils.getUsername(instance))) {
					msg.setFrom("OUT");
					if (toName != null) {
						msg.setRealFrom(toName);
					}
					msg.setReceiver(ChatUtils.getUsernameFromJid(message.getOrginalTo()));
				} else {
					msg.setFrom("IN");
					msg.setReceiver(ChatUtils.getUsernameFromJid(message.getFrom()));
				}
			} else {
				msg.setReceiver(ChatUtils.getUsernameFromJid(message.getFrom()));
			}
			rowid = chatDatabase.saveMessage(msg, msg.getReceiver());
		}
		msg.setRowid(rowid);
		Intent intent = new Intent();
		// Live messages and delayed history copies use different actions; TYPE[0] and technique
		// senders get the chat actions, TYPE[5] the group ones. Any other type, or a failed save
		// (-1), leaves the intent without an action, and it is still broadcast.
		if (history == null) {
			if (rowid != -1) {
				msg.setRowid(rowid);
				if (!type.equals(Msg.TYPE[0]) && !from.contains(Msg.TYPE[7])) {
					if (type.equals(Msg.TYPE[5])) {
						intent.setAction(ACTION_GROUPCHAT_RECEIVED_MESSAGE);
					}
				} else {
					intent.setAction(ACTION_CHAT_RECEIVED_MESSAGE);
				}
			}
		} else if (rowid != -1) {
			msg.setRowid(rowid);
			if (!type.equals(Msg.TYPE[0]) && !from.contains(Msg.TYPE[7])) {
				if (type.equals(Msg.TYPE[5])) {
					intent.setAction(ACTION_GROUPCHAT_RECEIVED_HISTROY_MESSAGE);
				}
			} else {
				intent.setAction(ACTION_CHAT_HISTORY_MESSAGE);
			}
		}
		// Set after the save, so only the broadcast copy marks the message as the user's own.
		if (realFrom != null && realFrom.equals(ChatUtils.getUserJid(instance))) {
			msg.setFrom(Msg.FROM_TYPE[1]);
		}
		intent.putExtra("msg", msg);
		sendBroadcast(intent);
		return msg;
	}

	/**
	 * Keeps only the last path element, so a body such as dir/sub/c.jpg yields c.jpg and the file
	 * lands directly in the chosen root. Null stays null.
	 */
	private static String baseName(String name) {
		return name == null ? null : new File(name).getName();
	}

	/**
	 * Shared cleanup for the download paths; it also runs after the explicit closes of a
	 * successful transfer.
	 */
	private static void closeQuietly(InputStream in, RandomAccessFile raf, HttpURLConnection conn) {
		FileUtils.closeQuietly(in);
		FileUtils.closeQuietly(raf);
		if (conn != null) conn.disconnect();
	}

	/**
	 * Replaces the service's connection listener: the old one is taken off and a new one bound to
	 * the current connection is added, so each session run leaves one listener that knows its own
	 * connection.
	 */
	final void receiveError() {
		if (connectionListener != null) {
			XmppConnection.getConnection().removeConnectionListener(connectionListener);
			connectionListener = null;
		}
		// The listener keeps this connection, which lets connectionClosedOnError ignore closures
		// of a connection that has since been replaced.
		connectionListener = new TaxiConnectionListener(XmppConnection.getConnection());
		XmppConnection.getConnection().addConnectionListener(connectionListener);
	}

	/**
	 * Keeps the stored room name in step with the room subject. Broadcasts the change with the
	 * room as stored ("<id>@x"), the subject as nickname and the ID from getMucAvatarHash. Failures
	 * are only logged.
	 */
	SubjectUpdatedListener subjectUpdatedListener = new
	 SubjectUpdatedListener() {
	 public void subjectUpdated(String subject, String from) {
	 from=ChatUtils.stripDomain(from);
	 String mRoomId=null ;
	 try {
		 mRoomId=dbHelper.getAvatarHash(from);
		 dbHelper.updateRoomName(from,subject);
		 Intent it = new Intent();
		 it.setAction(ACTION_MUC_UPDATEROOMNAME);
		 it.putExtra("mRoomJid", from);
		 it.putExtra("mNickName", subject);
		 it.putExtra("mRoomId", mRoomId);
		 XmppService.this.sendBroadcast(it);
	} catch (Exception e) {
		e.printStackTrace();
	}
	 }
	 };
    
	/**
	 * RawMessageSender is set up on the calling thread; the upload itself runs on a new thread per
	 * call, so several uploads can overlap.
	 */
	public void processUpload(final FileUploadProvider.FileUploadRevIQ iq){
		final RawMessageSender msgSender = RawMessageSender.init(instance, dbHelper);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				msgSender.upload(iq);
			}
		}).start();
	}
	
	/**
	 * Same as processUpload, kept as a separate entry point for technique uploads.
	 */
	public void processTechUpload(final FileUploadProvider.FileUploadRevIQ iq){
		final RawMessageSender msgSender = RawMessageSender.init(instance, dbHelper);
		new Thread(new Runnable() {
			@Override
			public void run() {
				msgSender.upload(iq);
			}
		}).start();
	}

	/**
	 * Takes the room and file group-chat listeners off the current connection; the fields keep
	 * their values.
	 */
	public void removeListeners() {
		if (roomListener != null) {
			XmppConnection.getConnection().removePacketListener(roomListener);
		}
		if (groupChatListener != null) {
			XmppConnection.getConnection().removePacketListener(groupChatListener);
		}
	}

	/**
	 * Listener on the current connection, swapped by receiveError on every session setup.
	 */
	private TaxiConnectionListener connectionListener;

	/**
	 * Reacts to the loss of the connection it was added to, while that is still the app's, by
	 * marking the app logged out. A stream conflict (the account logged in elsewhere) opens
	 * MainActivity with "conflict"; otherwise it retries, or, when there is no network at all,
	 * opens ReconnectionActivity.
	 */
	private class TaxiConnectionListener implements ConnectionListener {
		/**
		 * The connection this listener was added to; compared with XmppConnection.connection to
		 * tell a live session from a replaced one.
		 */
		final XMPPConnection connection;

		TaxiConnectionListener(XMPPConnection connection) {
			this.connection = connection;
		}

		/**
		 * A normal close only clears the login flag; no reconnection is started from here.
		 */
		@Override
		public void connectionClosed() {
			// 正常退出，就直接打印
			Log.i("XmppService", "connectionClosed");
			UsionApplication.isXmppLoggedIn = false;
		}

		@Override
		public void connectionClosedOnError(final Exception e) {
			Log.i("XmppService", "connectionClosedOnError:" + e.getMessage());
			// a connection already replaced (the network came back first) ends no session: the
			// logout would take the listeners off the new one
			if (connection != XmppConnection.connection) {
				return;
			}
			UsionApplication.isXmppLoggedIn = false;
			ApiClient.getInstance().sendCrashReport(ChatUtils.getUsername(instance), "usion-android:connectionClosedOnError");
			// Stores a fixed status text under STATUS in the user's preferences, the same key
			// reconnectionSuccess later fills with the last chosen status.
			getSharedPreferences(ChatUtils.getUserJid(XmppService.this), MODE_APPEND).edit()
					.putString("STATUS", "\u79bb\u7ebf").commit();
			UsionApplication.connected = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// checked again holding XmppManager, as the logins do: one may have replaced
					// the connection since, and its listeners stay
					synchronized (XmppManager.getInstance()) {
						if (connection != XmppConnection.connection) {
							return;
						}
						// Detaches listeners while still holding the lock, so no login can run
						// between the check and the logout.
						logout();
					}
					// Only a stream conflict, matched on the exact message text, opens MainActivity
					// with "conflict" set.
					if ("stream:error (conflict)".equals(e.getMessage())) {
						Intent intent = new Intent(XmppService.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("conflict", true);
						startActivity(intent);
					} else if (NetworkUtil.isNetworkAvailable(instance)) {
						// reconnect starts the retry loop only when isReconnectionAllowed holds
						// and no loop is alive.
						reconnect();
					} else {
						// When the network type is known but reported unavailable, nothing more
						// happens here; NetWorkReceiver acts when connectivity changes.
						String networkTypeName = ChatUtils.getNetworkTypeName(instance);
						if (networkTypeName == null || ChatUtils.NETTYPE_NONE.equals(networkTypeName)) {
							Intent intent = new Intent(XmppService.this, ReconnectionActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				}
			}).start();
		}

		@Override
		public void reconnectingIn(int seconds) {

		}

		/**
		 * Only logs and reports; the service's own retry loop is not started from this callback.
		 */
		@Override
		public void reconnectionFailed(Exception e) {
			Log.i("XmppService", "reconnectionFailed");
			UsionApplication.connected = false;
			ApiClient.getInstance().sendCrashReport(ChatUtils.getUsername(instance), "usion-android:reconnectionFailed");
		}

		/**
		 * Runs reconnectionSuccess on a new thread, so the setup, which sends packets and writes
		 * the database, does not run on Smack's callback thread.
		 */
		@Override
		public void reconnectionSuccessful() {
			Log.i("XmppService", "reconnectionSuccessful");
			new Thread(new Runnable() {
				@Override
				public void run() {
					reconnectionSuccess();
				}
			}).start();
		}

	}

	/**
	 * Sets up an authenticated session: storage and listeners, the available presence, the
	 * connected broadcast and the service receiver, the own avatar, then the rooms. Any exception
	 * is only printed, so every step after the failing one is skipped for this run.
	 */
	final void reconnectionSuccess() {
		try {
			// Without authentication the whole setup is skipped.
			if (XmppConnection.getConnection().isAuthenticated()) {
				// Restores the status text the user last chose into the STATUS preference.
				String status = ChatUtils.getLastStatus(this);
				getSharedPreferences(ChatUtils.getUserJid(this), MODE_APPEND).edit().putString("STATUS", status).commit();
				// A new database handle per run; listeners that read the dbHelper field use this
				// one from now on.
				dbHelper = new ChatDatabase(this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
				// Listeners that are not replaced on each run are added once per connection.
				boolean newConnection = listenedConnection != XmppConnection.getConnection();
				listenedConnection = XmppConnection.getConnection();
				// receiveMessage removes the previous chat listener itself, so it can run on every
				// pass.
				receiveMessage();
				if (newConnection) {
					// receiptsListener keeps no handle to the listener it adds, so it is called
					// once per connection to avoid handling each receipt twice.
					receiptsListener();
					// Nulling the field lets receiveGroupChatMessage add its listener to the new
					// connection; on the same connection its loop finds the field set and adds
					// nothing.
					groupChatListener = null;
				}
				receiveGroupChatMessage();
				// Replaces the roster listener and rewrites the friend table.
				listenRoster();
				receiveError();
				// Removes and re-adds the room-text listener.
				receiveRoomListener();
				if (newConnection) {
					// Adds several listeners without handles, hence once per connection like the
					// receipts listener.
					registerPacketListener();
				}
				if (XmppConnection.getConnection().isConnected()) {
					Presence presence = new Presence(Presence.Type.available);
					presence.setStatus("在线");
					// Announces the user as available and enables offline notifications.
					XmppConnection.getConnection().sendPacket(presence);
					getSharedPreferences(ChatUtils.getUserJid(instance), MODE_APPEND).edit()
							.putBoolean("CAN_NOTIFY_OFFLINE", true).commit();
					sendBroadcast(new Intent(ACTION_STATUS_UPDATE));
				}
				// Picked up by ConnectedReceiver, which starts the URL-type request, the EAP login
				// task and the mail request.
				sendBroadcast(new Intent(ACTION_CONNECTION_CONNECTED));
				if (mServiceBroadcast == null) {
					mServiceBroadcast = new ServiceBroadcast();
				}
				IntentFilter filter = new IntentFilter();
				filter.addAction(ACTION_FILE_DOWNLOAD);
				filter.addAction(ACTION_TECH_FILE_DOWNLOAD);
				filter.addAction(ACTION_MUC_DOWNLOADFILE);
				filter.addAction(ACTION_TECH_DOWNLOADFILE);
				filter.addAction(ACTION_XMPP_RECONNECT);
				filter.addAction(ACTION_MUC_GETROOMLIST);
				filter.addAction(ACTION_EAP_LOGIN_COMPLETE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					registerReceiver(mServiceBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					registerReceiver(mServiceBroadcast, filter);
				}
				ChatDatabase.getInstance(instance, ChatUtils.getUserJid(getApplicationContext()) + ".db").recreateMailContactTable();
				loadAvatar(instance, ChatUtils.getUserJid(getApplicationContext()));
				// joinRooms blocks for the server reply, so it runs on its own thread; its failure
				// is printed and does not stop the steps after it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							joinRooms();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				// Runs last, after the room join has been started.
				dbHelper.deleteExpiredExams();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only while no XMPP login holds and the last connectivity broadcast reported a network;
	 * the retry loop and its countdown test it again on every turn.
	 */
	final boolean isReconnectionAllowed() {
		return !UsionApplication.isXmppLoggedIn && isNetWorkAvailable;
	}

	/**
	 * Starts the retry thread. synchronized so two callers cannot both see no live thread and
	 * start two loops.
	 */
	protected synchronized void reconnect() {
		if (isReconnectionAllowed() && (reconnectionThread == null || !reconnectionThread.isAlive())) {
			reconnectionThread = new Thread() {
				private int attempts = 0;

				// waiting time in seconds grows with the number of attempts
				private int timeDelay() {
					attempts++;
					Log.e("attempts", "" + attempts);
					// Example with randomBase 4: attempts 1 to 5 wait 0 s, attempts 6 and 7 wait 4
					// s, attempts 8 to 13 wait 24 s, and from attempt 14 on 120 s.
					if (attempts > 13) {
						return randomBase * 6 * 5;
					}
					if (attempts > 7) {
						return randomBase * 6;
					}
					if (attempts > 5) {
						return randomBase;
					}
					return 0;
				}

				@Override
				public void run() {
					// retry until logged in, the network is gone or the login is refused (which
					// interrupts this thread)
					while (!isInterrupted() && isReconnectionAllowed()) {
						int remaining = timeDelay();
						// Counts down one second at a time and rechecks permission each second, so
						// a login by another path or a lost network cuts the wait short.
						while (isReconnectionAllowed() && remaining > 0) {
							try {
								Thread.sleep(1000L);
								--remaining;
								Log.e("XmppService", "重连倒计时" + remaining);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// the check holds XmppManager with the attempt, so a login that ran while this
						// waited is not made again
						synchronized (XmppManager.getInstance()) {
							if (isReconnectionAllowed()) {
								reconnection();
							}
						}
					}
				}
			};
			reconnectionThread.setName("Smack Reconnection Manager");
			// A daemon thread does not keep the process alive on its own.
			reconnectionThread.setDaemon(true);
			reconnectionThread.start();
		}
	}

	/**
	 * 同步 重连
	 * 
	 * @return
	 */
	final boolean reconnection() {
		// Makes one blocking login attempt on the calling thread. Every caught failure closes the
		// connection, clears the login flag and calls logout(). Its callers hold XmppManager, as
		// XmppManager.connect does, so a start of the service never logs in at the same time.
		boolean success = false;
		try {
			UsionApplication.isXmppLoggedIn = false;
			// startService on the running service calls onStartCommand again, whose thread runs
			// reconnectionSuccess to install the listeners when XmppManager reports the session
			// authenticated.
			Intent it = new Intent(this, XmppService.class);
				XmppConnection.closeConnection();
				Log.i("XmppService", "连接服务器");
				ApiClient.getInstance().sendCrashReport(ChatUtils.getUsername(instance), "usion-android:进行重连");
				// Logs in with the stored credentials under the resource phone.
				XmppConnection.getConnection().login(ChatUtils.getUsername(XmppService.this), ChatUtils.getPassword(XmppService.this), "phone");
				ApiClient.getInstance().sendFeedback(ChatUtils.getUsername(XmppService.this), "We迅");
				ApiClient.getInstance().sendCrashReport(ChatUtils.getUsername(instance), "usion-android:重连成功");
			// a failure after the login itself still counts as reconnected
			success = true;
			// Setting the flag ends the retry loop at its next check.
			UsionApplication.isXmppLoggedIn = true;
			startService(it);
		}  catch (XMPPException e) {
			XmppConnection.closeConnection();
			e.printStackTrace();
			String result = "邮信登录失败！\n";
			// A not-authorized reply stops the retry loop and opens ProcessLoginActivity with the
			// result text, so the user can log in again.
			if (e.getMessage().contains("not-authorized(401)")) {
				Log.e("XmppService", "not-authorized(401)");
				result = "邮信登录失败！\n" + "（账号或密码错误）";
				if (reconnectionThread != null) {
					reconnectionThread.interrupt();
				}
				Intent failIntent = new Intent(instance, ProcessLoginActivity.class);
				failIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				failIntent.putExtra("result", result);
				failIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(failIntent);
				
			}  else if (e.getMessage().equalsIgnoreCase("SASL authentication failed using mechanism PLAIN")){
				Log.e("XmppService", "SASL authentication failed using mechanism PLAIN");
				result = "邮信登录失败！\n" + "（账号或密码错误）";
				if (reconnectionThread != null) {
					reconnectionThread.interrupt();
				}
				Intent failIntent = new Intent(instance, ProcessLoginActivity.class);
				failIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				failIntent.putExtra("result", result);
				failIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(failIntent);
			} else if(e.getMessage().contains("SASL authentication failed")){
				Log.e("XmppService", "SASL authentication failed");
			}  else {
				// Any other failure gets a connection-failure text; the loop retries.
				result = "邮信登录失败！\n" + "（连接服务器失败）";
			}
			ApiClient.getInstance().sendCrashReport(ChatUtils.getUsername(instance), "usion-android:重连失败" + result);
			new StringBuilder().append("XmppService: 重连失败  :").append(result).append(";XMPPException:")
					.append(e.getMessage());
			UsionApplication.isXmppLoggedIn = false;
			// logout detaches the old listeners, so the next successful login reinstalls them
			// through reconnectionSuccess.
			logout();
		} catch (IllegalStateException e) {
			ApiClient.getInstance().sendCrashReport(ChatUtils.getUsername(instance), "usion-android:重连失败" + e.getMessage());
			new StringBuilder().append("XmppService: 重连失败   IllegalStateException:").append(e.getMessage());
			XmppConnection.closeConnection();
			UsionApplication.isXmppLoggedIn = false;
			logout();
			e.printStackTrace();
		} catch (Exception e) {
			ApiClient.getInstance().sendCrashReport(ChatUtils.getUsername(instance), "usion-android:重连失败" + e.getMessage());
			new StringBuilder().append("XmppService: 重连失败   Exception:").append(e.getMessage());
			XmppConnection.closeConnection();
			UsionApplication.isXmppLoggedIn = false;
			logout();
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Reacts to connectivity broadcasts. It records availability and reports each change through
	 * sendCrashReport; with the network back and auto-login on, a session that is not
	 * authenticated restarts the service.
	 */
	private class NetWorkReceiver extends BroadcastReceiver {

		/**
		 * Runs on each connectivity change and updates isNetWorkAvailable first, which
		 * isReconnectionAllowed reads.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean available = NetworkUtil.isNetworkAvailable(XmppService.instance);
			if (available) {
				isNetWorkAvailable = true;
				Log.e("XmppService", "有网络");
				ApiClient.getInstance();
				ApiClient.sendCrashReport(ChatUtils.getUsername(XmppService.instance), "usion-android:有网络");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Restarts the service only when auto-login is on and a connection object
						// exists but is not authenticated; onStartCommand then makes the
						// connection attempt. The check runs on a new thread, off the receiver's
						// thread.
						SharedPreferences preferences = getSharedPreferences("Wesion_M", MODE_APPEND);
						boolean autoLogin = preferences.getBoolean("AUTOLOGIN", false);
						if (autoLogin && XmppConnection.getConnection() != null
								&& !XmppConnection.getConnection().isAuthenticated()) {
							Log.e("XmppService", "开启服务");
							// Clears the app login flag before the restart.
							UsionApplication.isLoggedIn = false;
							startService(new Intent(XmppService.instance, XmppService.class));
							ApiClient.getInstance();
							ApiClient.sendCrashReport(ChatUtils.getUsername(XmppService.instance), "usion-android:有网络,开启服务");
						}
					}
				}).start();
			} else {
				isNetWorkAvailable = false;
				Log.e("XmppService", "无网络");
				ApiClient.getInstance();
				ApiClient.sendCrashReport(ChatUtils.getUsername(XmppService.instance), "usion-android:无网络");
				// Losing the network clears the app login flag; isXmppLoggedIn is not touched
				// here.
				UsionApplication.isLoggedIn = false;
			}
		}
	}

	/**
	 * Dispatches the service actions. After EAP login completes it checks the connection after
	 * 1 s and asks ChatUtils.reconnection to reconnect if needed; if the connection is still down
	 * 1 s later, opens ReconnectionActivity. Each download action starts its own task.
	 */
	private class ServiceBroadcast extends BroadcastReceiver {
		/**
		 * The EAP and reconnect actions are checked on their own; the download and room-list
		 * actions form one chain, and each hands its work to an AsyncTask so this method returns
		 * at once.
		 */
		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			if (XmppService.ACTION_EAP_LOGIN_COMPLETE.equals(action)) {
				if (!XmppConnection.getConnection().isConnected() || !XmppConnection.getConnection().isAuthenticated()) {
					// Timing: first check 1 s after the broadcast; when still down,
					// ChatUtils.reconnection runs and a last check follows 1 s later, about 2 s
					// after the broadcast.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!XmppConnection.getConnection().isConnected() || !XmppConnection.getConnection().isAuthenticated()) {
								ChatUtils.reconnection(context);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (!XmppConnection.getConnection().isConnected() || !XmppConnection.getConnection().isAuthenticated()) {
											Intent it = new Intent(context, ReconnectionActivity.class);
											it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(it);
										}
									}
								}, 1000);
							}
						}
					}, 1000);
				}
			}
			// A manual reconnect holds XmppManager like the retry loop, so it cannot overlap
			// another login attempt.
			if (ACTION_XMPP_RECONNECT.equalsIgnoreCase(action)) {
				Log.e("XmppService", "reconnect");
				new Thread(new Runnable() {
					@Override
					public void run() {
						synchronized (XmppManager.getInstance()) {
							reconnection();
						}
					}
				}).start();
			}
			Msg msg;
			// Actions are matched ignoring case. THREAD_POOL_EXECUTOR lets downloads run in
			// parallel instead of queuing on AsyncTask's serial default executor.
			if (ACTION_FILE_DOWNLOAD.equalsIgnoreCase(action)) {
				// The extra must hold a Msg; the task works on this copy and broadcasts its
				// changes.
				msg = (Msg) intent.getSerializableExtra("msg");
				new DownLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, msg);
			} else if (ACTION_TECH_FILE_DOWNLOAD.equalsIgnoreCase(action)) {
				msg = (Msg) intent.getSerializableExtra("msg");
				new TechDownLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, msg);
			} else if (ACTION_MUC_DOWNLOADFILE.equalsIgnoreCase(action)) {
				msg = (Msg) intent.getSerializableExtra("msg");
				new MucDownloadFileAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, msg);
			} else if (ACTION_TECH_DOWNLOADFILE.equalsIgnoreCase(action)) {
				msg = (Msg) intent.getSerializableExtra("msg");
				new TechDownloadFileAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, msg);
			} else if (ACTION_MUC_GETROOMLIST.equalsIgnoreCase(action)) {
				new JoinRoomsAsyncTask(XmppService.instance).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * On the connected broadcast from reconnectionSuccess it sets the URL type, starts the EAP
	 * login task, then requests mail on a new thread.
	 */
	private class ConnectedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_CONNECTION_CONNECTED)) {
				LoginUtil loginUtil = LoginUtil.getInstance(XmppService.instance);
				// setUrlType runs asynchronously, so the login task starts without waiting for the
				// URL type.
				setUrlType(context);
				loginUtil.startLoginTask();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// requestMail runs on a new thread and its failures are only printed.
							LoginUtil.requestMail();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Fetches one chat file: marks it STATUS[4] in the database, announces that, then runs
	 * downLoad on the pool thread.
	 */
	private class DownLoadTask extends AsyncTask<Msg, String, Void> {
		@Override
		protected Void doInBackground(Msg... msgs) {
			ChatDatabase database = new ChatDatabase(XmppService.this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
			Msg msg = msgs[0];
			// STATUS[4] must be stored before downLoad, which continues only while the stored row
			// holds that status; without it the first chunk would end the transfer as failed.
			msg.setStatus(Msg.STATUS[4]);
			// Filed under the sender's username, the same key downLoad writes with.
			database.updateMessage(msg, ChatUtils.getUsernameFromJid(msg.getSender()));
			Intent intent = new Intent();
			intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
			intent.putExtra("msg", msg);
			sendBroadcast(intent);
			downLoad(msg.getFileUrl(), msg.getFilePath(), msg.getFileSize(), msg.getSender(), msg, database);
			return null;
		}
	}

	/**
	 * Same as DownLoadTask for technique messages, through techDownLoad.
	 */
	private class TechDownLoadTask extends AsyncTask<Msg, String, Void> {
		@Override
		protected Void doInBackground(Msg... params) {
			ChatDatabase db = new ChatDatabase(XmppService.this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
			Msg message = params[0];
			// Set first for the same reason as in DownLoadTask: techDownLoad stops as soon as the
			// stored entry leaves STATUS[4].
			message.setStatus(Msg.STATUS[4]);
			db.updateTechniqueMessageEntry(message, ChatUtils.getUsernameFromJid(message.getSender()));
			Intent intent = new Intent();
			intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
			intent.putExtra("msg", message);
			sendBroadcast(intent);
			techDownLoad(message.getFileUrl(), message.getFilePath(), message.getFileSize(), message.getSender(), message, db);
			return null;
		}
	}

	/**
	 * Runs joinRooms on a pool thread and asks the room list to refresh when it completes without
	 * an exception.
	 */
	private class JoinRoomsAsyncTask extends AsyncTask<Void, Integer, Boolean> {
		Context context;

		JoinRoomsAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				joinRooms();
				return Boolean.valueOf(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return Boolean.valueOf(false);
		}

		@Override
		protected void onPostExecute(Boolean joined) {
			super.onPostExecute(joined);
			// onPostExecute runs on the main thread; a failed join sends nothing.
			if (joined.booleanValue()) {
				sendBroadcast(new Intent(ACTION_MUC_REFRESHROOMLIST));
			}
		}
	}

	/**
	 * Downloads a room file to its stored path. Unlike downLoad it does not watch the stored
	 * status and reads until the stream ends; cancellation is looked at only afterwards. Progress,
	 * the final row and the result broadcast go through the AsyncTask callbacks.
	 */
	private class MucDownloadFileAsyncTask extends AsyncTask<Msg, Msg, Msg> {
		@Override
		protected Msg doInBackground(Msg... msgs) {
			Msg msg = msgs[0];
			String filePath = msg.getFilePath();
			long fileSize = msg.getFileSize();
			// Status at start, re-applied to each progress copy so screens keep it until the final
			// status is set.
			String status = msg.getStatus();
			long downloaded = 0L;
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			RandomAccessFile file = null;
			try {
				connection = (HttpURLConnection) new URL(msg.getFileUrl()).openConnection();
				inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				file = new RandomAccessFile(filePath, "rw");
				long lastUpdate = System.currentTimeMillis();
				while (true) {
					int read = inputStream.read(buffer, 0, 1024);
					if (read <= 0) {
						break;
					}
					downloaded += read;
					file.write(buffer, 0, read);
					// report progress at most once per second
					if (System.currentTimeMillis() - lastUpdate > 1000L) {
						// Example: 2,048 of 8,192 bytes gives 25.0.
						float progress = 100.0F * (1.0F * (float) downloaded / (float) fileSize * 1.0F);
						msg.setProgress(progress);
						msg.setStatus(status);
						publishProgress(msg);
						lastUpdate = System.currentTimeMillis();
					}
				}
				inputStream.close();
				file.close();
				connection.disconnect();
				msg.setStatus(Msg.STATUS[0]);
				msg.setProgress(100.0D);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				msg.setStatus(Msg.STATUS[2]);
			} catch (IOException e) {
				e.printStackTrace();
				msg.setStatus(Msg.STATUS[2]);
			} finally {
				closeQuietly(inputStream, file, connection);
			}
			// The size becomes the bytes actually received: a failure after 4,096 bytes records
			// 4,096.
			msg.setFileSize(downloaded);
			// A cancelled task stores nothing and returns null, so onPostExecute sends no
			// broadcast.
			if (isCancelled()) {
				msg = null;
			} else {
				// Uses the service's dbHelper and the message's receiver as the conversation key.
				dbHelper.updateMessage(msg, msg.getReceiver());
			}
			return msg;
		}

		@Override
		protected void onPostExecute(Msg msg) {
			super.onPostExecute(msg);
			if (msg != null) {
				Intent intent = new Intent();
				intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
				intent.putExtra("msg", msg);
				sendBroadcast(intent);
			}
		}

		@Override
		protected void onProgressUpdate(Msg... msgs) {
			super.onProgressUpdate(msgs);
			Intent intent = new Intent();
			intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
			intent.putExtra("msg", msgs[0]);
			sendBroadcast(intent);
		}
	}

	/**
	 * Same download for technique messages; the result goes to the technique table.
	 */
	private class TechDownloadFileAsyncTask extends AsyncTask<Msg, Msg, Msg> {
		@Override
		protected Msg doInBackground(Msg... params) {
			Msg message = params[0];
			String filePath = message.getFilePath();
			long fileSize = message.getFileSize();
			String status = message.getStatus();
			// The sender becomes the key for the technique entry once the transfer ends.
			String sender = message.getSender();
			long readed = 0;
			HttpURLConnection conn = null;
			InputStream is = null;
			RandomAccessFile oSavedFile = null;
			try {
				URL url = new URL(message.getFileUrl());
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				byte[] bs = new byte[1024];
				int len;
				oSavedFile = new RandomAccessFile(filePath, "rw");
				long curTime = System.currentTimeMillis();
				while ((len = is.read(bs, 0, bs.length)) > 0) {
					readed += len;
					oSavedFile.write(bs, 0, len);
					// report progress at most once per second
					if (System.currentTimeMillis() - curTime > 1000) {
						// Example: 5,120 of 10,240 bytes gives 50.0.
						double progress = (readed * 1.0f) / fileSize * 1.0f * 100.0f;
						message.setProgress(progress);
						message.setStatus(status);
						publishProgress(message);
						curTime = System.currentTimeMillis();
					}
				}
				is.close();
				oSavedFile.close();
				conn.disconnect();
				message.setStatus(Msg.STATUS[0]);
				message.setProgress(100);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				message.setStatus(Msg.STATUS[2]);
			} catch (IOException e) {
				e.printStackTrace();
				message.setStatus(Msg.STATUS[2]);
			} finally {
				closeQuietly(is, oSavedFile, conn);
			}
			// As in the room task, the stored size becomes the received byte count.
			message.setFileSize(readed);
			// A cancelled task skips the write and the broadcast.
			if (isCancelled()) {
				return null;
			}
			dbHelper.updateTechniqueMessageEntry(message, ChatUtils.getUsernameFromJid(sender));
			return message;
		}

		@Override
		protected void onPostExecute(Msg result) {
			super.onPostExecute(result);
			if (result != null) {
				Intent intent = new Intent();
				intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
				intent.putExtra("msg", result);
				sendBroadcast(intent);
			}
		}

		@Override
		protected void onProgressUpdate(Msg... values) {
			super.onProgressUpdate(values);
			Intent intent = new Intent();
			intent.setAction(ACTION_CHAT_FILE_STATUS_UPDATE);
			intent.putExtra("msg", values[0]);
			sendBroadcast(intent);
		}
	}

	/**
	 * Applies the offline unread counts in the JSON body to the recent list and preferences, but
	 * only for platforms the user has favored; invalid JSON changes nothing.
	 */
	public void processOfflineCount(String body) {
		try {
			ChatDatabase dbHelper =new ChatDatabase(this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
			JSONObject object = new JSONObject(body);
			if(FavorUtil.isFavored(instance, "e0000004")){
				// optInt yields 0 for a missing key, so a missing count is stored as 0.
				int taskCount = object.optInt("taskCount");
				dbHelper.updateRecentNum(Msg.TYPE[3], taskCount);
				SharedPreferences sp = getSharedPreferences(ChatUtils.getUserJid(this), MODE_APPEND);
				sp.edit().putBoolean("processOfflineTaskCount",true).putInt("taskCount", taskCount).commit();
			}
			if(FavorUtil.isFavored(instance, "e0000003")){
				int mailCount = object.optInt("mailCount");
				int informCount = object.optInt("informCount");
				int warnCount = object.optInt("warnCount");
				// The mail entry shows the sum: mailCount 2, informCount 1 and warnCount 3 give 6.
				dbHelper.updateRecentNum(Msg.TYPE[2], mailCount + informCount +warnCount);
				SharedPreferences sp = getSharedPreferences(ChatUtils.getUserJid(this), MODE_APPEND);
				// The three counts are also kept separately, with a flag saying offline mail
				// counts were applied.
				sp.edit().putBoolean("processOfflineMailCount",true).putInt("unreadMailCount2", mailCount).putInt("unreadMailCount12", informCount).putInt("unreadMailCount11", warnCount).commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores a mail or task event as a message and broadcasts it under action. A task whose flow
	 * id is already stored from the same sender replaces that row instead of adding one.
	 */
	public void processTaskMail(Message message, String sentAt, String action, String type) {
		String fromJid = ChatUtils.toUserJid(message.getFrom());
		long timestamp = System.currentTimeMillis();
		if (sentAt != null) {
			// sentAt is a timestamp in "yyyy-MM-dd HH:mm:ss". Without it the arrival time is used.
			timestamp = DateUtils.parseToMillis(sentAt, "yyyy-MM-dd HH:mm:ss");
		}

		Msg msg = null;
		// type must be "mail" or "task"; any other value leaves msg null and the next statement
		// throws.
		if ("mail".equals(type)) {
			msg = new Msg(fromJid, message.getBody(), timestamp, "IN", message.getMessageType(), Msg.TYPE[2]);
		} else if ("task".equals(type)) {
			msg = new Msg(fromJid, message.getBody(), timestamp, "IN", message.getMessageType(), Msg.TYPE[3]);
		}
		msg.setStatus(Msg.STATUS[0]);
		msg.setMessageID(message.getPacketID());

		long rowid = -1l;
		String myPacketID = "";
		ChatDatabase dbHelper = new ChatDatabase(this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
		if ("task".equals(type)) {
			// The task's flow id locates an earlier row from the same sender.
			TaskEntity parseTask = dbHelper.parseTask(msg.getMsg());
			Msg msgByIndex = dbHelper.getMessageByIndex(message.getFrom(), parseTask.getFlowid());
			if (msgByIndex != null) {
				rowid = msgByIndex.getRowid();
				myPacketID = msgByIndex.getMessageID();
			}
		}
		if (rowid == -1) {
			rowid = dbHelper.saveMessage(msg, ChatUtils.getUsernameFromJid(message.getFrom()));
		} else {
			// An update keeps the earlier message ID, so later lookups by ID still find the row.
			msg.setMessageID(myPacketID);
			dbHelper.updateMessageByRowId(msg, type);
		}
		// A failed insert (-1) sends no broadcast.
		if (rowid != -1) {
			msg.setRowid(rowid);
			Intent it = new Intent();
			it.setAction(action);
			it.putExtra("msg", msg);
			sendBroadcast(it);
		}
	}

	/**
	 * Forwards platform entries to the screens; the list travels as a Serializable extra, so its
	 * elements must serialize too.
	 */
	public void processPlatForm(String timestamp, ArrayList<PlatFormEntity> body, String action) {
		Intent it = new Intent(action);
		it.putExtra("timestamp", timestamp);
		it.putExtra("body", body);
		sendBroadcast(it);
	}
	
	/**
	 * Hands a mail-contact reply ID to the screens; the search and mark variants below differ only
	 * in action and extras.
	 */
	public void processMailContact(String msgId) {
		Intent it = new Intent();
		it.setAction(ACTION_MAIL_CONTACT);
		it.putExtra("message", msgId);
		sendBroadcast(it);
	}
	
	public void processMailContactSearch(String msgId) {
		Intent it = new Intent();
		it.setAction(ACTION_MAIL_CONTACT_SEARCH);
		it.putExtra("message", msgId);
		sendBroadcast(it);
	}
	
	public void processMailMark(String mailId, String mark, String msgId){
		Intent it = new Intent();
		it.setAction(ACTION_MAIL_MARK);
		it.putExtra("mailId", mailId);
		it.putExtra("mark", mark);
		it.putExtra("message", msgId);
		sendBroadcast(it);
	}

	/**
	 * Requests the client configuration over XMPP and stores the "response" value in the
	 * preferences "sp_urlType" under "urlType".
	 */
	public void setUrlType(final Context context) {
		// The request runs on a pool thread; onPostExecute stores the answer on the main thread.
		new AsyncTask<String, Integer, IQ>() {
			@Override
			protected IQ doInBackground(String... params) {
				UrlTypeIQ request = new UrlTypeIQ();
				request.setType(IQ.Type.GET);
				request.setNameSpace(UrlTypeIQ.NameSpace.CLIENT_CONFIG);
				try {
					if (!XmppConnection.getConnection().isConnected()) {
						throw new IllegalStateException(getResources().getString(R.string.connection_not_established));
					}
					// The collector is created before sending so a fast reply is not missed.
					// Waits up to 10 seconds. A timeout or error reply is turned into an exception
					// and the task yields null.
					IQ result = (IQ) XmppConnection.request(XmppConnection.getConnection(), request, 10000L);
					if (result == null) {
						throw new XMPPException(getResources().getString(R.string.server_no_response));
					}
					if (result.getType() == IQ.Type.ERROR) {
						throw new XMPPException(result.getError());
					}
					return result;
				} catch (Exception exception) {
					exception.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(IQ iq) {
				ReturnMessageIQ reply = (ReturnMessageIQ) iq;
				if (reply != null) {
					try {
						// A reply without a response entry throws here and is caught, leaving the
						// stored value as it was; an empty response is not stored either.
						String response = reply.results.get("response").toString();
						if (response != null && response.length() > 0) {
							SharedPreferences sharedPreferences = context.getSharedPreferences("sp_urlType", Context.MODE_PRIVATE);
							sharedPreferences.edit().putString("urlType", response).commit();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}
	
	/**
	 * Installs the listener for room texts, group-chat messages without a file size. An existing
	 * listener is removed and the method calls itself to build a new one; an exception while
	 * building removes what was added and the loop tries again, so it returns only after the add
	 * went through.
	 */
	final void receiveRoomListener() {			
		while (true) {
			try {
				if (roomListener == null) {
					roomListener = new PacketListener() {

						@Override
						public void processPacket(Packet packet) {
							Message message = (Message) packet;
							String mimetype = "";
							String body = "";
							String filename = "";
							String senderDisplayName = ChatUtils.getResourcePart(message.getFrom());
							String myNickName = ChatUtils.getUserJid(XmppService.instance);
							DelayInfo delayInfo = (DelayInfo) message.getExtension("delay", "urn:xmpp:delay");
							long datetime = System.currentTimeMillis();
							if (delayInfo != null) {
								datetime = delayInfo.getStamp().getTime();
							}

							// The room echoes the user's own texts live; those are dropped, while
							// delayed copies from the room history are kept.
							if (senderDisplayName.equals(myNickName) && delayInfo == null) {
								return;
							}
							// The room's subject (sent on a rename) has no body and no follow: it is no
							// text of the room, and the room's subjectUpdatedListener takes it.
							if (message.getBody() == null) {
								return;
							}

							String fromUser = ChatUtils.getUsernameFromJid(message.getFrom());
							JSONObject object = new JSONObject();
							try {
								// Invalid follow JSON leaves the empty object, so the type falls
								// back to MSG_TYPE[2] and the path stays empty.
								object = new JSONObject(message.getFollow());
								String messageType = object.optString("messageType");
								mimetype = object.optString("mimetype");
								filename = object.optString("filename");
								body = baseName(message.getBody());
								// The local path follows the chat-file rules: voice under
								// RECORD_ROOT_PATH with a time-based name, other kinds
								// time-prefixed under their root.
								if (Msg.MSG_TYPE[0].equals(messageType)) {
									if (mimetype != null) {
										MimeTypeMap singleton = MimeTypeMap.getSingleton();
										String extension = singleton.getExtensionFromMimeType(mimetype);
										if (extension != null) {
											body = System.currentTimeMillis() + "." + extension;
										}
									}
									body = RECORD_ROOT_PATH + body;
								} else if (Msg.MSG_TYPE[1].equals(messageType)) {
									body = FILE_ROOT_PATH + System.currentTimeMillis() + body;
								} else if (Msg.MSG_TYPE[3].equals(messageType)) {
									body = FILE_ROOT_PATH + System.currentTimeMillis() + body;
								} else if (Msg.MSG_TYPE[10].equals(messageType)) {
									body = VIDEO_ROOT_PATH + System.currentTimeMillis() + body;
								}
								filename = object.optString("filename");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							ChatDatabase dbHelper = new ChatDatabase(XmppService.instance, ChatUtils.getUserJid(getApplicationContext()) + ".db");
							// Messages for rooms whose status is -1 are dropped. Rooms are stored as
							// "<id>@x" (the room JID without the domain).
							if (dbHelper.getRoomStatus(ChatUtils.stripDomain(message.getFrom())) == -1) {
								return;
							}

							// The room history replays texts already stored; the packet ID
							// identifies them and a match is dropped.
							Msg msg = dbHelper.getMessageByMessageId(message.getPacketID());
							if (msg != null) {
								return;
							}

							msg = new Msg(message.getFrom(), message.getBody(), datetime, Msg.FROM_TYPE[0], Msg.TYPE[5]);
							// Defaults to MSG_TYPE[2] when follow had no messageType.
							msg.setMsgType(object.optString("messageType", Msg.MSG_TYPE[2]));
							msg.setMimeType(mimetype);
							msg.setFileName(filename);
							msg.setFileUUID(message.getPacketID());
							// a room text has nothing to load: files come with a size, to receiveGroupChatMessage
							msg.setStatus(Msg.STATUS[0]);
							msg.setFilePath(body);
							msg.setMessageID(message.getPacketID());
							// realFrom from follow when present, else the sender's username.
							msg.setRealFrom(object.optString("realFrom", ChatUtils.getUsernameFromJid(message.getFrom())));
							ChatDatabase db=new ChatDatabase(XmppService.this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
							// Stored and broadcast as one step against the room screen's first page
							// read (MultiUserChatActivity.onStart): a text stored before that read and
							// broadcast after its receiver registered was shown twice.
							synchronized (ChatDatabase.class) {
							long rowid = db.saveMessage(msg, fromUser);
							msg.setRowid(rowid);

							// The user's own texts from history are marked FROM_TYPE[1] for
							// display.
							if (fromUser.equals(ChatUtils.getUsername(XmppService.this))) {
								msg.setFrom(Msg.FROM_TYPE[1]);
							}
							
							Intent intent = new Intent();
							// Without a network the text is shown as complete.
							if (!NetworkUtil.isNetworkAvailable(XmppService.instance)) {
								message.setFilesize("100");
								msg.setStatus(Msg.STATUS[0]);
								msg.setProgress(100);
							}
							intent.putExtra("msg", msg);
							// Room texts go out with the history action in every case.
							intent.setAction(ACTION_GROUPCHAT_RECEIVED_HISTROY_MESSAGE);
							XmppService.this.sendBroadcast(intent);
							}
						}

					};
					XmppConnection.getConnection().addPacketListener(roomListener,
							new PacketTypeFilter(Message.class) {
								@Override
								public boolean accept(Packet packet) {
									if (!super.accept(packet)) {
										return false;
									}
									Message message = (Message) packet;
									String filesize = message.getFilesize();
									// Group-chat messages without a file size; those with one go
									// to the receiveGroupChatMessage listener.
									return message.getType().equals(Message.Type.groupchat) && filesize == null;
								}
							});
				} else {
					XmppConnection.getConnection().removePacketListener(roomListener);
					roomListener = null;
					receiveRoomListener();
				}
				return;
			} catch (Exception e) {
				e.printStackTrace();
				if(roomListener!=null){
					XmppConnection.getConnection().removePacketListener(roomListener);
				}
				roomListener = null;
			}
		}
	}

	/**
	 * Installs the listener for group-chat messages that carry a file size: each is stored as a
	 * TYPE[1] message with a local path and URL, then broadcast.
	 */
	final void receiveGroupChatMessage() {
		// The body runs only while the field is null, so on a connection that already has the
		// listener this does nothing; reconnectionSuccess nulls it for a new connection.
		while (groupChatListener==null) {
			try {
				groupChatListener= new PacketListener() {
					@Override
					public void processPacket(Packet packet) {
						Message message = (Message) packet;
						long datetime = System.currentTimeMillis();
						DelayInfo timestamp = (DelayInfo) message.getExtension("delay", "urn:xmpp:delay");
						if (timestamp != null) {
							datetime = timestamp.getStamp().getTime();
						}
						String myNickName = ChatUtils.getUserJid(XmppService.instance);
						String senderDisplayName = ChatUtils.getResourcePart(message.getFrom());
						// Live echoes of the user's own messages are skipped, delayed ones kept.
						if (senderDisplayName.equals(myNickName) && timestamp == null) {
							return;
						}

						Msg msg = new Msg(message.getFrom(), message.getBody(), datetime, senderDisplayName, Msg.TYPE[1]);
						String fromUser = ChatUtils.getUsernameFromJid(message.getFrom());
						ChatDatabase dbHelper = new ChatDatabase(XmppService.instance, ChatUtils.getUserJid(getApplicationContext()) + ".db");
						// A stored packet ID ends handling for delayed messages and for rooms
						// whose status is not -1; a live message for a -1 room skips this check.
						if (timestamp != null || dbHelper.getRoomStatus(ChatUtils.stripDomain(message.getFrom())) != -1){
								Msg stored = dbHelper.getMessageByMessageId(message.getPacketID());
								if(stored != null){
								  return;
								}
							}
						

						String filesize = message.getFilesize();
						long fileSize = 0;
						int allowReceiveFile = 0;
						if (filesize != null) {
							fileSize = Long.parseLong(filesize);
							SharedPreferences sp = XmppService.this.getSharedPreferences(ChatUtils.getUserJid(getApplicationContext()), MODE_PRIVATE);
							allowReceiveFile = sp.getInt("SETRECEIVEFILE", 5);
						}
						// Example with the default 5 MB: a 3,145,728-byte file gives 3,145,728 <=
						// 5,242,880, so isload is true; a 6,000,000-byte file gives false.
						boolean isload = allowReceiveFile * 1024 * 1024 >= fileSize;

						String from = message.getFrom();

						msg.setIsLoad(isload);
						// A size of 0 is stored as 1.
						if (fileSize != 0)
							msg.setFileSize(fileSize);
						else
							msg.setFileSize(1);
						String localPath = "";
						String fileUUID = "";
						try {
							// Invalid follow JSON is printed and leaves the path empty and the
							// type unset.
							JSONObject object = new JSONObject(message.getFollow());
							String messageType = object.optString("messageType");
							String mimetype = object.optString("mimetype");
							String filename = object.optString("filename");
							String body = baseName(message.getBody());
							if (Msg.MSG_TYPE[0].equals(messageType)) {
								if (mimetype != null) {
									MimeTypeMap singleton = MimeTypeMap.getSingleton();
									String extension = singleton.getExtensionFromMimeType(mimetype);
									if (extension != null) {
										body = System.currentTimeMillis() + "." + extension;
									}
								}
								localPath = RECORD_ROOT_PATH + body;
							} else if (Msg.MSG_TYPE[1].equals(messageType)) {
								localPath = FILE_ROOT_PATH + System.currentTimeMillis() + body;
							} else if (Msg.MSG_TYPE[3].equals(messageType)) {
								localPath = FILE_ROOT_PATH + System.currentTimeMillis() + body;
							} else if (Msg.MSG_TYPE[10].equals(messageType)) {
								localPath = VIDEO_ROOT_PATH + System.currentTimeMillis() + body;
							}
							msg.setMsgType(messageType);
							msg.setMimeType(mimetype);
							msg.setFileName(filename);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The file UUID is the packet ID for any nonzero size.
						if (fileSize != 0) {
							fileUUID = message.getPacketID();
						}

						if (timestamp != null) {
							msg.setOffline(true);
						} else {
							msg.setOffline(false);
						}

						msg.setFilePath(localPath);
						msg.setFileUrl(message.getUrl());
						msg.setFileUUID(fileUUID);
						msg.setDate(datetime);
						msg.setMessageXml(message.toXML());
						msg.setFrom(from);
						msg.setRealFrom(ChatUtils.getUsernameFromJid(message.getFrom()));
						msg.setMessageID(message.getPacketID());
						ChatDatabase db=new ChatDatabase(XmppService.this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
						// stored and broadcast as one step, as in receiveRoomListener
						synchronized (ChatDatabase.class) {
							fromUser = ChatUtils.getUsernameFromJid(message.getFrom());
							// A failed save (-1) returns before any broadcast.
							long nRowId = db.saveMessage(msg, fromUser);
							if (nRowId != -1) {
								msg.setRowid(nRowId);
							} else {
								return;
							}

						Intent receivedIntent = new Intent();
						// While UsionApplication.isNotifying is false the message goes out as
						// live, otherwise as history; a file over the limit is shown as STATUS[0]
						// with progress 100 in both cases.
						if (!UsionApplication.isNotifying) {
							if (!isload) {
								msg.setStatus(Msg.STATUS[0]);
								msg.setProgress(100);
							}

							receivedIntent.setAction(ACTION_GROUPCHAT_RECEIVED_MESSAGE);
						} else {
							if (!isload) {
								message.setFilesize("100");
								msg.setStatus(Msg.STATUS[0]);
								msg.setProgress(100);
							}
							receivedIntent.setAction(ACTION_GROUPCHAT_RECEIVED_HISTROY_MESSAGE);
						}

							receivedIntent.putExtra("msg", msg);
							XmppService.this.sendBroadcast(receivedIntent);
						}

						// Voice messages are handed to AudioPlayService only when not notifying.
						if (Msg.MSG_TYPE[0].equals(msg.getMsgType()) && (!UsionApplication.isNotifying)) {
							Intent it = new Intent(XmppService.this, AudioPlayService.class);
							it.putExtra("msg", msg);
							startService(it);
						}
					}
				};
				XmppConnection.getConnection().addPacketListener(groupChatListener, new PacketTypeFilter(Message.class) {
					@Override
					public boolean accept(Packet packet) {
						if (!super.accept(packet)) {
							return false;
						}
						Message message = (Message) packet;
						String filesize = message.getFilesize();
						return message.getType().equals(Message.Type.groupchat) && filesize != null;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				groupChatListener = null;
			}
		}
	}
	
	private RosterListener rosterListener;

	/**
	 * Attaches a fresh roster listener to the current connection's roster and rewrites the friend
	 * table at once. Each roster change rewrites the table again and broadcasts IQ_VERSION_ADD
	 * with result 1.
	 */
	final void listenRoster() {
		// Acts as an if: the body nulls roster, so it runs at most once.
		while (roster != null) {
			roster.removeRosterListener(rosterListener);
			roster = null;
			rosterListener=null;
		}

			roster = XmppConnection.getConnection().getRoster();
			saveFriendsInfo();
			rosterListener = new RosterListener() {
				@Override
				public void entriesAdded(Collection<String> addresses) {
					Log.e("XmppService", "entriesAdded");
					saveFriendsInfo();
					Intent rosterChangedIntent = new Intent();
					rosterChangedIntent.setAction(ChatUtils.IQ_VERSION_ADD);
					rosterChangedIntent.putExtra("result", "1");
					sendBroadcast(rosterChangedIntent);
				}

				@Override
				public void entriesDeleted(Collection<String> addresses) {
					Log.e("XmppService", "entriesDeleted");
					saveFriendsInfo();
					Intent rosterChangedIntent = new Intent();
					rosterChangedIntent.setAction(ChatUtils.IQ_VERSION_ADD);
					rosterChangedIntent.putExtra("result", "1");
					sendBroadcast(rosterChangedIntent);
					// Deletions also send ACTION_CHAT_FRIEND_DELETED.
					sendBroadcast(new Intent(ACTION_CHAT_FRIEND_DELETED));
				}

				@Override
				public void entriesUpdated(Collection<String> addresses) {
					saveFriendsInfo();
					Intent rosterChangedIntent = new Intent();
					rosterChangedIntent.setAction(ChatUtils.IQ_VERSION_ADD);
					rosterChangedIntent.putExtra("result", "1");
					sendBroadcast(rosterChangedIntent);
				}

				/**
				 * Also stores each contact's presence text as the room-user status, then
				 * broadcasts the bare JID.
				 */
				@Override
				public void presenceChanged(Presence presence) {
					saveFriendsInfo();
					String jid = ChatUtils.stripResource(presence.getFrom());
					String status = presence.getStatus();
					// Without a status text, the away, online or offline string from resources
					// stands in, chosen in that order.
					if (status == null) {
						if (presence.isAway()) {
							status = getResources().getString(R.string.status_away);
						} else if (presence.isAvailable()) {
							status = getResources().getString(R.string.status_online);
						} else {
							status = getResources().getString(R.string.status_offline);
						}
					}
					ContentValues values = new ContentValues();
					values.put("status", status);
					// The status is stored for the contact as a room user, keyed by username.
					dbHelper.updateRoomUserStatus(values, ChatUtils.getUsernameFromJid(jid));
					Intent intent = new Intent();
					intent.setAction(ACTION_CHAT_PRESENCE_UPDATE);
					intent.putExtra("jid", jid);
					sendBroadcast(intent);
				}
			};

			roster.addRosterListener(rosterListener);
	}

	/**
	 * Replaces the chat manager listener: each chat created on the connection, locally or by a
	 * peer, gets a message listener that turns one-to-one messages into stored Msg rows and
	 * broadcasts them. Files over the user's limit are stored and announced at once without a
	 * local path; texts and files within the limit share the common path further down.
	 */
	final void receiveMessage() {
		// Acts as an if: the previous listener is removed once.
		while (chatManager != null) {
			chatManager.removeChatListener(chatManagerListener);
			chatManager=null;
			chatManagerListener = null;
		}
			chatManager = XmppConnection.getConnection().getChatManager();
			chatManagerListener = new ChatManagerListener() {
				
				@Override
				public void chatCreated(Chat chat, final boolean createdLocally) {
					chat.addMessageListener(new MessageListener() {			
						@Override
						public void processMessage(Chat messageChat, Message message) {
							// Chats created here get the peer's replies too (Smack routes a thread-less
							// reply into the chat made for that peer), so every chat's messages are
							// handled; the platform's mail and task events are the platform listener's.
							if (!(message.getExtension(PlatformExtension.NAMESPACE) instanceof PlatformExtension)) {
								try {
									long datetime = System.currentTimeMillis();
									DelayInfo timestamp = (DelayInfo) message.getExtension("delay", "urn:xmpp:delay");
									if (timestamp != null) {
										datetime = timestamp.getStamp().getTime();
									}
									String localPath = "";
									String body = "消息发送失败";							
									String fileSize = message.getFilesize();
									String fileUUID = "";
									long size = 0l;
									// A text without follow (history copies of the user's own texts)
									// reads as an empty one; a message with neither (receipts,
									// revokes, invites) is no chat text, and the catch drops it.
									JSONObject object = new JSONObject(message.getFollow() == null && message.getBody() != null
											? "{}" : message.getFollow());
									String userJid = ChatUtils.getUserJid(XmppService.instance);
								
									Msg msg;
									String messageType = Msg.MSG_TYPE[3];

									String fromUser = ChatUtils.getUsernameFromJid(message.getFrom());
									// Starts as FROM_TYPE[1]; the text branch may replace it with
									// the sender's username.
									String from = Msg.FROM_TYPE[1];
									String fromid = null;
									String contactType = "";
									String quaereId = "";
									String realFrom="";
									String fromName = "";
									String quaereName = "";
									
									boolean isAllowSaveContacts = true;				
									
									boolean isAndroidUsionNotHave = !from.contains(".#siacs#.");

									if (fileSize == null) {
										messageType = message.getMessageType();
										// For a text, fromname from follow, when present, replaces
										// the sender as the conversation's username; follow errors
										// are ignored and the fields stay empty.
										if (!userJid.contains(fromUser)||isAndroidUsionNotHave) {
											from = fromUser;
											try {
												JSONObject follow = new JSONObject(message.getFollow());
												fromName = follow.getString("fromname");
												if(!TextUtils.isEmpty(fromName)){
													fromUser = ChatUtils.getUsernameFromJid(fromName);
												}
												contactType = follow.optString("contactType");
												quaereId = follow.optString("quaereId");
												quaereName = follow.optString("quaereName");		
											} catch (Exception e) {

											}
										}
									} else {
										fromUser = ChatUtils.getUsernameFromJid(message.getFrom());
										if(isAllowSaveContacts){
											size = Long.parseLong(fileSize);
										}
										SharedPreferences sp = getSharedPreferences(ChatUtils.getUserJid(XmppService.this), MODE_PRIVATE);
										int setSize = sp.getInt("SETRECEIVEFILE", 5);
										setSize = setSize * 1024 * 1024;
										// Example with the default 5 MB: a 6,000,000-byte file
										// exceeds 5,242,880 and is stored at once with no local
										// path and isLoad false; smaller files go to the else
										// branch.
										if (setSize < size) {
											msg = new Msg(message.getFrom(), message.getBody(), datetime, from, Msg.TYPE[1], Msg.STATUS[4]);
												
											try {
												JSONObject follow = new JSONObject(message.getFollow());
												fromid= follow.optString("fromid");
												if(TextUtils.isEmpty(fromid)){
													fromid=null;
												}
												// The follow type decides which sender fields are
												// read; an error keeps the fields read so far.
												if(Msg.TYPE[0].equals(follow.optString("type"))||Msg.TYPE[2].equals(follow.optString("type"))){
													contactType = follow.optString("contactType");
													quaereId = follow.optString("quaereId");
													quaereName = follow.optString("quaereName");
													msg.setFromName(follow.getString("fromname"));
													msg.setRealFrom(follow.getString("fromname"));
												}else if(Msg.TYPE[7].equals(follow.optString("type"))||Msg.TYPE[5].equals(follow.optString("type"))){
													msg.setRealFrom(follow.getString("realFrom"));
													msg.setQuaereId(follow.getString("quaereId"));
													msg.setQuaereName(follow.getString("quaereName"));
													msg.setContactType("");
												}
											} catch (Exception e) {
												
											}
											msg.setContactType(contactType);
											msg.setQuaereId(quaereId);
											msg.setIsLoad(false);
											msg.setFileSize(size);
											msg.setFilePath(localPath);
											msg.setFileUrl(message.getUrl());
											msg.setFileUUID(message.getPacketID());
											msg.setDate(datetime);
											msg.setMessageXml(message.toXML());
											msg.setMessageID(message.getPacketID());
											
											try {
												if (!userJid.contains(fromUser)) {
													if(isAllowSaveContacts){
														String receiver = fromUser;
														if (fromName != null) {
															receiver = ChatUtils.getUsernameFromJid(fromName);
														}
														if (receiver != null) {
															msg.setReceiver(receiver);
														} else {
															msg.setReceiver(from);
														}
													}else{
														String nickname = ChatUtils.getUsernameFromJid(from);
														if (fromName != null) {
															nickname = ChatUtils.getUsernameFromJid(fromName);
														}
														if (nickname != null) {
															msg.setReceiver(nickname);
															msg.setNickName(nickname);
														} else {
															msg.setReceiver(from);
															msg.setNickName(from);
														}
														msg.setNewVersionDelete("1");						
													}												
													
												} else {
													msg.setFrom(Msg.FROM_TYPE[1]);
													String receiver = fromUser;
													if (fromName != null) {
														receiver = ChatUtils.getUsernameFromJid(fromName);
													}
													if (receiver != null) {
														msg.setReceiver(receiver);
													} else {
														msg.setReceiver(from);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											msg.setIsFileOldVersion();
											ChatDatabase dbHelper = new ChatDatabase(XmppService.this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
											long nRowId = 0;
												// Stored under the username of from.
												nRowId = dbHelper.saveMessage(msg, ChatUtils.getUsernameFromJid(from));
											if (nRowId != -1) {
												msg.setRowid(nRowId);
											}
											Intent intent = new Intent();
											// Announced as live or as history by
											// UsionApplication.isNotifying, then handling of this
											// message ends.
											if (!UsionApplication.isNotifying) {
												intent.setAction(ACTION_CHAT_RECEIVED_MESSAGE);
											} else {
												intent.setAction(ACTION_CHAT_HISTORY_MESSAGE);
											}
												intent.putExtra("msg", msg);
												sendBroadcast(intent);
											return;
										} else {
											// Within the limit: the local path depends on
											// messageType, as in processMucFileMessage.
											messageType = object.optString("messageType");
											if (Msg.MSG_TYPE[0].equals(messageType)) {
												String fileName = object.optString("filename");
												MimeTypeMap singleton = MimeTypeMap.getSingleton();
												String extension = singleton.getExtensionFromMimeType(object.optString("mimetype"));
												body = extension != null ? System.currentTimeMillis() + "." + extension : baseName(message.getBody());
												localPath = RECORD_ROOT_PATH + body;
											} else if (Msg.MSG_TYPE[1].equals(messageType)) {
												localPath = FILE_ROOT_PATH + System.currentTimeMillis() + baseName(message.getBody());
											} else if (Msg.MSG_TYPE[3].equals(messageType)) {
												body = baseName(message.getBody());
												localPath = FILE_ROOT_PATH + System.currentTimeMillis() + body;
											}else if (Msg.MSG_TYPE[10].equals(messageType)) {
												localPath = VIDEO_ROOT_PATH + System.currentTimeMillis() + baseName(message.getBody());
											}

										}

									}
								
									// The file UUID is set only for a nonzero size.
									if (size != 0) {
										fileUUID = message.getPacketID();
									}
									// From here, text messages and loadable files share one path:
									// a text keeps its body and messageType, a document its file name
									// (the chat row shows it), other files an empty body; all come in
									// (IN) as chat messages.
									msg = new Msg(message.getFrom(), fileSize == null ? message.getBody()
											: Msg.MSG_TYPE[3].equals(messageType) ? body : "", datetime,
											Msg.FROM_TYPE[0], fileSize == null ? object.optString("messageType", messageType) : messageType, Msg.TYPE[0]);
									// 离线消息
									if (timestamp != null) {
										// A delayed message counts as read and offline.
										msg.setIsRead(1);
										msg.setOffline(true);
									} else
										msg.setOffline(false);

									msg.setFilePath(localPath);
									msg.setFileUrl(message.getUrl());
									msg.setFileUUID(fileUUID);
									msg.setFileSize(size);
									// Provisional receiver, replaced by the branches below.
									msg.setReceiver(userJid);
									msg.setMessageXml(message.toXML());
									msg.setMessageID(message.getPacketID());
									// a text has nothing to load; a file waits ("wait") for its download
									if (fileSize == null) {
										msg.setStatus(Msg.STATUS[0]);
									}
									
									// Fields come from follow by its type; getString throws on a
									// missing key, and the outer catch then drops the whole
									// message.
									if(Msg.TYPE[0].equals(object.optString("type"))||Msg.TYPE[2].equals(object.optString("type"))){
										contactType = object.optString("contactType");
										quaereId = object.optString("quaereId");
										quaereName = object.optString("quaereName");
										msg.setFromName(object.getString("fromname"));
										// a chat row's realFrom is the peer's display name (the conversation's title), as sent rows keep it
										msg.setRealFrom(object.getString("fromname"));
										realFrom=object.getString("realFrom");
									}else if(Msg.TYPE[7].equals(object.optString("type"))){
										msg.setFromName(object.getString("fromname"));
										msg.setRealFrom(object.getString("realFrom"));
										msg.setQuaereId(object.getString("quaereId"));
										msg.setQuaereName(object.getString("quaereName"));
										msg.setContactType("");
										realFrom=object.getString("realFrom");
									}else if(Msg.TYPE[5].equals(object.optString("type"))){
										msg.setRealFrom(message.getFromid());
									}
									msg.setContactType(contactType);
									msg.setQuaereId(quaereId);
									try {
										// A message whose username is not in the user's JID is
										// filed under the sender, or under fromname when it was
										// read; otherwise it is the user's own and marked
										// FROM_TYPE[1].
										if (!userJid.contains(fromUser)) {
											if(isAllowSaveContacts){
												String receiver = fromUser;
												if (fromName != null) {
													receiver = ChatUtils.getUsernameFromJid(fromName);
												}
												if (receiver != null) {
													msg.setReceiver(receiver);
												} else {
													msg.setReceiver(from);
												}
												
											}else{
												String nickname = ChatUtils.getUsernameFromJid(from);
												if (fromName != null) {
													nickname = ChatUtils.getUsernameFromJid(fromName);
												}
												if (nickname != null) {
													msg.setReceiver(nickname);
													msg.setNickName(nickname);
												} else {
													msg.setReceiver(from);
													msg.setNickName(from);
												}
												msg.setNewVersionDelete("1");
												
											}
							
										} else {
											msg.setFrom(Msg.FROM_TYPE[1]);
											String receiver = fromUser;
											if (fromName != null) {
												receiver = ChatUtils.getUsernameFromJid(fromName);
											}
											if (receiver != null) {
												msg.setReceiver(receiver);
											} else {
												msg.setReceiver(from);
											}
											
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									msg.setIsFileOldVersion();

									ChatDatabase dbHelper = new ChatDatabase(XmppService.this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
									long nRowId=0;
									// Senders whose address contains TYPE[7] go to the technique
									// table. All others go to the chat table, filed by receiver.
									if (message.getFrom().contains(Msg.TYPE[7])) {
										msg.setType(Msg.TYPE[7]);
										nRowId = dbHelper.saveTechniqueMessage(msg, ChatUtils.getUsernameFromJid(message.getFrom()));
									}else {
										// Rows without the newVersionDelete mark are filed by
										// original recipient when one is given, else by sender.
										if(!"1".equals(msg.getNewVersionDelete())){
											// A copy whose original recipient is not this user is
											// filed OUT under that recipient; otherwise it is IN
											// under the sender.
											if(message.getOrginalTo()!=null){
												if (!message.getOrginalTo().contains(ChatUtils.getUsername(instance))) {
													msg.setFrom("OUT");
													// the receiver's conversation, named by toname as the file-copy path does; without
													// one the list takes the friend's nickname
													msg.setRealFrom(object.optString("toname", null));
													msg.setReceiver(ChatUtils.getUsernameFromJid(message.getOrginalTo()));
												} else {
													msg.setFrom("IN");
													msg.setReceiver(ChatUtils.getUsernameFromJid(message.getFrom()));
												}
											}else{
												msg.setReceiver(ChatUtils.getUsernameFromJid(message.getFrom()));
											}
											
										}else{
											// Marked rows go under the original recipient when
											// that yields a nonempty username.
											if(!"".equals(ChatUtils.getUsernameFromJid(message.getOrginalTo()))){
												msg.setReceiver(ChatUtils.getUsernameFromJid(message.getOrginalTo()));				
												msg.setNickName(null);
											}else{
												msg.setReceiver(ChatUtils.getUsernameFromJid(message.getFrom()));
											}
										}
										nRowId = dbHelper.saveMessage(msg, msg.getReceiver());
									}
									 
									msg.setRowid(nRowId);
								
									Intent intent = new Intent();
									// A stored live message from a sender other than TYPE[0] or
									// technique goes out as ACTION_CHAT_RECEIVED_MESSAGE, with an
									// unread-count request while notifying and voice playback when
									// not.
									if (timestamp == null && nRowId != -1) {
										msg.setRowid(nRowId);
										if (!fromUser.equals(Msg.TYPE[0]) && !fromUser.contains(Msg.TYPE[7])) {
											intent.setAction(ACTION_CHAT_RECEIVED_MESSAGE);
											if(UsionApplication.isNotifying){
												Intent it = new Intent();
												it.setAction(ChatUtils.ACTION_GETUNREADMESSAGE);
												sendBroadcast(it);
											}
											// 语音处理
											if (Msg.MSG_TYPE[0].equals(msg.getMsgType()) && !UsionApplication.isNotifying) {
												Intent it = new Intent(XmppService.this, AudioPlayService.class);
												it.putExtra("msg", msg);
												startService(it);
											}
										} else if (fromUser.contains(Msg.TYPE[7])) {
											intent.setAction(ACTION_CHAT_RECEIVED_MESSAGE);
										}else if(Msg.TYPE[5].equals(msg.getMsgType())){
											if(realFrom!=null&&ChatUtils.getUserJid(instance) != null){
												if(realFrom.equals(ChatUtils.getUserJid(instance))){
													msg.setFrom(Msg.FROM_TYPE[1]);
												}
											}
										}
									} else if (timestamp != null && nRowId != -1) {
										if (!fromUser.equals(Msg.TYPE[0]) && !fromUser.contains(Msg.TYPE[7])) {
											intent.setAction(ACTION_CHAT_HISTORY_MESSAGE);
										} else if (fromUser.contains(Msg.TYPE[7])) {
											intent.setAction(ACTION_CHAT_HISTORY_MESSAGE);
										}else if(Msg.TYPE[5].equals(msg.getMsgType())){
											if(realFrom!=null&&ChatUtils.getUserJid(instance) != null){
												if(realFrom.equals(ChatUtils.getUserJid(instance))){
													msg.setFrom(Msg.FROM_TYPE[1]);
												}
											}
										}
									}
									// Files marked old by setIsFileOldVersion get contact type OLD
									// in the broadcast copy only, since the row was already saved.
									if("old".equals(msg.getIsOldVersionFile())){
										msg.setContactType("OLD");
									}
									intent.putExtra("msg", msg);
									sendBroadcast(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

					});
				}
			};

		chatManager.addChatListener(chatManagerListener);
	}

	/**
	 * Returns the room object for roomJid, creating, registering and joining it on first use since
	 * the last start command. synchronized so concurrent callers do not create two objects for one
	 * room.
	 */
	public synchronized MultiUserChat getMultiUserChat(String roomJid,String nickName) throws XMPPException {
			MultiUserChat mucj=mucMap.get(roomJid);
			if(mucj==null){
				MucRoomManager.getInstance();
				XMPPConnection xmppConnection = XmppConnection.getConnection();
				String serviceJid=ChatUtils.toServiceJid(roomJid);
				mucj = new MultiUserChat(xmppConnection, serviceJid);
				// Room renames reach subjectUpdatedListener through this registration.
				mucj.addSubjectUpdatedListener(subjectUpdatedListener);
				mucMap.put(roomJid, mucj);
				// Joined through MucRoomManager under the given nickName.
				MucRoomManager.getInstance().joinRoomAs(instance, roomJid, nickName);
			}
			return mucj;
	}
	
	/**
	 * Decodes the cached file named folder in the cache directory, sampled near dimens, then crops
	 * its center to a dimens by dimens square; an out-of-memory decode yields null.
	 */
	public static Bitmap getUserImage(int dimens,String folder) {
		File file_=new File(UsionApplication.cacheDir);
		// mkdir creates only the last level of the path.
		if(!file_.exists()){
			file_.mkdir();
		}
		Bitmap bitmap = null;
		try {
			bitmap=BitmapUtils.decodeSampledBitmap(UsionApplication.cacheDir + folder, dimens, dimens);
			bitmap = ThumbnailUtils.extractThumbnail(bitmap,dimens,dimens);	
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	/**
	 * Shows a room's avatar from memoryCache, filling the cache from the cache directory on a
	 * miss; with no bitmap the default image is set.
	 */
	public static void setRoomAvatar(String roomid,ImageView room_avatar,int dimens){
		try {
			Bitmap bitmap=memoryCache.get(roomid);
			if(bitmap==null){
				bitmap=getUserImage(dimens,roomid);
				memoryCache.put(roomid, bitmap);
			}
			if(bitmap!=null){
				room_avatar.setBackgroundResource(R.color.transparent);
				room_avatar.setImageBitmap(bitmap);
			}else{
				room_avatar.setImageResource(R.drawable.default_image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Puts an avatar into the shared cache under the room id, so setRoomAvatar and getRoomAvatar
	 * find it without decoding.
	 */
	public static void saveRoomAvatar(String roomId,Bitmap bitmap){
		 memoryCache.put(roomId, bitmap);
	}

	/**
	 * Like setRoomAvatar but returns the bitmap; any failure, including running out of memory,
	 * falls back to the decoded default image.
	 */
	public static Bitmap getRoomAvatar(Context context, String mRoomId,int dimens) {
		Bitmap bitmap;
		try {
			bitmap=memoryCache.get(mRoomId);
			if(bitmap==null){
				bitmap=getUserImage(dimens,mRoomId);
				memoryCache.put(mRoomId, bitmap);
			}
			if(bitmap==null){
				bitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.default_image);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image);
		}
		return bitmap;
	}

	/**
	 * 设置 用户头像
	 * 
	 * @param context
	 * @param userInfo_icon
	 * @param voiceDimens
	 * @param username
	 */
	public static void setUserImage(Context context, ImageView userInfo_icon, int voiceDimens, String username) {

		try {
			ChatDatabase db = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
			// The cache key is the username plus its stored avatar hash, the same name loadAvatar
			// writes the file under, so a new hash misses the old entry.
			String avatarHash = db.getAvatarHash(username);
			Bitmap bitmap = memoryCache.get(username+avatarHash);
			if (bitmap == null) {
				bitmap = getUserImage(voiceDimens, username+avatarHash);
				memoryCache.put(username+avatarHash, bitmap);
			}
			if (bitmap != null) {
				userInfo_icon.setImageBitmap(bitmap);
			} else {
				userInfo_icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head));
				// With no image, shows the default head and starts loadAvatar, which announces a
				// stored avatar with ACTION_AVATAR_UPDATE.
				loadAvatar(context, username);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载 用户头像
	 * 
	 * @param context
	 * @param username
	 */
	public static void loadAvatar(final Context context, final String username) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] avatarBytes = null;
				ChatDatabase db = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
				// ask the server first whether the stored avatar needs refreshing
				String storedHash = db.getAvatarHash(username);
				// Without a stored hash the check is skipped and the vCard is loaded.
				if (storedHash != null) {
					try {
						String url = String.format(UsionApplication.avatarCheckUrl, ChatUtils.getUsernameFromJid(username), storedHash);
						JSONObject json = new JSONObject(HttpUtils.request(url, null));
						// A false result ends here and keeps the stored avatar; a failed check
						// falls through to a full load.
						if (!json.optBoolean("result")) {
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				VCard vCard = new VCard();

				try {
					// Blocks for the vCard; any failure ends without changes.
					vCard.load(XmppConnection.getConnection(), username);
				} catch (Exception e) {
					return;
				}

				File imageRoot = new File(UsionApplication.cacheDir);
				if (!imageRoot.exists()) {
					imageRoot.mkdir();
				}

				avatarBytes = vCard.getAvatar();
				if (avatarBytes == null) {
					return;
				}
				String avatarHash = vCard.getAvatarHash();

				File stored = new File(UsionApplication.cacheDir + username + avatarHash);

				// Files are named username plus hash, so a missing file means a new avatar.
				if (!stored.exists()) {
					// a new avatar replaces every older file of this user
					db.updateOldUserAvatarID(username);
					imageRoot = new File(UsionApplication.cacheDir + "/");
					if (imageRoot.exists() && imageRoot.isDirectory()) {
						// Deletes every file in the cache directory whose name starts with the
						// username.
						for (File file : imageRoot.listFiles()) {
							if (file.getName().startsWith(username)) {
								file.delete();
							}
						}
					}
				}
				// The hash is stored (after the old one is forgotten above) before the image is
				// written; setUserImage reads it back.
				db.saveAvatarHash(username, avatarHash);
				try {
					FileOutputStream out = new FileOutputStream(UsionApplication.cacheDir + username + avatarHash);
					out.write(avatarBytes);
					out.flush();
					out.close();

					// The bytes are cached only when they decode to a bitmap.
					if (BitmapFactory.decodeByteArray(avatarBytes, 0, avatarBytes.length) != null) {
						memoryCache.put(username+avatarHash, BitmapFactory.decodeByteArray(avatarBytes, 0, avatarBytes.length));
					}

				} catch (Exception e) {
					e.printStackTrace();
					// The adapter refresh goes only to receivers holding the given permission; the
					// failure path still sends it.
					context.sendBroadcast(new Intent(ACTION_ADAPTER_NOTIFYDATASETCHANGED),
							"com.wesion.broadcastreceiver.permission");
					return;
				}
				context.sendBroadcast(new Intent(ACTION_ADAPTER_NOTIFYDATASETCHANGED), "com.wesion.broadcastreceiver.permission");
				context.sendBroadcast(new Intent(ACTION_AVATAR_UPDATE));
			}
		}).start();

	}

	/**
	 * Adds the presence, platform, invite, revoke and room-presence listeners to the current
	 * connection. No handles are kept, so reconnectionSuccess calls this once per connection.
	 */
	protected  void registerPacketListener()
	{
		XmppConnection.getConnection().addPacketListener(new PacketListener()
		{		
			@Override
			public void processPacket(Packet packet)
			{
				String xml = packet.toXML();
				// Drops the first nine characters, then cuts at the first xmlns and appends a
				// closing presence tag; the parser reads what is left.
				xml = xml.substring(9);
				xml = xml.substring(0, xml.indexOf("xmlns") - 1) + "</presence>";
				// The closing tag alone is 11 characters, so shorter text has nothing to parse.
				if(xml.length() > 11)
				{
					try
					{
						XmlPullParser parser = Xml.newPullParser();
						parser.setInput(new StringReader(xml));
						int eventType = parser.getEventType();
						while(eventType != XmlPullParser.END_DOCUMENT)
						{
							if(eventType == XmlPullParser.START_TAG)
							{
								if("presence".equals(parser.getName()))
								{
									String jid = parser.getAttributeValue(null, "from");
									// The element's text becomes cmd; the first presence tag found
									// ends the scan.
									String cmd = parser.nextText();
									Intent intent = new Intent();
									intent.setAction(ACTION_CHAT_PRESENCE_UPDATE);
									intent.putExtra("jid", ChatUtils.stripResource(jid));
									intent.putExtra("cmd", cmd);
									sendBroadcast(intent);
									break;
								}
							}
							eventType = parser.next();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
			}
		}, new PacketFilter()
		{
			@Override
			public boolean accept(Packet packet)
			{
				// Only probe presences reach this listener.
				return packet instanceof Presence && ((Presence) packet).getType() == Presence.Type.probe;
			}
		});
		
		// Handles every presence: friend requests, status changes of stored friends and resending
		// of pending flows, then a presence update broadcast.
		XmppConnection.getConnection().addPacketListener(new PacketListener()
		{
			@Override
			public void processPacket(Packet packet)
			{
				Presence presence = (Presence) packet;
				String from = presence.getFrom();
				if (from.contains("/")) {
					from = from.substring(0, from.indexOf('/'));
				}
				// With no roster groups the friend table is rewritten first.
				if(roster.getGroups().size()==0){
					saveFriendsInfo();
				}
				RosterEntry rosterEntry = roster.getEntry(from);
				String name = rosterEntry != null ? rosterEntry.getName() : null;
				// The roster name, or the username when the entry has none.
				String nickName = (name == null || "".equals(name)) ? ChatUtils.getUsernameFromJid(from) : name;
				// a friend request (the roster accepts it) is kept as a new-friend notice
				if (presence.getType() == Presence.Type.subscribe) {
					new ChatDatabase(instance, ChatUtils.getUserJid(instance) + ".db").saveMessage(new Msg(from,
							System.currentTimeMillis(), nickName, "", "IN", packet.getTo(), Msg.TYPE[4], "添加您为好友"), Msg.TYPE[4]);
					sendBroadcast(new Intent(ACTION_NEW_FRIEND));
				}
				
				// status is 1 only for an available presence; any other type counts as 0.
				String type = (presence.getType() == Presence.Type.available?"在线":"离线");
				int status = "在线".equals(type) ? 1 : 0;
				if("离线".equals(type)&&presence.isAway()){
					type = "离开";
				}
				
				ChatDatabase db = new ChatDatabase(instance, ChatUtils.getUserJid(instance) + ".db");
				// -1 marks a sender that is not a stored friend; such presences only lead to the
				// final broadcast.
				int friendStatus = db.getFriendStatus(from);
				if(friendStatus != -1) {
					// On going offline, every pending flow in requests is marked offline and its
					// flow id and response message are handed to interruptResponseFlow.
					if(status==0) {
						Map<String, String> responsePresence = new HashMap<String, String>();
						Set<Map.Entry<String, Object>> entrySet = requests.entrySet();
						for (Map.Entry<String, Object> entry : entrySet) {
							FlowManager flow = (FlowManager)entry.getValue();
							flow.setOnline(false);
							String flowid = flow.getFlowid();
							String responseMessage = flow.getResponseMessage();
							responsePresence.put(flowid, responseMessage);
						}
						
						db.interruptResponseFlow(responsePresence);
					}
					
					// On coming online from a stored 0, pending flows are looked up, their
					// response messages resent through ACTION_CHAT_SEND_MESSAGE and the flows
					// merged back into requests.
					if(status == 1 && friendStatus == 0) {
						Map<String, String> responseFlow = new HashMap<String, String>();
						Set<Map.Entry<String, Object>> entrySet = requests.entrySet();
						for (Map.Entry<String, Object> entry : entrySet) {
							FlowManager flow = (FlowManager)entry.getValue();
							flow.setOnline(true);
							String flowid = flow.getFlowid();
							String responseMessage = flow.getResponseMessage();
							responseFlow.put(flowid, responseMessage);
						}
						
						Map<String, FlowManager> sendOutMap = db.searchResponseFlow(responseFlow);	
						if(sendOutMap != null) {
							Set<Map.Entry<String, FlowManager>> sendOutEntries = sendOutMap.entrySet();
							for (Map.Entry<String, FlowManager> sendOut : sendOutEntries) {
								FlowManager flow = sendOut.getValue();
								String responsed = flow.getResponseMessage();
								if(responsed != null) {
									// responsed is a message ID; the stored message is broadcast
									// for sending.
									Msg message = db.getMessageByMessageId(responsed);
									Intent it = new Intent(ACTION_CHAT_SEND_MESSAGE);
									it.putExtra("msg", message);
									XmppService.this.sendBroadcast(it);
									
									flow.setOnline(true);
									sendOut.setValue(flow);
								}
								
							}
							requests.putAll(sendOutMap);
						}	
					}
					// Stores the friend's new status and nickname.
					db.executuFriendsStatus(from,status,nickName);
				}
				Intent updateIntent = new Intent();
				updateIntent.setAction(XmppService.ACTION_CHAT_PRESENCE_UPDATE);
				updateIntent.putExtra("username", from);
				sendBroadcast(updateIntent);
			}
		}, new PacketFilter()
		{
			@Override
			public boolean accept(Packet packet)
			{
				return packet instanceof Presence;
			}
		});

		// Mail and task events of the platform extension: platform id e0000003 goes to mail
		// handling and e0000004 to task handling; any other id is ignored.
		XmppConnection.getConnection().addPacketListener(new PacketListener()
		{
			// Mail events: eventType 1 brings a new mail in readMail, stored through
			// processTaskMail; eventType 0 carries operations in JSON data.
			private void processMailMessage(Message message, DataItem item)
			{
				// Sender and message type become the item's type, which processTaskMail and the
				// index lookups use as the conversation key.
				message.setFrom(item.type);
				message.setMessageType(item.type);
				String eventType = item.eventType;
				if ("1".equals(eventType))
				{
					message.removeBody(Message.getDefaultLanguage());
					message.setBody(item.readMail);
					processTaskMail(message, message.getTimestamp(), ACTION_MAIL_MESSAGE, "mail");
				}
				else if ("0".equals(eventType))
				{
					String data = item.data;
					if (data != null)
					{
						try
						{
							JSONObject object = new JSONObject(data);
							// OperateSign and ids must both be present; getInt or getJSONArray
							// throws otherwise and the catch drops the event.
							int operateSign = object.getInt("OperateSign");
							JSONArray ids = object.getJSONArray("ids");
							if (ids != null)
							{
								int length = ids.length();
								for (int i = 0; i < length; i++)
								{
									String id = ids.getString(i);
									Msg msg = dbHelper.getMessageByIndex(item.type, id);
									// operate sign 3 marks the mail as deleted
									if ((msg != null) && (operateSign == 3))
									{
										MailEntity entity = dbHelper.parseMail(msg.getMsg());
										entity.isDeleted = true;
										msg.setMsg(entity.toString());
										dbHelper.updateMessage(msg, item.type);
										Intent intent = new Intent();
										intent.setAction(ACTION_MAIL_MESSAGE);
										sendBroadcast(intent);
									}
								}
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			// Task events: eventType 1 stores the task as JSON through processTaskMail; eventType
			// 0 applies operate codes 0, 1, 3 and 4 to the stored task with the same flow id.
			private void processTaskMessage(Message message, TaskItem item)
			{
				message.setFrom(item.type);
				message.setMessageType(item.type);
				String eventType = item.eventType;
				if ("1".equals(eventType))
				{
					String json = new Gson().toJson(item.task);
					message.removeBody(Message.getDefaultLanguage());
					message.setBody(json);
					processTaskMail(message, message.getTimestamp(), ACTION_TASK_MESSAGE, "task");
				}
				else if ("0".equals(eventType))
				{
					String operate = item.task.getOperate();
					if (("0".equals(operate)) || ("1".equals(operate)) || ("3".equals(operate)) || ("4".equals(operate)))
					{
						Msg msg = dbHelper.getMessageByIndex(item.type, item.task.getFlowid());
						String timestamp = message.getTimestamp();
						// only apply the operation when it is newer than the stored message
						boolean newer = true;
						if (timestamp != null)
						{
							long time = DateUtils.parseToMillis(timestamp, "yyyy-MM-dd HH:mm:ss");
							if (msg != null)
							{
								// Example: stored at 10:00 and an event stamped 10:05 gives newer
								// true; an event stamped 09:55 is ignored. Without a timestamp the
								// operation applies.
								newer = msg.getDate() < time;
								msg.setDate(time);
							}
						}
						if ((msg != null) && (newer))
						{
							TaskEntity entity = dbHelper.parseTask(msg.getMsg());
							entity.setOperate(operate);
							// Operate 4 also marks the task deleted.
							if ("4".equals(operate))
								entity.isDeleted = true;
							msg.setMsg(new Gson().toJson(entity));
							dbHelper.updateMessage(msg, item.type);
							Intent intent = new Intent();
							intent.setAction(ACTION_TASK_MESSAGE);
							sendBroadcast(intent);
						}
					}
				}
			}

			@Override
			public void processPacket(Packet packet)
			{
				Message message = (Message)packet;
				// Looked up by namespace alone; the filter below has already ensured a
				// PlatformExtension.
				PacketExtension extension = message.getExtension("fd:im:usion:platform");
				if ((extension != null) && (extension instanceof PlatformExtension))
				{
					PlatformExtension platformExtension = (PlatformExtension)extension;
					PlatformItem item = platformExtension.item;
					// The item cast depends on the platform id: DataItem for e0000003, TaskItem
					// for e0000004.
					if ("e0000003".equals(platformExtension.platformId))
						processMailMessage(message, (DataItem)item);
					else if ("e0000004".equals(platformExtension.platformId))
						processTaskMessage(message, (TaskItem)item);
				}
			}
		}, new PacketFilter()
		{
			@Override
			public boolean accept(Packet packet)
			{
				// Only messages with a PlatformExtension under "fd:im:usion:platform", so the
				// listener can cast.
				if (packet instanceof Message) {
					PacketExtension extension = ((Message) packet).getExtension("fd:im:usion:platform");
					return extension != null && extension instanceof PlatformExtension;
				}
				return false;
			}
		});

		// Joins a multi-user room whenever an invite IQ arrives. A failed join is only printed and
		// the invite is dropped.
		XmppConnection.getConnection().addPacketListener(new PacketListener()
		{
			// The filter admits only MucInviteIQ packets, so the cast holds.
			@Override
			public void processPacket(Packet packet)
			{
				MucInviteProvider.MucInviteIQ inviteIQ = (MucInviteProvider.MucInviteIQ) packet;
				try {
					MucRoomManager.getInstance();
					// The room id is stripped to the stored form and joined under the invite's
					// nickname.
					MucRoomManager.joinRoomAs(XmppService.instance, ChatUtils.stripDomain(inviteIQ.getRoomId()), inviteIQ.getNickname());
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		}, new PacketFilter()
		{
			@Override
			public boolean accept(Packet packet)
			{
				return packet instanceof MucInviteProvider.MucInviteIQ;
			}
		});

		// A revoke from the peer: the revoked message gets STATUS[6], MSG_TYPE[2] and a notice in
		// place of its content, in the database and in an open conversation (ACTION_REVOKE).
		XmppConnection.getConnection().addPacketListener(new PacketListener()
		{
			@Override
			public void processPacket(Packet packet)
			{
				Message message = (Message) packet;
				// The filter guarantees the Revoke extension, whose id names the revoked message.
				String messageID = ((Revoke) message.getExtension(Revoke.ELEMENT, Revoke.NAMESPACE)).getId();
				// The notice names the sender by fromname, or by username when there is none.
				String name = message.getFromname() != null ? message.getFromname() : ChatUtils.getUsernameFromJid(message.getFrom());
				String text = name + "撤回了一个消息";
				ChatDatabase db = new ChatDatabase(XmppService.this, ChatUtils.getUserJid(getApplicationContext()) + ".db");
				ContentValues values = new ContentValues();
				values.put("msg_status", Msg.STATUS[6]);
				values.put("msg_type", Msg.MSG_TYPE[2]);
				values.put("msg", text);
				db.updateMessageByMessageId(messageID, values);
				values = new ContentValues();
				values.put("msg", text);
				// Passes the sender's conversation and the revoked message ID with the notice text
				// for the recent list.
				db.updateRecentIfLatest(ChatUtils.getUsernameFromJid(message.getFrom()), messageID, values);
				Intent intent = new Intent(ACTION_REVOKE);
				intent.putExtra("messageID", messageID);
				intent.putExtra("msg", text);
				sendBroadcast(intent);
			}
		}, new PacketFilter()
		{
			@Override
			public boolean accept(Packet packet)
			{
				return packet instanceof Message && packet.getExtension(Revoke.ELEMENT, Revoke.NAMESPACE) instanceof Revoke;
			}
		});

		// Multi-user chat presence: updates a member's room status and handles removal from the
		// room or its dissolution.
		XmppConnection.getConnection().addPacketListener(new PacketListener()
		{
			// The filter guarantees a MUCUser extension. A destroy element ends handling; removal
			// and dissolution are read from the status code and item instead.
			@Override
			public void processPacket(Packet packet) {
				Presence presence = (Presence)packet;
				MUCUser mucUser = (MUCUser)presence.getExtension("http://jabber.org/protocol/muc#user");
				if (mucUser.getDestroy() != null) {
					return;
				}
				String from = presence.getFrom();
				// The part after the second slash is the member: for r@s/a/b, split gives r@s, a
				// and b, and b becomes the member JID. The from needs at least two slashes.
				String memberJid = ChatUtils.toUserJid(from.split("/")[2]);
				String roomId = ChatUtils.stripDomain(from);
				String roomName = dbHelper.getRoomName(roomId);
				dbHelper.updateRoomUserStatus(roomId, memberJid, Boolean.valueOf(presence.isAvailable()));
				Intent intent = new Intent(ACTION_MUC_UPDATEROOMUSERSTATUS);
				intent.putExtra("jid", memberJid);
				intent.putExtra("roomid", roomId);
				intent.putExtra("status", presence.isAvailable());
				sendBroadcast(intent);
				// Status code 301 is handled as the user's removal: the room is deleted and a
				// TYPE[6] notice stored and announced.
				if (mucUser.getStatus() != null && "301".equalsIgnoreCase(mucUser.getStatus().getCode())) {
					String text = "已将您移除\"" + roomName + "\"群";
					dbHelper.deleteRoom(roomId);
					Msg msg = new Msg(roomId, System.currentTimeMillis(), roomName, "", "IN", packet.getTo(), Msg.TYPE[6], text);
					dbHelper.saveMessage(msg, Msg.TYPE[6]);
					sendBroadcast(new Intent(ACTION_NEW_FRIEND));
					sendBroadcast(new Intent(ACTION_MUC_REFRESHROOMLIST));
					return;
				}
				// Affiliation none with role none is handled as the room's dissolution; a missing
				// item or anything else ends here.
				MUCUser.Item item = mucUser.getItem();
				if (item == null) return;
				if (!"none".equals(item.getAffiliation())) return;
				if (!"none".equals(item.getRole())) return;
				dbHelper.deleteRoom(roomId);
				String text = "\"" + roomName + "\"群已解散！";
				Msg msg = new Msg(roomId, System.currentTimeMillis(), roomName, "", "IN", packet.getTo(), Msg.TYPE[6], text);
				dbHelper.saveMessage(msg, Msg.TYPE[6]);
				sendBroadcast(new Intent(ACTION_NEW_FRIEND));
				sendBroadcast(new Intent(ACTION_MUC_REFRESHROOMLIST));
			}
		}, new PacketFilter()
		{
			@Override
			public boolean accept(Packet packet)
			{
				// Only presences with a muc#user extension that is a MUCUser, so the listener's
				// casts cannot fail.
				if (packet instanceof Presence) {
					PacketExtension extension = ((Presence) packet).getExtension("http://jabber.org/protocol/muc#user");
					return extension != null && extension instanceof MUCUser;
				}
				return false;
			}
		});
	}
	
	/**
	 * Handles delivery receipts: the message with the receipt's ID is saved (under its own
	 * conversation) and broadcast with STATUS[4].
	 */
	final void receiptsListener(){
		// Looks up the message the receipt names and stores it with STATUS[4].
		XmppConnection.getConnection().addPacketListener(new PacketListener()
		{
			@Override
			public void processPacket(Packet packet)
			{
				String id = ((DeliveryReceipt) packet.getExtension(DeliveryReceipt.ELEMENT,DeliveryReceipt.NAMESPACE)).getId();
				ChatDatabase dbHelper = new ChatDatabase(
						XmppService.this, ChatUtils.getUserJid(getApplicationContext())+".db");
				Msg msg=dbHelper.getMessageByMessageId(id);
				// Receipts for unknown IDs are ignored.
				if (msg == null) {
					return;
				}
				msg.setStatus(Msg.STATUS[4]);
				dbHelper.updateMessage(msg, msg.getReceiver());
				Intent statusUpdateIntent= new Intent();
				statusUpdateIntent.setAction(ACTION_CHAT_MESSAGE_STATUS_UPDATE);
				statusUpdateIntent.putExtra("msg",msg);
				// the chat screens find the row by this id
				statusUpdateIntent.putExtra("messageID", id);
				sendBroadcast(statusUpdateIntent);
			}

		},new PacketFilter()
		{
			@Override
			public boolean accept(Packet packet)
			{
				return packet instanceof Message
						&& packet.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE) != null;
			}
		});
		
		DeliveryReceiptManager.getInstanceFor(XmppConnection.getConnection()).addReceiptReceivedListener(new ReceiptReceivedListener() {  
            public void onReceiptReceived(String fromJid, String toJid,  
                    String receiptId) {  
            }  
        }); 
	}
	
    /**
	 * 将所有的联系人信息保存至数据库中
	 */
    public synchronized void saveFriendsInfo() {
    	// Rewrites the friend and group tables from the static roster and announces
    	// ACTION_CHAT_FRIEND_ADDED. synchronized because roster callbacks and the presence
    	// listener call it from different threads. Entries in no group are not saved, and an entry
    	// in two groups is saved once per group.
    	List<RosterGroup> rosterGroup = new ArrayList<RosterGroup>();
        List<FriendEntity> friendEntities = new ArrayList<FriendEntity>();
        List<GroupEntity> groupEntities = new ArrayList<GroupEntity>();
        Collection<RosterGroup> groups = roster.getGroups();
        Log.e("ContactFragment", "rosterGroup:"+groups.size());
        							
		for (RosterGroup groupRoster : groups) {
			rosterGroup.add(groupRoster);
		}

		for (int i = 0; i < rosterGroup.size(); i++) {
			GroupEntity groupEntity = new GroupEntity();
			groupEntity.setGroupname(rosterGroup.get(i).getName());
			groupEntities.add(groupEntity);
			List<RosterEntry> rosterEntryGroup = new ArrayList<RosterEntry>();
			for (RosterEntry rosterEntry : rosterGroup.get(i).getEntries()) {
				// Available entries go to the front of each group, others to the back.
				Presence presence = roster.getPresence(rosterEntry.getUser());
				if (presence.isAvailable()) {
					rosterEntryGroup.add(0, rosterEntry);
				} else {
					rosterEntryGroup.add(rosterEntry);
				}
			}

			for (int j = 0; j < rosterEntryGroup.size(); j++) {
				String username = ChatUtils.getUsernameFromJid(rosterEntryGroup.get(j).getUser());

				// The user's own entry is left out.
				if (!ChatUtils.getUserJid(instance).contains(username)) {
					FriendEntity friendEntity = new FriendEntity();
					friendEntity.setName(username);		
					friendEntity.setNickname(rosterEntryGroup.get(j).getName());
					// Saved with the roster's presence: this rewrite runs on every presence, in
					// no fixed order with the presence listener that marks the sender online.
					friendEntity.setStatus(roster.getPresence(rosterEntryGroup.get(j).getUser()).isAvailable() ? "在线" : "离线");
					friendEntity.setGroup(rosterGroup.get(i).getName());

					friendEntities.add(friendEntity);
				}
			}
		}
		Log.e("ContactFragment", "friendEntities:"+friendEntities.size());
		Log.e("ContactFragment", "groupEntities:"+groupEntities.size());
		// Saved through the dbHelper field, so a session must have been set up first.
		dbHelper.saveFriends(friendEntities);
		dbHelper.saveGroups(groupEntities);
		Intent intent = new Intent();
		intent.setAction(XmppService.ACTION_CHAT_FRIEND_ADDED);
		sendBroadcast(intent);
    }

	/**
	 * Pending response flows keyed by id with FlowManager values; the presence listener marks them
	 * online or offline and merges flows found in the database.
	 */
	private Map<String,Object> requests = new HashMap<String, Object>();

	/**
	 * Backoff unit in seconds, 2 to 7, since nextInt(6) yields 0 to 5.
	 */
	int randomBase = new Random().nextInt(6) + 2;
     
	 /**
	  * Creates an empty roster group; any failure returns false.
	  */
	 public static boolean addGroup(Roster roster, String groupName) {

	        boolean success = true;

	        try {

	            roster.createGroup(groupName);

	        } catch (Exception e) {

	            e.printStackTrace();

	            success = false;

	        }

	        return success;

	    }
	 
     	/**
     	 * Re-creates the entry with its own user and name and the given groups; an unknown user
     	 * changes nothing and still returns true. Uses the static roster.
     	 */
     	public static boolean addUserToGroup(String userName,String[] groupNames){
        	RosterEntry entry=roster.getEntry(userName);
        	try {
				if(entry != null){					
					roster.createEntry(entry.getUser(), entry.getName(), groupNames);				
				}
			}  catch (Exception e) {
					e.printStackTrace();
					return false;
			}
        	return true;
        }
     	
        /**
         * Single-group form of the method above.
         */
        public static boolean addUserToGroup(String userName,String groupName){
        	RosterEntry entry=roster.getEntry(userName);
        	try {
				if(entry != null){			
					String[] groupsName={groupName};
					roster.createEntry(entry.getUser(), entry.getName(), groupsName);				
				}
			}  catch (Exception e) {
					e.printStackTrace();
					return false;
			}
        	return true;
        }
        
        /**
         * Removes the user from the named group of the connection's roster; a missing group or
         * user does nothing, and failures are printed.
         */
        public static void removeUserFromGroup(String userName,String groupName,XMPPConnection connection){
        	Roster roster = connection.getRoster();
        	RosterGroup groupNew = roster.getGroup(groupName);
           	if(groupNew != null){
			    RosterEntry entry;
				try {
					entry = roster.getEntry(userName);
				
			    if(entry!=null){		    
					groupNew.removeEntry(entry); 
			    }
				} catch (XMPPException e) {
					e.printStackTrace();
				}			
			}
        }
        
        /**
         * Takes every member out of the group one by one; false only when an exception escapes.
         */
        public static boolean removeGroup(Roster roster, String groupName) {

	        boolean success = true;

	        try {
	        	RosterGroup group  = roster.getGroup(groupName);
	        	if(group != null) {
	        		Collection<RosterEntry> remindEntries = group.getEntries();
	        		for (RosterEntry rosterEntry : remindEntries) {
	        			String user = rosterEntry.getUser();
	        			removeUserFromGroup(user, groupName, XmppConnection.getConnection());
					}
	        	}

	        } catch (Exception e) {

	            e.printStackTrace();

	            success = false;

	        }

	        return success;
	    }
        
        
        /**
         * Removes the user's roster entry; any failure returns false.
         */
        public static boolean removeUser(String userName){
        	try {
	        	RosterEntry entry=roster.getEntry(userName);
	        	roster.removeEntry(entry); 
        	} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
        	return true;
        }

    /** 添加一个用户 **/
    public static boolean addUser(String userName, String name) {

            // Adds the user to the roster with no groups.
            boolean added = false;
            XMPPConnection xmppConnection=null;
			try {
				 xmppConnection = XmppConnection.getConnection();
				 Roster roster = xmppConnection.getRoster();
				 roster.createEntry(userName, name, null);		
				 added = true;						
			} catch (Exception e) {
				e.printStackTrace();
				added = false;
			}

            return added;
}
    
    /**
     * Adds the user to the roster in one group.
     */
    public static boolean addUsers(String userName,String name, String groupName){
    	boolean added = false;
        XMPPConnection xmppConnection=null;
		try {
			 String[] groups = {groupName};
			 xmppConnection = XmppConnection.getConnection();
			 Roster roster = xmppConnection.getRoster();
			 roster.createEntry(userName, name, groups);		
			 added = true;						
		} catch (Exception e) {
			e.printStackTrace();
			added = false;
		}
		return added;
    	
    }
	
	/**
	 * Sends an available presence carrying the given status text.
	 */
	public static void changeStateMessage(XMPPConnection connection, String status)
	{
		Presence presence = new Presence(Presence.Type.available);
		presence.setStatus(status);
		connection.sendPacket(presence);
	}

	/**
	 * Group names of the static roster as GroupEntity objects.
	 */
	public static List<GroupEntity> getGroups() {
		Roster rosetrNew = roster;
		List<RosterGroup> rosterGroup = new ArrayList<RosterGroup>();
		Collection<RosterGroup> groups = rosetrNew.getGroups();
		for (RosterGroup groupRoster : groups) {
			
			rosterGroup.add(groupRoster);
		}
		
		List<GroupEntity> groupEntities = new ArrayList<GroupEntity>();
		for (int i = 0; i < rosterGroup.size(); i++) {
			GroupEntity groupEntity = new GroupEntity();
			groupEntity.setGroupname(rosterGroup.get(i).getName());

			groupEntities.add(groupEntity);
		}
		return groupEntities;

	}
	
	/**
	 * Deletes the logged-in account on the server; any failure returns false.
	 */
	public static boolean deleteAccount(XMPPConnection conn) {
		try {
			conn.getAccountManager().deleteAccount();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * groupName must name an existing group: getGroup returns null otherwise and the call throws.
	 */
	public static List<RosterEntry> getEntriesByGroup(Roster roster,String groupName) {
		List<RosterEntry> entries = new ArrayList<RosterEntry>();
		Collection<RosterEntry> rosterEntries = roster.getGroup(groupName)
				.getEntries();

		Iterator<RosterEntry> iterator = rosterEntries.iterator();

		while (iterator.hasNext()) {
			entries.add(iterator.next());
		}
		return entries;
	}

	/**
	 * Copies the roster's entries into a new list.
	 */
	public static List<RosterEntry> getAllEntries(Roster roster) {
		List<RosterEntry> entries = new ArrayList<RosterEntry>();
		Collection<RosterEntry> rosterEntries = roster.getEntries();

		Iterator<RosterEntry> iterator = rosterEntries.iterator();

		while (iterator.hasNext()) {
			entries.add(iterator.next());
		}
		return entries;
	}

	public static List<RosterGroup> getGroups(Roster roster) {
		List<RosterGroup> groups = new ArrayList<RosterGroup>();
		Collection<RosterGroup> rosterGroups = roster.getGroups();

		Iterator<RosterGroup> iterator = rosterGroups.iterator();

		while (iterator.hasNext()) {
			groups.add(iterator.next());
		}
		return groups;
	}

	/**
	 * Names only, in the roster's iteration order.
	 */
	public static List<String> getGroup(Roster roster) {

		List<String> groupNames = new ArrayList<String>();
		Collection<RosterGroup> rosterGroups = roster.getGroups();

		Iterator<RosterGroup> iterator = rosterGroups.iterator();

		while (iterator.hasNext()) {


			groupNames.add(iterator.next().getName());

		}

		return groupNames;

	}
	
	/**
	 * One single-key map per group, keyed "name".
	 */
	public static ArrayList<HashMap<String, String>> getMapGroup(Roster roster){
		ArrayList<HashMap<String, String>> groups = new ArrayList<HashMap<String,String>>();
		
		Collection<RosterGroup> rosterGroups = roster.getGroups();
		Iterator<RosterGroup> iterator = rosterGroups.iterator();
		while(iterator.hasNext()){
			HashMap<String, String> group = new HashMap<String, String>();
			group.put("name", iterator.next().getName());
			groups.add(group);
		}
		
		return groups;
	}
	
	/**
	 * Saves a new vCard avatar from file and announces its hash in a raw presence with the
	 * vcard-temp:x:update photo element, so contacts can fetch the new picture.
	 */
	public static void changeAvatar(XMPPConnection connection, File file) throws IOException, XMPPException
	{
		VCard card = new VCard();
		byte[] data = FileUtils.readFileBytes(file);
		String fileName = file.getName();
		// The mime type comes from the extension: photo.png gives png; a name without a dot uses
		// the whole name as the extension.
		String mime = fileName.substring(fileName.lastIndexOf(".") + 1);
		mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mime);
		card.setAvatar(data, mime);
		card.save(connection);
		
		final String xmlStr = "<presence><x xmlns=\"vcard-temp:x:update\"><photo>" + card.getAvatarHash() + "</photo></x></presence>";
		// An anonymous Packet whose toXML returns the prepared text, so it is sent exactly as
		// written.
		connection.sendPacket(new Packet()
		{
			@Override
			public String toXML()
			{
				return xmlStr;
			}
			
		});
	}
}
