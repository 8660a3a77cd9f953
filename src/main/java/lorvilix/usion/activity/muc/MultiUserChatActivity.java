/*
 * Runs the chat screen for one multi-user room. Stored messages are read from the database page by
 * page into msgList, which ChatMessageAdapter shows. Text, file and revoke messages go to the room
 * through multiUserChat, and the code waits for the room's echo of the packet ID. Results from
 * picker and settings screens are turned into send tasks or reloads. The screen also switches
 * between voice recording, text input, the attachment grid and the emoji pager, and has a
 * selection mode for deleting. onCreate must build the adapter before onStart calls loadHistory,
 * and onStart registers the receivers that onDestroy unregisters.
 */
package lorvilix.usion.activity.muc;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.adapter.FacePageAdeapter;
import lorvilix.usion.activity.adapter.FaceGridAdapter;
import lorvilix.usion.activity.adapter.IconTextAdapter;
import lorvilix.usion.activity.muc.adapter.ChatInputCallback;
import lorvilix.usion.activity.muc.adapter.ChatMessageAdapter;
import lorvilix.usion.activity.muc.adapter.SelectionCallback;
import lorvilix.usion.activity.muc.packet.MemberNumberIQ;
import lorvilix.usion.activity.muc.packet.RoomHistoryIQ;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.microvideo.MicroVideoFragment;
import lorvilix.usion.packet.FileUploadIQ;
import lorvilix.usion.provider.FileUploadProvider.FileUploadRevIQ;
import lorvilix.usion.provider.Revoke;
import lorvilix.usion.selfview.KeyboardRelativeLayout;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.ixretro.record.usion.RecordButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * The interface callbacks below act on this screen's own views, audio and selection map. The
 * static helpers take the activity as an argument and reach its package-visible fields directly.
 */
public class MultiUserChatActivity extends UsionActivity implements OnClickListener, 
		SelectionCallback, ChatInputCallback, KeyboardRelativeLayout.onKybdsChangeListener {

	/**
	 * Set in onCreate to the signed-in user's JID. onResume uses it to name the per-user database
	 * file, localUserName + ".db".
	 */
	static String localUserName;
	/**
	 * Intent extra key that holds the room JID. onCreate reads it, and onClickRight passes it on
	 * to the settings screen.
	 */
	public static String ROOM_ID_EXTRA = "lorvilix.wesion.room_id";
	public static int pageLimit = 9;
	public static int defaultPageCount = 10;
	
	LinearLayout inputBar, facePanel, topBar, noticeBar;
	private LinearLayout normalBar, selectBar;
	GridView faceGrid;
	private ViewPager keyPager;
	CheckBox keyToggleBox;
	ToggleButton speakerToggle;
	KeyboardRelativeLayout keyboardLayout;
	ImageButton backButton;
	private ImageButton toggleInputButton;
	TextView noticeView, memberCountView;
	private TextView titleView;
	public TextView inviteView;
	private Button sendButton, deleteButton, revokeButton;
	RecordButton rb;
	
	ChatMessageAdapter messageAdapter;
	ListView mucMessageList;
	private MessageReceiver msgReceiver;
	private IntentFilter filter;
	RoomNameReceiver groupNameReceiver;
	
	SwipeRefreshLayout refreshLayout;
	EditText inputEdit;
	
	/**
	 * running turns false in onPause. onResume uses !running to tell a return from the first
	 * start, and then refreshes the title and scroll position.
	 */
	boolean running = true, initialized = false;
	/**
	 * myFullJid is built in onCreate as the room's service JID, then "/", then the stored room
	 * directory. sendNewFileMessage uses it as the sender of outgoing file messages.
	 */
	String roomJid, roomName, myFullJid;
	MultiUserChat multiUserChat;
	MicroVideoFragment microVideoFragment;
	int memberCount;
	LoadingDialog chatComponent;
	
	Runnable pendingRunnable;
	/**
	 * Raw screen coordinates of the latest ACTION_DOWN, recorded in dispatchTouchEvent before any
	 * child view sees the touch.
	 */
	private int touchX, touchY;
	/**
	 * Target path of a camera capture. It is kept in the saved instance state so that request code
	 * 2 can still find it after the screen is recreated.
	 */
	String photoPath;
	/**
	 * Messages selected in selection mode, keyed by their row ID as a string. Adding the same row
	 * twice overwrites one entry, and exitSelectMode empties the map.
	 */
	Map<String, Msg> pendingMsgs;
	
	protected ArrayList<String> faceKeys;
	Map<String, String> faceMap;
	
	/**
	 * A value of -1 means no scroll position has been recorded. onResume restores savedFirstPos
	 * and savedTopOffset only when neither is -1.
	 */
	int savedFirstPos = -1, savedTopOffset = -1, savedPosition = -1, savedOffset = -1;
	boolean selectMode = false;
	
	List<RoomUsersIQ.User> members = new ArrayList<RoomUsersIQ.User>();
	
	/**
	 * historyTask asks the server for older history, and membersTask loads an older stored page.
	 * Each slot is replaced only when its task is not RUNNING.
	 */
	private LoadHistoryTask historyTask;
	private LoadMoreHistoryTask membersTask;
	
	AudioManager audioManager;
	Sensor proxSensor;
	int proxSDelay; // 时间间隔
	/**
	 * Starts from the "ISSPEAKERPHONE" preference, which defaults to true when the key is absent.
	 */
	boolean speakerphoneOn;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	
	/**
	 * Paging state over the room's stored messages. startIndex is the row offset of the newest
	 * page, and pageSize is 10 rows. currentPage is 1 after loadHistory. pageCount stays 0 until
	 * the first loadHistory, and onStart uses that 0 to decide whether to load.
	 */
	int startIndex = 1;
	int pageSize = 10;
	int currentPage = 1;
	int pageCount = 0;
	List<Msg> pageMsgs = new ArrayList<Msg>();
	
	boolean videoPlaying = false;

	/**
	 * The same list object is given to ChatMessageAdapter. Any change to it must be followed by
	 * notifyDataSetChanged on the UI thread, which is why the send helpers post their adds through
	 * runOnUiThread.
	 */
	List<Msg> msgList = new LinkedList<Msg>();

	/**
	 * faceIcons and faceLabels are parallel arrays for the attachment grid. Entry i of one pairs
	 * with entry i of the other, so both must keep the same order and length.
	 */
	private int[] faceIcons = new int[] { R.drawable.attach_image, R.drawable.attach_video, 
			R.drawable.attach_camera, R.drawable.attach_location, R.drawable.attach_card, 
			R.drawable.attach_file, R.drawable.attach_mail };
	private int[] faceLabels = new int[] { R.string.attach_image, R.string.attach_video, 
			R.string.attach_camera, R.string.attach_location, R.string.attach_card, 
			R.string.attach_file, R.string.attach_mail };
	/**
	 * Last emoji page the user selected. initKeyPager opens the pager on this page.
	 */
	int currentFacePage = 0;

	/**
	 * Nicknames already inserted as @ chips. Request code 8 checks this list so the same member is
	 * not inserted twice.
	 */
	List<String> atNicknames = new ArrayList<String>();

	/**
	 * Registered by registerSensorListener and unregistered by showOptions, which onPause calls.
	 */
	SensorEventListener sensorListener = new RoomProximitySensorListener(this);
	SensorManager sensorManager;
	
	CompoundButton.OnCheckedChangeListener speakerListener = new SpeakerphoneToggleListener(this);

	Handler uiHandler = new MessageRefreshHandler(this);
	private String logTag = "linePhone log message";

	/**
	 * The attachment grid is hidden, and keyToggleBox unchecked, only when the grid or the emoji
	 * panel is showing. The soft keyboard is hidden in every case.
	 */
	static void hideInputPanels(MultiUserChatActivity activity) {
		if (activity.faceGrid.getVisibility() == View.VISIBLE || activity.facePanel.getVisibility() == View.VISIBLE) {
			activity.faceGrid.setVisibility(View.GONE);
			activity.keyToggleBox.setChecked(false);
		}
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	static Bitmap getAvatar(MultiUserChatActivity activity, String from) {
		return activity.loadAvatar(from);
	}

	/**
	 * Tries three sources in order. First the memory cache under the key from + avatar hash, then
	 * XmppService.getUserImage at the avatar request width, then the default avatar drawable. If
	 * any step throws, the exception is printed and the value found so far is returned. That value
	 * is null when the throw comes before a bitmap was found.
	 */
	private Bitmap loadAvatar(String from) 
	{
		Bitmap avatar = null;
		try {
			int reqWidth = getResources().getDimensionPixelSize(R.dimen.avatar_request_size);
			String avatarHash = database.getAvatarHash(from);
			avatar = XmppService.memoryCache.get(from + avatarHash);

			if (avatar == null) {
				avatar = XmppService.getUserImage(reqWidth, from + avatarHash);
			}

			if (avatar == null) {
				avatar = BitmapFactory.decodeResource(getResources(), R.drawable.chat_default_avatar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return avatar;
	}

	/**
	 * Redraws one visible row in place. The matching child view is passed to the adapter's getView
	 * as the view to reuse, which avoids a full notifyDataSetChanged. The child index is relative
	 * to the first visible row. For example, with rows 20 to 27 visible and a match at 23, child 3
	 * is rebound. Nothing happens when the message is scrolled off screen, and the scan stops at
	 * the first match.
	 */
	private void refreshItemById(ListView listview, String id) {
		if (listview != null) {

			final int position1 = listview.getFirstVisiblePosition();
			final int position2 = listview.getLastVisiblePosition();

			for (int i = position1; i <= position2; i++)
			{
				if (id.equals(((Msg) listview.getItemAtPosition(i)).getMessageID()))
				{
					View itemView = listview.getChildAt(i - position1);
					messageAdapter.getView(i, itemView, listview);
					break;
				}
			}
		}
	}

	/**
	 * Does the same as refreshItemById, but matches on the database row ID instead of the message
	 * ID.
	 */
	static void refreshItemByRowid(MultiUserChatActivity activity, ListView listview, long rowid) {
		if (listview != null) {

			final int position1 = listview.getFirstVisiblePosition();
			final int position2 = listview.getLastVisiblePosition();

			for (int i = position1; i <= position2; i++)
			{
				if (rowid == ((Msg) listview.getItemAtPosition(i)).getRowid())
				{
					View itemView = listview.getChildAt(i - position1);
					activity.messageAdapter.getView(i, itemView, listview);
					break;
				}
			}
		}
	}

	static void refreshItem(MultiUserChatActivity activity, ListView listview, String id) {
		activity.refreshItemById(listview, id);
	}

	/**
	 * The message is added to msgList (on the UI thread) and the database before the upload starts,
	 * so it appears at once with status STATUS[3]. If sendFileMessage throws, the row is marked
	 * STATUS[2] and saved again.
	 */
	static void sendNewFileMessage(MultiUserChatActivity activity, String filePath, String msgType, String body) {
		// FROM_TYPE[1] marks the message as outgoing, which toggleSelection relies on. STATUS[3]
		// is the state shown while the upload is pending.
		Msg msg = new Msg(activity.myFullJid, body, System.currentTimeMillis(), Msg.FROM_TYPE[1], msgType, 
				Msg.STATUS[3], "", filePath, Msg.TYPE[5], ChatUtils.getUserJid(activity.context));
		// The upper-cased UUID is both the stored message ID and the packet ID. sendFileMessage
		// later hands it to the upload path so that the row can be found again.
		msg.setMessageID(UUID.randomUUID().toString().toUpperCase(Locale.getDefault()));
		msg.setIsRead(1);
		
		Message message = new Message(body, Message.Type.groupchat);
		message.setPacketID(msg.getMessageID());
		message.setTo(activity.roomJid);
		message.setRealFrom(ChatUtils.getUserJid(activity.context));
		message.setMessageType(msgType);
		message.addBody("", body);
		msg.setMessageXml(message.toXML());
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.msgList.add(msg);
				activity.messageAdapter.notifyDataSetChanged();
			}
		});
		// The posted Runnable adds this same Msg object, so the row ID set here also reaches the
		// displayed entry. The save runs on the calling thread and does not wait for the add.
		msg.setRowid(activity.database.saveMessage(msg, ChatUtils.getUsernameFromJid(activity.roomJid)));
		activity.sendBroadcast(new Intent("lorvilix.wesion.adapter.notifyDataSetChanged"));
		try {
			// sendFileMessage throws IllegalStateException when there is no connection and
			// XMPPException when there is no reply. The catch below handles both and marks the row
			// STATUS[2].
			activity.sendFileMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setStatus(Msg.STATUS[2]);
			activity.database.updateMessage(msg, ChatUtils.getUsernameFromJid(activity.roomJid));
		}
	}

	/**
	 * Saves the message and shows it before sending, so it appears even if the send fails. It then
	 * waits for the room echo. The method returns true only when the echo arrives. In that case
	 * the stored date becomes the server timestamp, while the in-memory Msg keeps its local date.
	 * A false return leaves the stored status unchanged for the caller to handle.
	 */
	static boolean sendTextMessage(MultiUserChatActivity activity, Msg msg) throws XMPPException {
		String body = msg.getMsg();
		String msgType = msg.getMsgType();
		String messageID = msg.getMessageID();
		
		Message message = new Message(ChatUtils.toServiceJid(activity.roomJid), Message.Type.groupchat);
		message.setPacketID(messageID);
		message.setRealFrom(ChatUtils.getUserJid(activity.context));
		if (msgType.equals(Msg.MSG_TYPE[5])) {
			// the body of a contact card is "nick/username"
			message.addBody("", body.split("/")[1]);
			message.setNickname(body.split("/")[0]);
		} else {
			message.addBody("", body);
		}
		message.setMessageType(msgType);
		msg.setMessageXml(message.toXML());
		
		String table = ChatUtils.getUsernameFromJid(activity.roomJid);
		msg.setRowid(activity.database.saveMessage(msg, table));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.msgList.add(msg);
				activity.messageAdapter.notifyDataSetChanged();
			}
		});
		activity.sendBroadcast(new Intent("lorvilix.wesion.adapter.notifyDataSetChanged"));
		
		Message response = sendForEcho(activity, message);
		
		boolean sent;
		if (response == null) {
			sent = false;
		} else {
			// store the server's timestamp for the sent message
			ContentValues values = new ContentValues();
			values.put("date", Long.valueOf(DateUtils.parseToMillis(response.getTimestamp(), "yyyy-MM-dd HH:mm:ss.SSS")));
			activity.database.updateMessageByMessageId(message.getPacketID(), values);
			sent = true;
		}
		return sent;
	}

	/**
	 * Sends the member-count query and waits up to 10 s for the reply. A missing connection raises
	 * IllegalStateException, an unchecked exception outside the declared XMPPException. No reply
	 * raises XMPPException with the server_no_response text, and an error reply raises
	 * XMPPException with the server's error.
	 */
	static MemberNumberIQ queryMemberNumber(MultiUserChatActivity activity) throws XMPPException {
		MemberNumberIQ memberNumberIQ = new MemberNumberIQ();
		memberNumberIQ.setRoomJid(activity.roomJid);
		
		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException(activity.getResources().getString(R.string.connection_not_established));
		}
		
		MemberNumberIQ result = (MemberNumberIQ) XmppConnection.request(XmppConnection.getConnection(), memberNumberIQ, 10000L);
		
		if (result == null)
			throw new XMPPException(activity.getResources().getString(R.string.server_no_response));
		else if (result.getType() == IQ.Type.ERROR)
			throw new XMPPException(result.getError());
		
		return result;
	}

	/**
	 * The revoke goes out under its own new packet ID, and the Revoke extension carries the ID of
	 * the message being revoked. The method returns true only when the room echoes that new packet
	 * ID within the wait in sendForEcho.
	 */
	static boolean sendRevoke(MultiUserChatActivity activity, Msg msg) throws XMPPException {
		String packetId = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
		Message message = new Message(ChatUtils.toServiceJid(activity.roomJid), Message.Type.groupchat);
		message.setPacketID(packetId);
		message.setRealFrom(ChatUtils.getUserJid(activity.context));
		message.addExtension(new Revoke(msg.getMessageID()));
		
		return sendForEcho(activity, message) != null;
	}

	/**
	 * Sends message to the room and waits up to 15 s for the echo carrying its packet ID; null when
	 * none came. The collector is created before sending and cancelled whatever the outcome.
	 */
	private static Message sendForEcho(MultiUserChatActivity activity, Message message) throws XMPPException {
		// The collector is registered before sendMessage, so an echo that arrives at once is still
		// captured.
		PacketCollector collector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(message.getPacketID()));
		try {
			activity.multiUserChat.sendMessage(message);
			return (Message) collector.nextResult(15000L);
		} finally {
			collector.cancel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_user_chat_client);
		// Restores the camera target saved by onSaveInstanceState, which the result for request
		// code 2 depends on.
		if (savedInstanceState != null)
			photoPath = savedInstanceState.getString("photoPath");

		backButton = (ImageButton) findViewById(R.id.imageButton_back);
		normalBar = (LinearLayout) findViewById(R.id.chat_bar);
		selectBar = (LinearLayout) findViewById(R.id.copy_and_delete_menu);
		memberCountView = (TextView) findViewById(R.id.mucchat_title_right);
		
		topBar = (LinearLayout) findViewById(R.id.layout_top);
		rb = (RecordButton) findViewById(R.id.rb);
		noticeView = (TextView) findViewById(R.id.title_content);
		keyboardLayout = (KeyboardRelativeLayout) findViewById(R.id.chat_kyboard_rl);
		noticeBar = (LinearLayout) findViewById(R.id.top_notice_bar);
		speakerToggle = (ToggleButton) findViewById(R.id.toggle_speaker);
		
		inputBar = (LinearLayout) findViewById(R.id.chat_foot_bom);
		keyToggleBox = (CheckBox) findViewById(R.id.check_key);
		toggleInputButton = (ImageButton) findViewById(R.id.btn_txt_and_voice);
		facePanel = (LinearLayout) findViewById(R.id.key_view);
		keyPager = (ViewPager) findViewById(R.id.chat_pager_key);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.muc_refresh);
		// Pull-to-refresh loads an older stored page while currentPage < pageCount, then asks the
		// server for older history.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (currentPage < pageCount) {
					startMembersTask();
				}
				else {
					startHistoryTask();
				}
			}
		});
		
		pendingMsgs = new HashMap<String, Msg>();
		
		prefs = getSharedPreferences("Wesion_M", Context.MODE_APPEND);
		prefsEditor = prefs.edit();
		
		titleView = (TextView) findViewById(R.id.mucchat_title);
		localUserName = ChatUtils.getUserJid(context);
        roomJid = getIntent().getStringExtra(ROOM_ID_EXTRA);
        roomName = getIntent().getStringExtra("roomname");
        // When the launching intent has no room name, the stored subject is used. The stored flag
        // value is shown as the member count in brackets.
        if (roomName == null) {
        	roomName = MucRoomManager.getInstance().getStoredSubject(context, roomJid);
        }
        memberCount = MucRoomManager.getInstance().getStoredFlag(context, roomJid);
        setRoomInfo(roomName, memberCount);
		
        // A room not yet marked joined in the database also gets a member refresh. RoomInfoTask
        // runs in both branches.
        if (!database.isRoomJoined(roomJid)) {
        	new RefreshMembersTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	new RoomInfoTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
        	new RoomInfoTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        
        sendButton = (Button) findViewById(R.id.btn_send);
        
        new JoinRoomTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // For example, a room directory of "d1" gives the room's service JID followed by "/d1".
        myFullJid = ChatUtils.toServiceJid(roomJid) + "/" + MucRoomManager.getInstance().getRoomDirectory(context);
        sendButton.setOnClickListener(new SendTextClickListener(this));
		mucMessageList = (ListView) findViewById(R.id.listview_chat);
		// The adapter and list must exist before loadHistory (onStart), which calls
		// notifyDataSetChanged and setSelection on them.
		messageAdapter = new ChatMessageAdapter(this, msgList, roomName, roomJid, mucMessageList);
		messageAdapter.setSelectionListener(this);
		mucMessageList.setAdapter(messageAdapter);
		messageAdapter.setVoicePlayController(this);
		mucMessageList.setOnTouchListener(new TouchHideListener(this));
		mucMessageList.setOnScrollListener(new ScrollPositionListener(this));
		mucMessageList.setOnItemLongClickListener(new MessageLongClickListener(this));
		
		inputEdit = (EditText) findViewById(R.id.edittext_input);
        
		faceGrid = (GridView) findViewById(R.id.functions_grid);
		// The attachment grid is built from the parallel faceIcons and faceLabels arrays.
		faceGrid.setAdapter(new IconTextAdapter(context, faceIcons, faceLabels));
		faceGrid.setOnItemClickListener(new AttachMenuItemClickListener(this));
        
        inviteView = (TextView) findViewById(R.id.text_toast);
        inviteView.setOnClickListener(new ChatRedirectClickListener(this));
        
        deleteButton = (Button) findViewById(R.id.del_Btn);
        deleteButton.setOnClickListener(new DeleteMessagesClickListener(this));
        
        revokeButton = (Button) findViewById(R.id.revoke_Btn);
        revokeButton.setOnClickListener(new RefreshClickListener(this));
        
        // Two separate text watchers are attached to the input. This one and InputTextWatcher,
        // added at the end of onCreate, both see every edit.
        inputEdit.addTextChangedListener(new AtMentionWatcher(this));
		
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// getDefaultSensor returns null on a device without a proximity sensor.
		proxSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		proxSDelay = SensorManager.SENSOR_DELAY_UI;
		
		String currPath = XmppService.RECORD_ROOT_PATH;
		// mkdirs creates any missing parent folders and does nothing when the folder already
		// exists. The record button then saves its files there.
		new File(currPath).mkdirs();
		rb.setSaveDir(currPath);
		
		faceMap = UsionApplication.getInstance().getFaceMap();
        // faceKeys takes the map's key order as it iterates at this point.
        Set<String> faceKeySet = faceMap.keySet();
		faceKeys = new ArrayList<String>();
		faceKeys.addAll(faceKeySet);
		initKeyPager();
		
		noticeView.setOnClickListener(this);
		noticeBar.setOnClickListener(this);
		backButton.setOnClickListener(this);
		toggleInputButton.setOnClickListener(this);
		keyboardLayout.setOnkbdStateListener(this);
		topBar.setOnTouchListener(new TouchPerformClickListener(this));
		
		speakerphoneOn = prefs.getBoolean("ISSPEAKERPHONE", true);
		// The checked state is set before the listener is attached, so restoring the saved
		// preference does not fire speakerListener.
		speakerToggle.setChecked(speakerphoneOn);
		speakerToggle.setOnCheckedChangeListener(speakerListener);
		rb.setListener(new RecordFinishHandler(this));
		keyToggleBox.setOnCheckedChangeListener(new InputModeSwitchListener(this));
		inputEdit.setOnTouchListener(new InputFocusTouchListener(this));
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
	}
	
	/**
	 * showSendButton and showVoiceButton swap backButton and sendButton, so exactly one of them is
	 * visible. Callers pick one based on whether the input is empty.
	 */
	final void showSendButton() {
		backButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}
	
	final void showVoiceButton() {
		backButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
	}
	
	/**
	 * Builds one seven-column grid per emoji page. The page count is faceMap's size divided by
	 * UsionApplication.appVersion, rounded up. For example, 45 entries and a divisor of 20 give 2
	 * with remainder 5, so 3 pages. An empty map gives no pages. Each FaceGridAdapter receives its
	 * page index i and the whole map.
	 */
	private void initKeyPager() {

		List<View> listViews = new ArrayList<View>();
		
		int allPage = faceMap.size() / UsionApplication.appVersion;
		if (faceMap.size() % UsionApplication.appVersion != 0) {
			allPage++;
		}

		for (int i = 0; i < allPage; i++) {
			GridView gridView = new GridView(this);
			gridView.setNumColumns(7);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setCacheColorHint(0);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.padding));
			gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			FaceGridAdapter faceGridAdapter = new FaceGridAdapter(this, i, faceMap);
			gridView.setAdapter(faceGridAdapter);
			gridView.setOnTouchListener(new TouchMoveFilterListener(this));
			gridView.setOnItemClickListener(new EmojiItemClickListener(this, faceGridAdapter));
			listViews.add(gridView);
		}

		FacePageAdeapter pageAdapter = new FacePageAdeapter(listViews, keyPager);
		keyPager.setAdapter(pageAdapter);
		
		// The current page is restored before the change listener is attached, so restoring it
		// does not rewrite currentFacePage.
		keyPager.setCurrentItem(currentFacePage);
		pageAdapter.notifyDataSetChanged();
		keyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				currentFacePage = page;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}
	
	/**
	 * Replaces msgList with the newest stored page and marks every message in the room read. For
	 * example, 37 rows give a startIndex of 27 and a pageCount of 4 (3 full pages plus 7 rows).
	 * With 6 rows, startIndex is clamped to 0 and pageCount is 1. With 0 rows, pageCount is forced
	 * to 1. That keeps onStart from reloading, and pull-to-refresh then goes straight to server
	 * history because currentPage is not below pageCount.
	 */
	private void loadHistory() {
		
		int total = database.getMessageCount(ChatUtils.getUsernameFromJid(roomJid));
		msgList.clear();
		currentPage = 1;
		startIndex = total - pageSize;
		startIndex = startIndex > 0 ? startIndex : 0;
		pageCount = total / pageSize;
		if (total % pageSize != 0) {
			pageCount++;
		}
		pageCount = pageCount == 0 ? 1 : pageCount;
		pageMsgs = database.getMessagesPage(ChatUtils.getUsernameFromJid(roomJid), startIndex, pageSize);
		msgList.addAll(pageMsgs);
		
		database.markMessagesRead(ChatUtils.getUsernameFromJid(roomJid));
		messageAdapter.notifyDataSetChanged();
		// Scrolls to the last row so the newest message is in view.
		mucMessageList.setSelection(messageAdapter.getCount() - 1);
	}
	
	/**
	 * Swaps the normal input bar for the copy and delete bar and puts the adapter into edit mode.
	 * onStart calls this again while selectMode is set so the bars match after a restart.
	 */
	final void enterSelectMode() {
		normalBar.setVisibility(View.GONE);
		selectBar.setVisibility(View.VISIBLE);
		messageAdapter.setEditMode(true);
		selectMode = true;
		
		messageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * executeOnExecutor moves a task to RUNNING at once, so repeated pulls while a page is loading
	 * start nothing. A finished task is replaced by a new one, because an AsyncTask can run only
	 * once.
	 */
	public final void startMembersTask() {
		if (membersTask == null)
		{
			membersTask = new LoadMoreHistoryTask(this);
			membersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else if (membersTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			membersTask = new LoadMoreHistoryTask(this);
			membersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * The upload request names the file by the message body and sends its size and MD5 to the
	 * room's service JID. Its attached JSON always has messageType and realFrom. mimetype, for the
	 * "mp4" extension, is added only for MSG_TYPE[0]. For example, another type gives
	 * {"messageType":"<type>","realFrom":"<own JID>"}. The file type is "1" unless the message is
	 * MSG_TYPE[10], which changes it to "video".
	 */
	public final void sendFileMessage(Msg msg) throws XMPPException {
		FileUploadIQ fileUploadIQ = new FileUploadIQ();
		File file = new File(msg.getFilePath());
		String localId = msg.getMsg();
		
		fileUploadIQ.setUploadType("2");
		fileUploadIQ.setFileName(localId);
		fileUploadIQ.setRecipient(ChatUtils.toServiceJid(roomJid));
		fileUploadIQ.setSize(file.length());
		fileUploadIQ.setFileMd5(SignUtil.getFileMd5(msg.getFilePath()));
		fileUploadIQ.setFileType("1");
		
		StringBuffer body = new StringBuffer();
		body.append("{");
		body.append("\"messageType\":\"").append(msg.getMsgType()).append("\",");
		if (Msg.MSG_TYPE[0].equals(msg.getMsgType())) {
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4");
			body.append("\"mimetype\":\"").append(mime).append("\",");
		}
		body.append("\"realFrom\":\"").append(ChatUtils.getUserJid(context)).append("\"}");

		fileUploadIQ.setAttached(body.toString());
		
		if (Msg.MSG_TYPE[10].equals(msg.getMsgType()))
		{
			fileUploadIQ.setFileType("video");
		}

		XMPPConnection connection = XmppConnection.getConnection();
		// This unchecked exception and the XMPPExceptions below reach the caller.
		// sendNewFileMessage turns any of them into STATUS[2].
		if (!connection.isConnected()) {
			throw new IllegalStateException(getResources().getString(R.string.connection_not_established));
		}

		// Send the packet.
		// Wait up to a certain number of seconds for a response.
		FileUploadRevIQ response = (FileUploadRevIQ) XmppConnection.request(connection, fileUploadIQ, SmackConfiguration.getPacketReplyTimeout());

		if (response == null)
			throw new XMPPException("No response from the server.");
		else if (response.getType() == IQ.Type.ERROR)
			throw new XMPPException(response.getError());
		
		boolean d = response.getResult();

		boolean f = response.isUploaded();
		// Accepted and not uploaded goes to XmppService.processUpload, and accepted and uploaded
		// goes to FileUploadTask. Both carry the room, row ID and message ID so the row can be
		// updated later. A refused upload sets STATUS[2], saves it and redraws only that row.
		if (d) {
			response.setUploadTarget(roomJid);
			response.setFileSize(msg.getRowid());
			response.setUploadUrl(msg.getMessageID());
			if (!f) {
				XmppService.instance.processUpload(response);
			} else {
				new FileUploadTask(this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else {
			msg.setStatus(Msg.STATUS[2]);
			database.updateMessage(msg, ChatUtils.getUsernameFromJid(roomJid));
			// Posted to the UI thread because this method may run on a background task, and only
			// the affected row is redrawn.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshItemById(mucMessageList, msg.getMessageID());
				}
			});
		}
	}

	@Override
	public final void setInputText(CharSequence text) {
		noticeView.setText(text);
	}
	
	/**
	 * For example, a count of 12 shows "(12)" next to the room title.
	 */
	public final void setRoomInfo(String groupName, int membCount) {
		titleView.setText(groupName);
		memberCountView.setText("(" + membCount + ")");
	}

	@Override
	public final void setInputEnabled(boolean enabled) {
		if (enabled) {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
		else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
	}
	
	/**
	 * Uses the same guard as startMembersTask. A new LoadHistoryTask starts only when no earlier
	 * one is RUNNING.
	 */
	public final void startHistoryTask() {
		if (historyTask == null)
		{
			historyTask = new LoadHistoryTask(this);
			historyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else if (historyTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			historyTask = new LoadHistoryTask(this);
			historyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public final void removeSelection(Msg msg) {
		pendingMsgs.remove(String.valueOf(msg.getRowid()));
	}

	@Override
	public final void setSelectMode(boolean enable) {
		deleteButton.setEnabled(enable);
	}

	/**
	 * The 200 ms delay lets the list lay out new rows before it scrolls.
	 */
	public final void scrollToBottomDelayed() {
		mucMessageList.postDelayed(new ScrollToBottomRunnableA(this), 200L);
	}

	@Override
	public final void addSelection(Msg msg) {
		pendingMsgs.put(String.valueOf(msg.getRowid()), msg);
	}

	@Override
	public final void registerSensorListener() {
		sensorManager.registerListener(sensorListener, proxSensor, proxSDelay);
	}
	
	@Override
	public final void toggleSelection(Msg msg) {
		
		String from = msg.getFrom();
		
		if (Msg.FROM_TYPE[1].equals(from)) {
			msg.setDate(System.currentTimeMillis());
			msg.setStatus(Msg.STATUS[3]);
			database.updateMessage(msg, ChatUtils.getUsernameFromJid(roomJid));
			messageAdapter.notifyDataSetChanged();
			
			String msgType = msg.getMsgType();
			if (!Msg.MSG_TYPE[0].equals(msgType) 
					&& !Msg.MSG_TYPE[1].equals(msgType)
					&& !Msg.MSG_TYPE[3].equals(msgType)
					&& !Msg.MSG_TYPE[10].equals(msgType))
				new ResendMessageTask(this, msg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else {
				if (msg.getFileUrl() == null)
					new Thread(new ResendMessageRunnable(this, msg)).start();
				else {
					Intent intent = new Intent();
					intent.setAction("lorvilix.wesion.muc.downloadfile");
					intent.putExtra("msg", msg);
					sendBroadcast(intent);
				}
			}
		}
		else if (Msg.FROM_TYPE[0].equals(from)) {
			Intent intent = new Intent();
			intent.setAction("lorvilix.wesion.muc.downloadfile");
			intent.putExtra("msg", msg);
			sendBroadcast(intent);
		}
		
		database.updateMessage(msg, ChatUtils.getUsernameFromJid(roomJid));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = (int) ev.getRawX();
			touchY = (int) ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public final void showOptions() {
		setInputEnabled(true);
		sensorManager.unregisterListener(sensorListener, proxSensor);
	}

	@Override
	public final void hideOptions() {
		speakerToggle.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onRecordStart() {
		speakerToggle.setVisibility(View.GONE);
	}

	@Override
	public final void onRecordStop() {
		topBar.setVisibility(View.GONE);
	}

	@Override
	public final void scrollToTop() {
		noticeBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final Map<String, Msg> getSelectedMessages() {
		return pendingMsgs;
	}
	
	/**
	 * Restores the normal bar, leaves edit mode and drops every selected message before the list
	 * is redrawn.
	 */
	public final void exitSelectMode() {
		normalBar.setVisibility(View.VISIBLE);
		selectBar.setVisibility(View.GONE);
		messageAdapter.setEditMode(false);
		selectMode = false;
		
		pendingMsgs.clear();
		
		messageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Asks the server for up to 10 room messages from the time of the last stored message. When
	 * none is stored (a time of 0), the current time is used. The time is sent in "yyyy-MM-dd
	 * HH:mm:ss.SSS" form. The method throws IllegalStateException when there is no connection, and
	 * XMPPException when the reply is missing or an error.
	 */
	public final RoomHistoryIQ fetchRoomHistory() throws XMPPException {
		long time = database.getLastMessageTime(roomJid);
		if (time == 0) {
			time = System.currentTimeMillis();
		}
		String lastDate = DateUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss.SSS");
		
		RoomHistoryIQ roomHistoryIQ = new RoomHistoryIQ();
		
		roomHistoryIQ.setAction("group");
		roomHistoryIQ.setStartTime(lastDate);
		roomHistoryIQ.setLimit("10");
		roomHistoryIQ.setRoomJid(ChatUtils.toServiceJid(roomJid));
		
		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException(context.getResources().getString(R.string.connection_not_established));
		}
		
		// Send the packet.
		// Wait up to a certain number of seconds for a response.
		RoomHistoryIQ result = (RoomHistoryIQ) XmppConnection.request(XmppConnection.getConnection(), roomHistoryIQ, SmackConfiguration.getPacketReplyTimeout());

		if (result == null)
			throw new XMPPException(context.getResources().getString(R.string.server_no_response));
		else if (result.getType() == IQ.Type.ERROR)
			throw new XMPPException(result.getError());

		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1: {
			if (resultCode == RESULT_OK) {
				List<String> files = data.getStringArrayListExtra("paths");
				if (files != null) {
					for (String s : files) {
						SendFileTask fileTask = new SendFileTask(this, s, Msg.MSG_TYPE[1]);
						fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		}
			break;
		case 2: {
			if (resultCode == RESULT_OK) {
				// photoPath must hold the capture target when this result arrives (onSaveInstanceState
				// keeps it if this screen is recreated meanwhile). It is not taken from data.
				SendFileTask sendFileTask = new SendFileTask(this, photoPath, Msg.MSG_TYPE[1]);
				sendFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
			break;
		
		case 3: {
			if (resultCode == RESULT_OK) {
				String file = data.getStringExtra("address");
				SendMessageTask task = new SendMessageTask(this, file, Msg.MSG_TYPE[4]);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
			break;
		
		case 4: {
			if (resultCode == RESULT_OK) {
				String from = data.getStringExtra("username");
				String realFrom = data.getStringExtra("nick");
				SendMessageTask task = new SendMessageTask(this, realFrom + "/" + from, Msg.MSG_TYPE[5]);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
			break;
			
		case 5: {
			if (resultCode == RESULT_OK) {
				List<String> files = data.getStringArrayListExtra("paths");
				if (files != null) {
					for (String s : files) {
						SendFileTask fileTask = new SendFileTask(this, s, Msg.MSG_TYPE[3]);
						fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		}
			break;
			
		case 6: {
			if (resultCode == 2) {
				finish();
			} else if (resultCode == 1) {
				loadHistory();
			}
		}
			break;
			
		case 8: {
			if (resultCode == RESULT_OK) {
				RoomUsersIQ.User selectedMember = (RoomUsersIQ.User) data.getSerializableExtra("user");
				EditText et = inputEdit;
				String atString = et.getText().toString();
				boolean replace = true;
				// When the input is empty, or holds the literal text "null", nothing is deleted
				// before the chip is appended.
				if(atString !=null && atString.length()!= 0 && !atString.equalsIgnoreCase("null"))
					replace = false;
				if(replace == false){
					// remove the character typed before the cursor
					et.getText().delete(et.getSelectionStart()-1, et.getSelectionStart());
				}
				// A member already in atNicknames gets no second chip, but the character before
				// the cursor has still been removed above.
				if(!atNicknames.contains(selectedMember.getNickname())){
					String finalString = "@" + selectedMember.getNickname();
					SpannableStringBuilder builder = new SpannableStringBuilder(finalString);
					Paint mPaint = new Paint();
					mPaint.setTextSize(inputEdit.getTextSize());
					
					int paddom = getResources().getDimensionPixelSize(R.dimen.padding);
					// The bitmap is as wide as the measured text plus the padding dimension, and
					// as tall as the text size plus the padding. For example, with a padding of 8,
					// a text width of 30 and a text size of 40, the bitmap is 38 by 48. The text
					// is centred at x 19 with a baseline at y 28, and the translucent rectangle
					// covers 5 to 33 across and 5 to 43 down.
					Bitmap bitmap = Bitmap.createBitmap((int)(mPaint.measureText(finalString)+ paddom), (int)inputEdit.getTextSize() + paddom, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					mPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(finalString, bitmap.getWidth()/2, bitmap.getHeight()/2+paddom/2, mPaint);
					mPaint = new Paint();      
					mPaint.setColor(Color.parseColor("#88006600"));
					mPaint.setStyle(Paint.Style.FILL);      
					canvas.drawRect(5, 5, bitmap.getWidth()-5, bitmap.getHeight()-5, mPaint);            
					canvas.save(Canvas.ALL_SAVE_FLAG);
					canvas.restore(); 
					
					// The image span only covers the "@nickname" characters, so the text sent from
					// the input still contains them.
					builder.setSpan(new ImageSpan(context, bitmap), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					inputEdit.append(builder);
					inputEdit.append(" ");
					atNicknames.add(selectedMember.getNickname());
				}
			}
		}
			break;
		case 12: {
			if (resultCode == RESULT_OK) {
				loadHistory();
			} else if (resultCode == 11) {
				finish();
			}
		}
			break;
		case 13: {
			if (resultCode == RESULT_OK) {
				List<String> files = data.getStringArrayListExtra("paths");
				if (files != null) {
					for (String s : files) {
						SendFileTask fileTask = new SendFileTask(this, s, Msg.MSG_TYPE[10]);
						fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		}
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		if (selectMode) {
			exitSelectMode();
		} else if (noticeBar.getVisibility() == View.VISIBLE) {
			noticeBar.setVisibility(View.GONE);
		} else if (faceGrid.getVisibility() == View.VISIBLE) {
			faceGrid.setVisibility(View.GONE);
		} else if (facePanel.getVisibility() == View.VISIBLE) {
			facePanel.setVisibility(View.GONE);
			keyToggleBox.setChecked(false);
		} else {
			finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_txt_and_voice: {
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// When the record button is hidden, voice mode is entered: the keyboard and attachment
			// grid are hidden and the record button shows. Otherwise text input comes back, with
			// the send button shown only if text is present.
			if (rb.getVisibility() == View.GONE) {
				showVoiceButton();
				inputBar.setVisibility(View.GONE);
				rb.setVisibility(View.VISIBLE);
				toggleInputButton.setImageResource(R.drawable.chat_btn_keyboard);
				imm1.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				faceGrid.setVisibility(View.GONE);
				keyToggleBox.setChecked(false);
			} else {
				inputBar.setVisibility(View.VISIBLE);
				if (inputEdit.getText().length() > 0)
					showSendButton();
				else
					showVoiceButton();
				rb.setVisibility(View.GONE);
				toggleInputButton.setImageResource(R.drawable.chat_btn_voice);
				imm1.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
			}
			break;
		}
		case R.id.imageButton_back: {
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// This button toggles the attachment grid. Opening it hides the keyboard, shows the
			// text input and scrolls to the bottom after 100 ms so the last message stays in view.
			if (faceGrid.getVisibility() == View.GONE) {
				imm1.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				inputEdit.setVisibility(View.VISIBLE);
				rb.setVisibility(View.GONE);
				inputBar.setVisibility(View.VISIBLE);
				if (inputEdit.getText().length() > 0)
					showSendButton();
				else
					showVoiceButton();
				mucMessageList.postDelayed(new ScrollToBottomRunnableA(this), 100L);
				faceGrid.setVisibility(View.VISIBLE);
				keyToggleBox.setChecked(false);
			} else {
				faceGrid.setVisibility(View.GONE);
			}
		}
			break;
		case R.id.top_notice_bar:
		case R.id.title_content:
			if (noticeBar.getVisibility() == View.VISIBLE) {
				noticeBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens room settings under request code 12. onActivityResult reloads history when the result
	 * is OK, and closes this screen when the result code is 11.
	 */
	public void onClickRight(View v) {
        Intent intent = new Intent(context, MucRoomSettingActivity.class);
        intent.putExtra(ROOM_ID_EXTRA, roomJid);
        startActivityForResult(intent, 12);
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because onStart may not have registered the receivers before the
        // screen is destroyed.
        if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
        if (groupNameReceiver != null) {
        	unregisterReceiver(groupNameReceiver);
		}
    }
	
	@Override
	public void onKeyBoardStateChange(int state) {
		// The list scrolls to the bottom only for state -3 while the text input has focus.
		if (state == -3 && this.getCurrentFocus() == inputEdit) {
			mucMessageList.postDelayed(new ScrollToBottomRunnableA(this), 100L);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode)
	    {
	    	// The volume keys adjust the media stream with the system volume UI, and the key is
	    	// consumed by the return true at the end.
	    	case KeyEvent.KEYCODE_VOLUME_UP:
	    		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	    		break;
	    	case KeyEvent.KEYCODE_VOLUME_DOWN:
	    		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	    		break;
	    	case KeyEvent.KEYCODE_BACK:
	    		// While a video is playing and its fragment exists, Back ends the video and is
	    		// consumed. In every other case Back falls through to the default handling.
	    		if (videoPlaying) {
	    			if (microVideoFragment != null) {
	    				microVideoFragment.videoTheEnd(false);
	    				videoPlaying = false;
	    				break;
	    			}
	    			videoPlaying = true;
	    		}
	    		return super.onKeyDown(keyCode, event);
		    	
	    	default:
	    		return super.onKeyDown(keyCode, event);
	    }
		
		return true;
	}
	
	@Override
	protected void onPause() {
		// Clears UsionApplication.currentUser, marks the screen as not running and stops voice
		// playback. It then calls showOptions, onRecordStart and onRecordStop, which return audio
		// to the loudspeaker and stop proximity updates, hide the speaker toggle and hide the top
		// bar.
		UsionApplication.currentUser = null;
		running = false;
		messageAdapter.stopPlayback();
		
		showOptions();
		onRecordStart();
		onRecordStop();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called for its effect on the per-user database named after localUserName. The returned
		// instance is not kept.
		ChatDatabase.getInstance(context, localUserName + ".db");
		
		if (!running)
		{
			roomName = MucRoomManager.getInstance().getStoredSubject(context, roomJid);
	        memberCount = MucRoomManager.getInstance().getStoredFlag(context, roomJid);
			setRoomInfo(roomName, memberCount);
			
			// The saved scroll position is restored only when neither input panel is open.
			if (faceGrid.getVisibility() == View.GONE && facePanel.getVisibility() == View.GONE
					&& savedFirstPos != -1 && savedTopOffset != -1)
			{
				mucMessageList.setSelectionFromTop(savedFirstPos, savedTopOffset);
			}
		}
		
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onStart() {
		
		if (selectMode) {
			enterSelectMode();
		}
		
		// Receivers are created and registered once, on the first start. onDestroy unregisters
		// them when they exist.
		boolean firstStart = msgReceiver == null;
		if (firstStart) {
			msgReceiver = new MessageReceiver(this, (byte) 0);
			filter = new IntentFilter();
			filter.addAction("lorvilix.usion.groupchat.receivedmessage");
			filter.addAction("lorvilix.usion.groupchat.history.message");
			filter.addAction("lorvilix.usion.chat.receivedmessage");
			filter.addAction("lorvilix.wesion.chat.filestatus.update");
			filter.addAction("lorvilix.wesion.adapter.notifyDataSetChanged");
			filter.addAction("lorvilix.wesion.connection_connected");
			filter.addAction("lorvilix.wesion.repost");
			filter.addAction("lorvilix.wesion.revoke");
		}
		// The first start reads the newest stored page (pageCount is 0 until then) once the
		// receiver is registered: a text stored and broadcast in between was in neither. The
		// service stores and broadcasts a room text holding ChatDatabase.class, so a text is
		// counted by this read or received, never both.
		synchronized (ChatDatabase.class) {
			if (firstStart) {
				registerReceiver(msgReceiver, filter);
			}
			if (pageCount == 0) {
				loadHistory();
			}
		}
		
		if (groupNameReceiver == null) {
			groupNameReceiver = new RoomNameReceiver(this);
			// The filter field can be reused here because the message receiver has already been
			// registered with its own filter, and later starts skip that registration.
			filter = new IntentFilter();
			filter.addAction("lorvilix.wesion.muc.updateroomname");
			registerReceiver(groupNameReceiver, filter);
		}
		
		super.onStart();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera target so that request code 2 can still read it after the screen is
		// recreated.
		outState.putString("photoPath", photoPath);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
