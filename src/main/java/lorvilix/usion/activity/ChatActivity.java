/*
 * Runs a one-to-one XMPP chat screen. It shows the stored conversation from a per-user
 * ChatDatabase one page at a time and sends text, file and resent messages through background
 * tasks. Outgoing files go through sendFile, which builds a Msg and its XML stanza, adds the Msg
 * to the shared messages list on the UI thread, saves it, then has sendFileMessage negotiate the
 * upload with a FileUploadIQ. Swipe-to-refresh loads older stored pages until they run out, then
 * asks the server for history. A broadcast receiver registered in onStart delivers incoming
 * updates. onCreate must create the database and adapter before reloadMessages runs.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import lorvilix.usion.activity.adapter.SingleChatMessageAdapter;
import lorvilix.usion.activity.adapter.FaceGridAdapter;
import lorvilix.usion.activity.adapter.FacePageAdeapter;
import lorvilix.usion.activity.adapter.IconTextAdapter;
import lorvilix.usion.activity.adapter.MessageCallback;
import lorvilix.usion.activity.adapter.MessageViewCallback;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.microvideo.MicroVideoFragment;
import lorvilix.usion.packet.ChatHistoryIQ;
import lorvilix.usion.packet.FileUploadIQ;
import lorvilix.usion.provider.FileUploadProvider;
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

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * Besides the screen itself, these callbacks let the adapter update the selection map, the voice
 * button, the proximity-sensor registration, the audio route and several panel visibilities.
 */
public class ChatActivity extends UsionActivity
		implements
			MessageCallback,
			MessageViewCallback,
			KeyboardRelativeLayout.onKybdsChangeListener {
	/**
	 * Static, so every instance shares it, and it holds the user JID read by the most recent
	 * onCreate; sendFile uses it as the sender of each new Msg and onCreate uses it to name the
	 * database file.
	 */
	static String selfName;
	ListView messageList;
	private ViewPager facePager;
	LinearLayout inputPanel;
	EditText inputEdit;
	boolean loadingHistory = false;
	GridView extraGrid;
	KeyboardRelativeLayout keyboardLayout;
	LinearLayout bottomBar;
	LinearLayout panelLayout;
	ImageButton attachButton;
	LinearLayout faceLayout;
	ToggleButton speakerToggle;
	ImageButton emojiButton;
	Button sendButton;
	ImageButton moreButton;
	/**
	 * Raw screen coordinates of the latest ACTION_DOWN, written by dispatchTouchEvent before any
	 * child view receives the press.
	 */
	private int touchX;
	private int touchY;
	private TextView headerView;
	private String state;
	Map<String, String> faces;
	/**
	 * Copy of the face map's keys in the map's own iteration order, filled in onCreate before
	 * setupFacePager runs.
	 */
	protected ArrayList<String> faceKeys;
	private String jobNum;
	public TextView statusView;
	TextView statusText;
	RecordButton recordButton;
	CheckBox faceToggle;

	SharedPreferences.Editor prefsEditor;
	boolean speakerphoneOn;
	String taskContent = null;
	Sensor proximitySensor;
	SensorManager sensorManager;
	int sensorDelay;

	private LinearLayout normalBar;
	private LinearLayout selectBar;

	/**
	 * Selected messages keyed by String.valueOf of the row ID, so selecting the same row twice
	 * keeps a single entry. Only exitMultiSelect clears it.
	 */
	Map<String, Msg> selectedMessages;
	private Button voiceButton;
	private Button extraButton;
	private ChatHistoryTask historyTask;
	private IntentFilter receiverFilter;

	boolean active = true;
	private String draftText = "";
	Handler uiHandler = new ChatMessageHandler(this);
	/**
	 * Backing list shared with the adapter. Every change made here happens on the UI thread and is
	 * followed by notifyDataSetChanged.
	 */
	List<Msg> messages = new LinkedList<>();

	private int chatType;

	SwipeRefreshLayout refreshLayout;

	SharedPreferences prefs;
	String toName;
	/**
	 * Database offset of the oldest loaded row. reloadMessages sets it to the total minus
	 * pageSize, with a floor of 0.
	 */
	int loadOffset;

	/**
	 * Total stored messages divided by pageSize and rounded up, never below 1. The refresh handler
	 * loads more stored pages only while currentPage is below this value.
	 */
	int pageCount = 0;
	int currentPage = 1;
	int pageSize = 10;
	AudioManager audioManager;

	SingleChatMessageAdapter messageAdapter;
	LoadingDialog loadingDialog;
	String nick;

	/**
	 * Seven attachment entries for ordinary chats. The index order must match faceLabels, because
	 * IconTextAdapter receives both arrays.
	 */
	private int[] faceIcons = { R.drawable.attach_image, R.drawable.attach_video, R.drawable.attach_camera,
			R.drawable.attach_location, R.drawable.attach_card, R.drawable.attach_file, R.drawable.attach_mail };
	private int[] faceLabels = { R.string.attach_image, R.string.attach_video, R.string.attach_camera,
			R.string.attach_location, R.string.attach_card, R.string.attach_file, R.string.attach_mail };
	/**
	 * The same entries without the mail item. onCreate uses these for the "e0000001" account and
	 * for JIDs containing "interlocution".
	 */
	private int[] smallFaceIcons = { R.drawable.attach_image, R.drawable.attach_video, R.drawable.attach_camera,
			R.drawable.attach_location, R.drawable.attach_card, R.drawable.attach_file };
	private int[] smallFaceLabels = { R.string.attach_image, R.string.attach_video, R.string.attach_camera,
			R.string.attach_location, R.string.attach_card, R.string.attach_file };
	int currentFacePage = 0;
	String displayName;

	boolean multiSelect = false;

	List<Msg> pageMessages = new ArrayList<>();
	String pendingPath;
	MicroVideoFragment videoFragment;
	private MessageReceiver messageReceiver;
	/**
	 * onResume restores the list to savedPosition and savedTop only when neither still holds -1.
	 */
	int savedPosition = -1;
	int savedTop = -1;
	int savedIndex = -1;
	int savedRow = -1;
	boolean videoPlaying = false;
	String userJid = "";
	private String logTag = "linePhone log message";
	Runnable pendingRunnable;
	/**
	 * Registered with the proximity sensor by showMenu and removed again by hideMenu.
	 */
	SensorEventListener proximityListener = new ProximitySensorListener(this);
	private LoadMoreTask pendingTask;
	CompoundButton.OnCheckedChangeListener speakerCheckListener = new SpeakerphoneCheckListener(this);

	public static int recentLimit = 9;

	public static int historyLimit = 10;

	/**
	 * Rebinds only the first visible row whose message ID matches, reusing its existing child view
	 * instead of notifying the whole adapter. A message scrolled out of view is left alone and
	 * picks up its new state when next bound. The child index is the list position minus the first
	 * visible position. While a layout is pending (the rows may have changed since the last one),
	 * the children can still show other rows, so the whole list is bound anew by that layout.
	 */
	final void refreshMessageById(ListView listView, String messageId) {
		if (listView != null && listView.isLayoutRequested()) {
			this.messageAdapter.notifyDataSetChanged();
		} else if (listView != null) {
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int lastVisiblePosition = listView.getLastVisiblePosition();
			for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
				if (messageId.equals(((Msg) listView.getItemAtPosition(i))
						.getMessageID())) {
					View view = listView.getChildAt(i - firstVisiblePosition);
					this.messageAdapter.getView(i, view, listView);
					return;
				}
			}
		}
	}

	/**
	 * Static twin of refreshMessageById that matches the row by its database row ID instead of the
	 * message ID. The activity whose adapter rebinds the row is passed in explicitly.
	 */
	static void refreshMessageByRowId(ChatActivity activity, ListView listView,
			long rowId) {
		if (listView != null && listView.isLayoutRequested()) {
			activity.messageAdapter.notifyDataSetChanged();
		} else if (listView != null) {
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int lastVisiblePosition = listView.getLastVisiblePosition();
			for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
				if (rowId == ((Msg) listView.getItemAtPosition(i)).getRowid()) {
					View view = listView.getChildAt(i - firstVisiblePosition);
					activity.messageAdapter.getView(i, view, listView);
					return;
				}
			}
		}
	}

	/**
	 * Creates, stores and sends one file message for the current chat. The message ID doubles as
	 * the stanza's packet ID, so the stored row and the sent XML share one ID.
	 */
	static void sendFile(ChatActivity activity, String filePath,
			String msgType, String content) {
		// The new Msg starts with Msg.STATUS[3], the same status showMessageDetail sets before a
		// resend.
		Msg msg = new Msg(selfName, content, System.currentTimeMillis(),
				Msg.FROM_TYPE[1], msgType, Msg.STATUS[3], "", filePath,
				Msg.TYPE[0]);
		// Random UUID, upper-cased with the default locale.
		msg.setMessageID(UUID.randomUUID().toString()
				.toUpperCase(Locale.getDefault()));
		msg.setIsRead(1);
		msg.setRealFrom(activity.nick);
		Message message = new Message(content, Message.Type.chat);
		message.setPacketID(msg.getMessageID());
		message.setTo(activity.userJid);
		message.setRealFrom(ChatUtils.getUserJid(activity.context));
		message.setMessageType(msgType);
		message.setFromname(ChatUtils.getName(activity.context));
		// The recipient name falls back to toName when no nick is known.
		message.setToname(activity.nick == null ? activity.toName
				: activity.nick);
		message.addBody("", content);
		// A post number is added only for chats whose JID contains "interlocution".
		if (activity.userJid.contains("interlocution")) {
			message.setPostnum(ChatUtils.getTechPostNum(activity.context));
		}
		// The full stanza XML is kept on the Msg before it is saved.
		msg.setMessageXml(message.toXML());
		// SendFileTask calls this on its worker thread; the list and its adapter belong to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.messages.add(msg);
				activity.messageAdapter.notifyDataSetChanged();
			}
		});
		// The database returns the row ID, and sendFileMessage later passes it on with the upload
		// reply. The list insert was only posted to the UI thread above, so it may run before or
		// after this save.
		msg.setRowid(activity.database.saveMessage(msg,
				ChatUtils.getUsernameFromJid(activity.userJid)));
		// Tells other screens that listen for this action that stored messages changed.
		activity.sendBroadcast(new Intent(
				"lorvilix.wesion.adapter.notifyDataSetChanged"));
		// Catches any Exception, including the IllegalStateException sendFileMessage throws when
		// offline. Such a message is stored with Msg.STATUS[2], the same status used when the
		// server refuses the upload.
		try {
			activity.sendFileMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setStatus(Msg.STATUS[2]);
			activity.database.updateMessage(msg,
					ChatUtils.getUsernameFromJid(activity.userJid));
		}
	}

	/**
	 * showMoreButton does the opposite, so exactly one of the two buttons is visible after either
	 * call.
	 */
	final void showSendButton() {
		moreButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds one seven-column GridView per page of faces and hands them all to the pager.
	 */
	private void setupFacePager() {
		List<View> gridViews = new ArrayList<>();
		// Page count is the face count divided by UsionApplication.appVersion, rounded up. For
		// example, 50 faces with a value of 20 give 2 pages plus 1 for the remainder of 10, so 3
		// pages. An empty map gives none.
		int pages = faces.size() / UsionApplication.appVersion;
		if (faces.size() % UsionApplication.appVersion != 0) {
			pages++;
		}
		for (int i = 0; i < pages; i++) {
			GridView gridView = new GridView(this);
			gridView.setNumColumns(7);
			// A transparent selector and transparent background keep grid items from drawing a
			// highlight.
			gridView.setSelector(new ColorDrawable(0));
			gridView.setBackgroundColor(0);
			gridView.setCacheColorHint(0);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(getResources()
					.getDimensionPixelSize(R.dimen.padding));
			gridView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			FaceGridAdapter faceGridAdapter = new FaceGridAdapter(this, i, faces);
			gridView.setAdapter(faceGridAdapter);
			gridView.setOnTouchListener(new MoveActionTouchListener(this));
			gridView.setOnItemClickListener(new FaceGridItemClickListener(this,
					faceGridAdapter));
			gridViews.add(gridView);
		}
		FacePageAdeapter facePageAdeapter = new FacePageAdeapter(gridViews,
				this.facePager);
		this.facePager.setAdapter(facePageAdeapter);
		// Reopens the page last shown, which onPageSelected records in currentFacePage.
		this.facePager.setCurrentItem(this.currentFacePage);
		facePageAdeapter.notifyDataSetChanged();
		this.facePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				ChatActivity.this.currentFacePage = position;
			}
		});
	}

	static void showMoreButton(ChatActivity activity) {
		activity.moreButton.setVisibility(View.VISIBLE);
		activity.sendButton.setVisibility(View.GONE);
	}

	// Loads the last page of the stored conversation.
	private void reloadMessages() {
		this.messages.clear();
		int total = database
				.getMessageCount(ChatUtils.getUsernameFromJid(this.userJid));

		// For example, 25 stored messages with pageSize 10 give pageCount 2, then 3 for the
		// remainder. The offset is 15, so the last 10 rows are loaded. With 7 messages the offset
		// of -3 is raised to 0 and all 7 load. With none, pageCount becomes 1.
		this.pageCount = total / this.pageSize;
		if (total % this.pageSize != 0) {
			this.pageCount += 1;
		}
		if (this.pageCount == 0) {
			this.pageCount = 1;
		}
		// Resetting to page 1 means a later swipe starts from the newest page again.
		this.currentPage = 1;
		this.loadOffset = (total - this.pageSize);
		if (this.loadOffset <= 0) {
			this.loadOffset = 0;
		}
		this.pageMessages = database.getMessagesPage(
				ChatUtils.getUsernameFromJid(this.userJid), this.loadOffset,
				this.pageSize);

		this.messages.addAll(this.pageMessages);
		// Opening the conversation counts as reading it, so all of its stored messages are marked
		// read.
		database.markMessagesRead(ChatUtils.getUsernameFromJid(this.userJid));

		this.messageAdapter.notifyDataSetChanged();
		// Jumps to the newest message, which is the last adapter item.
		this.messageList.setSelection(this.messageAdapter.getCount() - 1);
	}

	/**
	 * Leaves selectedMessages as it is, so onStart can call this again and keep an earlier
	 * selection.
	 */
	final void enterMultiSelect() {
		this.normalBar.setVisibility(View.GONE);
		this.selectBar.setVisibility(View.VISIBLE);
		this.messageAdapter.setSelectionMode(true);
		this.multiSelect = true;
		this.messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Starts a LoadMoreTask unless the previous one is still RUNNING. A finished task is replaced,
	 * because an AsyncTask instance can execute only once.
	 */
	public final void startPendingTask() {
		if (this.pendingTask == null) {
			this.pendingTask = new LoadMoreTask(this);
			this.pendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		} else if (this.pendingTask.getStatus() != AsyncTask.Status.RUNNING) {
			this.pendingTask = new LoadMoreTask(this);
			this.pendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		}
	}

	/**
	 * Saves the message, then asks the server over XMPP whether and how to upload its file, and
	 * either starts the upload or marks the message failed. Callers must run this off the UI
	 * thread, because the request blocks for up to Smack's reply timeout.
	 */
	public final void sendFileMessage(Msg msg) throws XMPPException {
		FileUploadIQ fileUploadIQ = new FileUploadIQ();
		File file = new File(msg.getFilePath());
		// The row is updated before any network work, so the stored state is current even if the
		// request below throws.
		database.updateMessage(msg,
				ChatUtils.getUsernameFromJid(this.userJid));
		String fileName = msg.getMsg();
		fileUploadIQ.setUploadType("2");
		fileUploadIQ.setFileName(fileName);
		fileUploadIQ.setRecipient(this.userJid);
		fileUploadIQ.setSize(file.length());
		fileUploadIQ.setFileMd5(SignUtil.getFileMd5(msg.getFilePath()));
		fileUploadIQ.setFileType("2");
		String.format(
				"{\"messageType\":\"%s\",\"fromname\":\"%s\",\"orgId\":\"%s\"}",
				new Object[] {
						msg.getMsgType(), ChatUtils.getName(this.context),
						ChatUtils.getTechPostNum(this.context) });
		// The attachment description is a hand-built JSON string, for example
		// {"messageType":"T","fromname":"A","toname":"B","realFrom":"J"}. The names are passed
		// through escapeJson, while messageType and realFrom are inserted as they are.
		StringBuffer attached = new StringBuffer();
		attached.append("{\"messageType\":\"").append(
				msg.getMsgType()).append("\",");
		// Only Msg.MSG_TYPE[0] gets a mimetype field, and that value is looked up for the "mp4"
		// extension.
		if (Msg.MSG_TYPE[0].equals(msg.getMsgType())) {
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					"mp4");
			attached.append("\"mimetype\":\"").append(mimeType).append("\",");
		}
		attached.append("\"fromname\":\"").append(
				ChatUtils.escapeJson(ChatUtils.getName(this.context))).append("\",");
		attached.append("\"toname\":\"")
				.append(ChatUtils.escapeJson(this.nick == null ? this.toName : this.nick))
				.append("\",");
		attached.append("\"realFrom\":\"").append(
				ChatUtils.getUserJid(this.context)).append("\"}");
		fileUploadIQ.setAttached(attached.toString());
		if (Msg.MSG_TYPE[10].equals(msg.getMsgType())) {
			fileUploadIQ.setRemark("video");
		}
		XMPPConnection connection = XmppConnection.getConnection();
		// An unchecked exception is thrown here. sendFile catches it along with everything else.
		if (!connection.isConnected()) {
			throw new IllegalStateException(getResources().getString(
					R.string.connection_not_established));
		}
		FileUploadProvider.FileUploadRevIQ uploadRevIQ = (FileUploadProvider.FileUploadRevIQ) XmppConnection
				.request(connection, fileUploadIQ, SmackConfiguration.getPacketReplyTimeout());
		// A null reply means no answer arrived within the timeout. An IQ of type ERROR carries the
		// server's error into the exception.
		if (uploadRevIQ == null) {
			throw new XMPPException("No response from the server.");
		}
		if (uploadRevIQ.getType() == IQ.Type.ERROR) {
			throw new XMPPException(uploadRevIQ.getError());
		}
		boolean result = uploadRevIQ.getResult();
		boolean uploaded = uploadRevIQ.isUploaded();
		// A positive result hands the reply on with the chat JID, row ID and message ID set
		// through its setters. XmppService processes it when isUploaded is false; otherwise a
		// FileUploadTask runs it.
		if (result) {
			uploadRevIQ.setUploadTarget(this.userJid);
			uploadRevIQ.setFileSize(msg.getRowid());
			uploadRevIQ.setUploadUrl(msg.getMessageID());
			if (!uploaded) {
				XmppService.instance.processUpload(uploadRevIQ);
			} else {
				new FileUploadTask(this, uploadRevIQ)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new Void[0]);
			}
		} else {
			// A refused upload is stored as failed, and only that row is rebound. The rebind is
			// posted to the UI thread because this method runs on a worker.
			msg.setStatus(Msg.STATUS[2]);
			database.updateMessage(msg,
					ChatUtils.getUsernameFromJid(this.userJid));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshMessageById(messageList, msg.getMessageID());
				}
			});
		}
	}

	@Override
	public final void showText(CharSequence text) {
		statusText.setText(text);
	}

	@Override
	public final void setEditable(boolean speakerOn) {
		if (speakerOn) {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			return;
		}
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	public final void scrollToBottomDelayed() {
		// The 200 ms delay lets the list finish pending layout before ChatScrollPositionRunnable
		// runs.
		this.messageList.postDelayed(new ChatScrollPositionRunnable(this), 200L);
	}

	@Override
	public final void removeMessage(Msg msg) {
		// Removing a row that is not selected has no effect.
		this.selectedMessages.remove(String.valueOf(msg.getRowid()));
	}

	@Override
	public final void setSelectionMode(boolean enabled) {
		voiceButton.setEnabled(enabled);
	}

	@Override
	public final void showMenu() {
		sensorManager.registerListener(proximityListener, proximitySensor,
				sensorDelay);
	}

	@Override
	public final void addMessage(Msg msg) {
		selectedMessages.put(String.valueOf(msg.getRowid()), msg);
	}

	@Override
	public final void hideMenu() {
		setEditable(true);
		sensorManager.unregisterListener(proximityListener, proximitySensor);
	}

	@Override
	public final void showMessageDetail(Msg msg) {
		msg.getStatus();
		String from = msg.getFrom();

		if (Msg.FROM_TYPE[1].equals(from)) {
			msg.setDate(System.currentTimeMillis());
			msg.setStatus(Msg.STATUS[3]);
			database.updateMessage(msg,
					ChatUtils.getUsernameFromJid(this.userJid));
			messageAdapter.notifyDataSetChanged();
			String msgType = msg.getMsgType();
			// These four types are file messages. A plain thread runs SendMessageTask for them,
			// while every other type goes through ResendTask on the thread pool.
			if (Msg.MSG_TYPE[0].equals(msgType)
					|| Msg.MSG_TYPE[1].equals(msgType)
					|| Msg.MSG_TYPE[3].equals(msgType)
					|| Msg.MSG_TYPE[10].equals(msgType)) {
				new Thread(new SendMessageTask(this, msg)).start();
			} else {
				new ResendTask(this, msg)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new Void[0]);
			}
		} else if (Msg.FROM_TYPE[0].equals(from)) {
			Intent intent = new Intent();
			intent.setAction("lorvilix.wesion.file.download");
			intent.putExtra("msg", msg);
			sendBroadcast(intent);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchX = ((int) event.getRawX());
			this.touchY = ((int) event.getRawY());
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public final void clearSelection() {
		this.speakerToggle.setVisibility(View.VISIBLE);
	}

	@Override
	public final void refreshView() {
		this.speakerToggle.setVisibility(View.GONE);
	}

	@Override
	public final void scrollToBottom() {
		this.inputPanel.setVisibility(View.GONE);
	}

	@Override
	public final void hideKeyboard() {
		this.panelLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final Map<String, Msg> getMessageMap() {
		return this.selectedMessages;
	}

	/**
	 * Also empties the selection, unlike enterMultiSelect.
	 */
	public final void exitMultiSelect() {
		this.normalBar.setVisibility(View.VISIBLE);
		this.selectBar.setVisibility(View.GONE);
		this.messageAdapter.setSelectionMode(false);
		this.multiSelect = false;
		this.selectedMessages.clear();

		this.messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Same guard as startPendingTask: a new ChatHistoryTask is started only when no earlier one is
	 * RUNNING.
	 */
	public final void startHistoryTask() {
		if (this.historyTask == null) {
			this.historyTask = new ChatHistoryTask(this);
			this.historyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		} else if (this.historyTask.getStatus() != AsyncTask.Status.RUNNING) {
			this.historyTask = new ChatHistoryTask(this);
			this.historyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		}
	}

	public final ChatHistoryIQ fetchChatHistory() throws XMPPException {
		// The lookup uses the full JID, not the bare username that the other database calls use. A
		// result of 0 means no stored message, so the current time is the starting point.
		long lastDate = database.getLastMessageDate(this.userJid);
		String formatDate = DateUtils.formatDate(
				lastDate == 0L ? System.currentTimeMillis() : lastDate,
				"yyyy-MM-dd HH:mm:ss.SSS");
		ChatHistoryIQ chatHistoryIQ = new ChatHistoryIQ();
		chatHistoryIQ.setStartTime(formatDate);
		// The server is asked for ten entries before the formatted start time.
		chatHistoryIQ.setPageSize("10");
		chatHistoryIQ.setUsername(ChatUtils.getUsernameFromJid(this.userJid));
		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException(this.context
					.getResources().getString(R.string.connection_not_established));
		}
		// Blocks for up to Smack's reply timeout. A null reply or an ERROR reply becomes an
		// XMPPException, so a returned IQ is always a non-error reply.
		ChatHistoryIQ resultIQ = (ChatHistoryIQ) XmppConnection.request(XmppConnection.getConnection(), chatHistoryIQ, SmackConfiguration.getPacketReplyTimeout());
		if (resultIQ == null) {
			throw new XMPPException(this.context
					.getResources().getString(R.string.server_no_response));
		}
		if (resultIQ.getType() == IQ.Type.ERROR) {
			throw new XMPPException(resultIQ.getError());
		}
		return resultIQ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<String> paths;
		// The request code picks the message type. Multi-path results start one SendFileTask per
		// path on the thread pool, so several files can upload at once. A null path list sends
		// nothing.
		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// Request 2 sends the file at pendingPath, which was set before the other activity
				// was launched. Nothing is sent if it is null.
				if (null != pendingPath) {
					new SendFileTask(this, pendingPath, Msg.MSG_TYPE[1])
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									new String[0]);
				}
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				// The address text is sent as a Msg.MSG_TYPE[4] message.
				String address = data.getStringExtra("address");
				new SendChatMessageTask(this, address, Msg.MSG_TYPE[4])
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new Void[0]);
			}
			break;

		case 12:
			if (resultCode == Activity.RESULT_OK) {
				paths = data.getStringArrayListExtra("paths");
				if (paths != null) {
					for (String path : paths) {
						new SendFileTask(this, path, Msg.MSG_TYPE[10])
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
										new String[0]);
					}
				}
			}
			break;

		case 5:
			if (resultCode == Activity.RESULT_OK) {
				paths = data.getStringArrayListExtra("paths");
				if (paths != null) {
					for (String path : paths) {
						new SendFileTask(this, path, Msg.MSG_TYPE[3])
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
										new String[0]);
					}
				}
			}
			break;

		case 1:
			if (resultCode == Activity.RESULT_OK) {
				paths = data.getStringArrayListExtra("paths");
				if (paths != null) {
					for (String path : paths) {
						new SendFileTask(this, path, Msg.MSG_TYPE[1])
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
										new String[0]);
					}
				}
			}
			break;
		// Request 6 closes this chat on result 2 and reloads the conversation from the database on
		// result 1.
		case 6:
			if (resultCode == 2) {
				finish();
			} else if (resultCode == 1) {
				reloadMessages();
			}
			break;
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				String userName = data.getStringExtra("username");
				String nickName = data.getStringExtra("nick");
				// A contact is sent as the text "nick/username", for example "Ann/1002".
				new SendChatMessageTask(this, nickName + "/" + userName,
						Msg.MSG_TYPE[5])
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new Void[0]);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (this.multiSelect) {
			// in multi select mode the back button leaves that mode
			exitMultiSelect();
		} else {
			// Each press closes only the topmost open layer, in this order: panel, extra grid,
			// face panel, and then the activity.
			if (this.panelLayout.getVisibility() == View.VISIBLE) {
				this.panelLayout.setVisibility(View.GONE);
			} else if (this.extraGrid.getVisibility() == View.VISIBLE) {
				this.extraGrid.setVisibility(View.GONE);
			} else if (this.faceLayout.getVisibility() == View.VISIBLE) {
				this.faceLayout.setVisibility(View.GONE);
				// Unchecking the toggle keeps it in step with the hidden face panel.
				this.faceToggle.setChecked(false);
			} else {
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_client);
		this.selectedMessages = new HashMap<>();
		// The shared preferences file keeps the speakerphone choice under "ISSPEAKERPHONE".
		prefs = getSharedPreferences("Wesion_M", MODE_APPEND);
		this.prefsEditor = this.prefs.edit();
		this.moreButton = ((ImageButton) findViewById(R.id.formclient_btattach));
		this.normalBar = ((LinearLayout) findViewById(R.id.ll_chat));
		this.selectBar = ((LinearLayout) findViewById(R.id.ll_edit));
		this.attachButton = ((ImageButton) findViewById(R.id.chat_contact));
		this.keyboardLayout = ((KeyboardRelativeLayout) findViewById(R.id.keyboardRelativeLayout));
		this.inputPanel = ((LinearLayout) findViewById(R.id.ll_voice));
		this.bottomBar = ((LinearLayout) findViewById(R.id.ll_input));
		this.faceToggle = ((CheckBox) findViewById(R.id.cb_expression));
		this.inputEdit = ((EditText) findViewById(R.id.formclient_text));
		this.recordButton = ((RecordButton) findViewById(R.id.record_button));
		this.statusText = ((TextView) findViewById(R.id.tv_big));
		this.panelLayout = ((LinearLayout) findViewById(R.id.ll_big));
		this.speakerToggle = ((ToggleButton) findViewById(R.id.tb));
		this.emojiButton = ((ImageButton) findViewById(R.id.btn_voicekeyboard));
		this.faceLayout = ((LinearLayout) findViewById(R.id.face_ll));
		this.facePager = ((ViewPager) findViewById(R.id.face_pager));
		this.sendButton = ((Button) findViewById(R.id.btn_send));
		this.refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout));
		this.refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// older stored pages first, then the server's history
						if (currentPage < pageCount) {
							startPendingTask();
						} else {
							startHistoryTask();
						}
					}
				});
		// Runs before the database is created, because the database file is named after this JID.
		selfName = ChatUtils.getUserJid(this.context);
		this.userJid = getIntent().getStringExtra("user");
		this.toName = getIntent().getStringExtra("name");
		this.nick = getIntent().getStringExtra("nick");
		this.taskContent = getIntent().getStringExtra("task_ugre");

		this.chatType = getIntent().getIntExtra("type", -1);
		this.state = getIntent().getStringExtra("state");
		this.jobNum = getIntent().getStringExtra("jobNum");
		if ((this.taskContent != null) && (this.taskContent.length() > 0)) {
			this.inputEdit.setText(this.taskContent);
			showSendButton();
		}
		// Title rule: "e0000001" gets the service title. Otherwise, with both nick and name it is
		// "nick/name". When nick is missing, the roster name is used. If the lookup fails or finds
		// nothing, the name is used twice, for example "1002/1002".
		if (!"e0000001".equals(this.toName)) {
			if ((this.toName != null) && (this.nick != null)) {
				this.displayName = (this.nick + "/" + this.toName);
			} else {
				RosterEntry entry = null;
				try {
					entry = XmppService.roster.getEntry(this.userJid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.nick = ((entry != null) ? entry.getName() : this.toName);
				this.displayName = (this.nick + "/" + this.toName);
			}
		} else {
			this.displayName = getResources().getString(R.string.service_account_title);
		}
		this.headerView = ((TextView) findViewById(R.id.chat_name));
		this.headerView.setText(this.displayName);
		this.messageList = ((ListView) findViewById(R.id.formclient_listview));
		this.messageAdapter = new SingleChatMessageAdapter(
				this, this.messages, this.userJid, this.messageList);
		this.messageAdapter.setSelectionState(this);
		this.messageList.setAdapter(this.messageAdapter);
		this.messageAdapter.setPlaybackController(this);
		this.messageList.setOnTouchListener(new HideInputTouchListener(this));
		this.messageList.setOnScrollListener(new ListScrollListener(this));
		this.messageList
				.setOnItemLongClickListener(new MessageLongClickListener(this));

		// Must come before reloadMessages, which reads the database and the adapter created above.
		database = new ChatDatabase(this, selfName + ".db");
		reloadMessages();
		this.sendButton.setOnClickListener(new SendMessageClickListener(this));
		this.extraGrid = ((GridView) findViewById(R.id.gv_optmenu));
		// The match ignores case here, while the "e0000001" title check above is case-sensitive.
		if ("e0000001".equalsIgnoreCase(ChatUtils
				.getUsernameFromJid(this.userJid))) {
			this.extraGrid.setAdapter(new IconTextAdapter(this,
					smallFaceIcons, smallFaceLabels));
		} else if (this.userJid.contains("interlocution")) {
			this.extraGrid.setAdapter(new IconTextAdapter(this,
					smallFaceIcons, smallFaceLabels));
		} else {
			this.extraGrid.setAdapter(new IconTextAdapter(this, faceIcons,
					faceLabels));
		}

		this.extraGrid
				.setOnItemClickListener(new ChatAttachmentItemListener(this));
		this.attachButton.setOnClickListener(new ChatMessageClickListener(this));
		this.statusView = ((TextView) findViewById(R.id.tv_msg));
		this.statusView.setOnClickListener(new OpenChatClickListener(this));
		this.voiceButton = ((Button) findViewById(R.id.btn_del));
		this.voiceButton.setOnClickListener(new ChatTaskClickListener(this));
		this.extraButton = ((Button) findViewById(R.id.btn_cancel));
		this.extraButton.setOnClickListener(new ChatRefreshClickListener(this));
		this.sensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
		this.audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		// Sensor type 8 is the proximity sensor, and delay 2 is SENSOR_DELAY_UI.
		this.proximitySensor = this.sensorManager.getDefaultSensor(8);
		this.sensorDelay = 2;
		// A ListView keeps a single scroll listener, so this one replaces the ListScrollListener
		// set above.
		this.messageList.setOnScrollListener(new ChatScrollStateListener(this));

		this.keyboardLayout.setOnkbdStateListener(this);
		this.inputPanel.setOnTouchListener(new ChatInputTouchListener(this));
		this.faceToggle
				.setOnCheckedChangeListener(new SoftInputToggleListener(this));
		this.inputEdit.addTextChangedListener(new InputTextWatcher(this));
		this.statusText.setOnClickListener(new HideLayerClickListener(this));
		this.panelLayout.setOnClickListener(new HideOverlayClickListener(this));
		// Without a saved preference the loudspeaker is on.
		this.speakerphoneOn = this.prefs.getBoolean("ISSPEAKERPHONE", true);
		this.speakerToggle.setChecked(this.speakerphoneOn);
		this.speakerToggle.setOnCheckedChangeListener(speakerCheckListener);
		this.emojiButton
				.setOnClickListener(new EmojiButtonClickListener(this));
		String recordRoot = XmppService.RECORD_ROOT_PATH;
		// Creates the recording folder if it is missing. The result is not checked.
		new File(recordRoot).mkdirs();
		this.recordButton.setSaveDir(recordRoot);
		this.recordButton.setListener(new VoiceRecordListener(this));
		this.inputEdit.setOnTouchListener(new EditTouchListener(this));
		this.moreButton
				.setOnClickListener(new FaceButtonClickListener(this));
		this.faces = UsionApplication.getInstance().getFaceMap();
		Set<String> keys = this.faces.keySet();
		this.faceKeys = new ArrayList<String>();
		this.faceKeys.addAll(keys);
		setupFacePager();
		// Records which chat is open. onPause clears it again and onResume sets it again.
		UsionApplication.currentUser = ChatUtils
				.getUsernameFromJid(this.userJid);
		String content = getIntent().getStringExtra("content");
		String title = getIntent().getStringExtra("title");
		// When the starting intent carries both a title and content, they are sent at once as one
		// Msg.MSG_TYPE[2] message joined by a newline.
		if ((null != title) && (null != content)) {
			new SendChatMessageTask(this, title + "\n" + content, Msg.MSG_TYPE[2])
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Void[0]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the conversation read once more on the way out, covering messages that arrived
		// while it was open.
		database.markMessagesRead(ChatUtils
				.getUsernameFromJid(this.userJid));

		// The receiver is registered at most once per instance, in onStart, and stays registered
		// through stop and start until here.
		if ((this.messageReceiver != null)) {
			unregisterReceiver(this.messageReceiver);
		}
	}

	@Override
	public void onKeyBoardStateChange(int currenkbdState) {
		// Only keyboard state -3 with the input box focused restores the list position, after 100
		// ms.
		if (currenkbdState == -3
				&& this.getCurrentFocus() == this.inputEdit) {
			messageList.postDelayed(new ChatScrollRestoreRunnable(this), 100L);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		// Key 4 is Back. While a video plays with its fragment present, Back ends the video
		// instead of leaving. Otherwise it falls through to the default handling.
		case 4:
			if (this.videoPlaying) {
				if (this.videoFragment != null) {
					this.videoFragment.videoTheEnd(false);
					this.videoPlaying = false;
					break;
				}
				this.videoPlaying = true;
			}
			// otherwise the back key gets the default handling
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		case 24:
			// Keys 24 and 25, volume up and down, step the music stream by one and show the volume
			// UI. They always report the key as handled.
			this.audioManager.adjustStreamVolume(3, 1, 1);
			break;
		case 25:
			this.audioManager.adjustStreamVolume(3, -1, 1);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		UsionApplication.currentUser = null;
		this.active = false;
		messageAdapter.stopPlayback();
		hideMenu();
		refreshView();
		scrollToBottom();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resets the unread count on every resume, not only on the first.
		ChatDatabase.resetUnreadCount();
		UsionApplication.currentUser = ChatUtils
				.getUsernameFromJid(this.userJid);
		// The saved scroll position is restored only after a pause and when neither the extra grid
		// nor the face panel is open.
		if ((!this.active) && (this.extraGrid.getVisibility() == View.GONE)
				&& (this.faceLayout.getVisibility() == View.GONE)) {
			if ((this.savedPosition != -1) && (this.savedTop != -1)) {
				this.messageList.setSelectionFromTop(this.savedPosition,
						this.savedTop);
			}
		}

		if (this.messageAdapter != null) {
			this.messageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		if (this.multiSelect) {
			enterMultiSelect();
		}
		// One receiver covers every listed action. They include this chat's own adapter-refresh
		// broadcast, so sendFile's broadcast reaches this screen too.
		if (this.messageReceiver == null) {
			this.messageReceiver = new MessageReceiver(this, (byte) 0);
			this.receiverFilter = new IntentFilter();
			this.receiverFilter
					.addAction("lorvilix.usion.chat.receivedmessage");
			this.receiverFilter
					.addAction("lorvilix.usion.groupchat.receivedmessage");
			this.receiverFilter
					.addAction("lorvilix.wesion.chat.filestatus.update");
			this.receiverFilter
					.addAction("lorvilix.wesion.chat.messagestatus.update");
			this.receiverFilter
					.addAction("lorvilix.wesion.chat.presence.update");
			this.receiverFilter.addAction("lorvilix.wesion.call.message");
			this.receiverFilter
					.addAction("lorvilix.wesion.adapter.notifyDataSetChanged");
			this.receiverFilter.addAction("lorvilix.wesion.repost");
			this.receiverFilter.addAction("lorvilix.wesion.revoke");
			this.receiverFilter.addAction("lorvilix.wesion.accomplish.answer");
			this.receiverFilter.addAction("lorvilix.wesion.accomplish.question");
			this.receiverFilter.addAction("lorvilix.wesion.divert");
			this.receiverFilter.addAction("lorvilix.wesion.divert.answer");
			this.receiverFilter.addAction("lorvilix.wesion.divert.question");
			this.receiverFilter
					.addAction("lorvilix.usion.chat.history.message");
			registerReceiver(this.messageReceiver, this.receiverFilter);
		}

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
