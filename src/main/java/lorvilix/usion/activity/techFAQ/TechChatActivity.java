/*
 * Runs a chat screen tied to one question record (the quaere) and the contact in the "user" extra.
 * The list's header shows the question details fetched over HTTP, and the rows below it come from
 * the local ChatDatabase page by page. Every message sent is added to the shared messages list,
 * saved to get a row id, and then offered to the server as an XMPP upload request. Voice clips
 * play through one shared MediaPlayer, with the proximity listener and speaker toggle shown while
 * one plays. Selection mode keeps chosen messages in pendingMessages, keyed by row id. onCreate
 * must create the database before the first loadMessages, and the broadcast receiver lives from
 * the first onStart until onDestroy.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.adapter.FaceGridAdapter;
import lorvilix.usion.activity.adapter.FacePageAdeapter;
import lorvilix.usion.activity.adapter.IconTextAdapter;
import lorvilix.usion.activity.techFAQ.adapter.MessageListAdapter;
import lorvilix.usion.activity.techFAQ.adapter.MsgStore;
import lorvilix.usion.activity.techFAQ.adapter.TechActionView;
import lorvilix.usion.activity.techFAQ.adapter.TechContext;
import lorvilix.usion.activity.techFAQ.entity.QuaereEntity;
import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.microvideo.MicroVideoFragment;
import lorvilix.usion.packet.FileUploadIQ;
import lorvilix.usion.provider.FileUploadProvider.FileUploadRevIQ;
import lorvilix.usion.selfview.KeyboardRelativeLayout;
import lorvilix.usion.selfview.KeyboardRelativeLayout.onKybdsChangeListener;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.FileUtils;
import lorvilix.usion.util.HttpUtils;
import lorvilix.usion.util.ToastUtil;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.fdmail.dialog.ConfirmDialogBuilder;
import com.ixretro.record.usion.RecordButton;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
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

public class TechChatActivity extends UsionActivity implements MsgStore,
		TechContext, TechActionView, onKybdsChangeListener {
	/**
	 * Static, so it is shared by every instance of this activity; onCreate overwrites it with the
	 * signed-in user's JID, which also names the database file.
	 */
	static String currentUser;
	protected ArrayList<String> faceNames;
	Map<String, String> faceMap;
	ImageButton expressionButton;
	LinearLayout emojiPanel;
	private ViewPager facePager;
	/**
	 * Cleared by onPause; onResume restores the saved scroll position only when it is false, which
	 * means the activity has paused at least once.
	 */
	boolean isActive = true;
	boolean hasPendingScroll = false;
	GridView emojiGrid;
	ListView messageList;
	SwipeRefreshLayout refreshLayout;
	private View headerView;
	TextView typeView, priceView, durationView, contentView, confirmContentView;
	Button acceptButton;
	String contactUser = "";
	private String draftText = "";
	private String chatTitle;
	private TextView titleView;
	/**
	 * Parallel to faceLabels: index i gives the icon and the label of the same entry in the grid
	 * that IconTextAdapter builds from both arrays.
	 */
	private int[] faceIcons = { R.drawable.attach_image, R.drawable.attach_video, R.drawable.attach_camera,
			R.drawable.attach_location, R.drawable.attach_card, R.drawable.attach_file };
	private int[] faceLabels = { R.string.attach_image, R.string.attach_video, R.string.attach_camera,
			R.string.attach_location, R.string.attach_card, R.string.attach_file };
	EditText inputEdit;
	/**
	 * The value -1 means "not saved"; onResume restores the list position only when
	 * savedFirstVisible and savedTopOffset both hold real values.
	 */
	int currentFacePage = 0, savedFirstVisible = -1, savedTopOffset = -1,
			lastFirstVisible = -1, lastTopOffset = -1;
	boolean selectionMode = false;
	Button sendButton;
	LinearLayout inputBar;
	private LinearLayout selectionBar;
	private Button confirmButton, moreButton;
	/**
	 * Backs chatAdapter directly, so every add or clear must be followed by notifyDataSetChanged
	 * on the UI thread.
	 */
	List<Msg> messages = new LinkedList<Msg>();
	LoadingDialog loadingDialog;
	private int touchRawX, touchRawY;
	private LoadHistoryTask uploadTask;
	private IntentFilter receiverFilter;
	/**
	 * pageSize sets how many of the newest rows loadMessages reads; pageCount is the total row
	 * count divided by it, rounded up, with a minimum of one.
	 */
	int currentPage = 1, pageCount = 0, pageSize = 10;
	int messageOffset;
	LinearLayout attachmentLayout;
	MessageListAdapter chatAdapter;
	List<Msg> pageMessages = new ArrayList<Msg>();
	String pendingImagePath;
	TextView attachmentTitleView;
	LinearLayout overlayLayout, recordLayout, bottomMenu;
	CheckBox emojiCheckBox;
	String currentAudioPath, quaereId, quaereName, quaereStatus, userName,
			nickName;
	TextView currentAudioView;
	/**
	 * Holds the messages chosen in selection mode, keyed by the string form of each row id, so
	 * choosing the same row twice keeps one entry.
	 */
	Map<String, Msg> pendingMessages;
	ImageButton recordToggle;
	RecordButton recordButton;
	TextView statusText;
	ToggleButton speakerToggle;
	int userType;
	private int statusCode;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	boolean speakerPhoneOn;
	AudioManager audioManager;
	Sensor proximitySensor;
	SensorManager sensorManager;
	int sensorDelay;
	KeyboardRelativeLayout keyboardLayout;
	MicroVideoFragment videoFragment;
	boolean videoPlaying = false;
	MediaPlayer mediaPlayer = null;
	int retryCount = 0;
	SensorEventListener proximityListener = new ProximitySensorListener(this);
	CompoundButton.OnCheckedChangeListener speakerListener = new SpeakerphoneCheckListener(
			this);
	private Handler handler = new ChatMessageHandler(this);
	private String logMessage = "linePhone log message";
	private TechChatReceiver messageReceiver;
	/**
	 * Public and static, so other classes can read or change these values for every instance.
	 */
	public static int pageSizeDefault = 9, pageSizeLimit = 10;

	void showSendButton() {
		recordToggle.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}

	void showRecordToggle() {
		recordToggle.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
	}

	/**
	 * Rebinds only the visible row whose message ID matches, by passing its existing child view
	 * back to the adapter, so the rest of the list is not redrawn. List positions include the
	 * header, so the adapter position subtracts getHeaderViewsCount. The header item has no Msg
	 * data, which is why a null item is skipped.
	 */
	final void refreshItemById(ListView listView, String messageId) {
		if (listView != null) {
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();

			// The child index is i - first because getChildAt counts only the rows now on screen.
			// Nothing happens if the row is scrolled away.
			for (int i = first; i <= last; i++) {
				int position = i - listView.getHeaderViewsCount();
				Msg curmsg = (Msg) listView.getItemAtPosition(i);

				if (curmsg != null
						&& messageId.equals(curmsg.getMessageID())) {
					View view = listView.getChildAt(i - first);
					chatAdapter.getView(position, view, listView);
					break;
				}
			}
		}
	}

	/**
	 * Works like refreshItemById but matches on the database row id, which is known before the
	 * server has replied.
	 */
	void refreshItemByRowId(ListView listView, long rowid) {
		if (listView != null) {
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();

			for (int i = first; i <= last; i++) {
				if ((Msg) listView.getItemAtPosition(i) != null
						&& rowid == ((Msg) listView.getItemAtPosition(i))
								.getRowid()) {
					View view = listView.getChildAt(i - first);
					chatAdapter.getView(
							i - listView.getHeaderViewsCount(), view,
							listView);
					return;
				}
			}
		}
	}

	/**
	 * Fills the header views from a question record, stores its name as the latest text of the
	 * recent-chat entry, and rebuilds the attachment links. The price shows a range when FM1 holds
	 * a value other than "0", for example FPRICE "50" and FM1 "100" give "50 - 100元". When FM1 is
	 * null or "0", a null FPRICE gives "0元" and "50" gives "50元".
	 */
	void showQuaereDetail(QuaereEntity entity) {
		String fstatus = entity.getFSTATUS();
		String fprice = entity.getFPRICE();
		String fm1 = entity.getFM1();
		String fi1 = entity.getFI1();
		String flx = entity.getFLX();
		String fc2 = entity.getFC2();

		// Only the two statuses "已确认" and "已解答" replace the type text with a fixed heading.
		if (!"已确认".equals(fstatus) && !"已解答".equals(fstatus)) {
			typeView.setText(flx);
		} else {
			typeView.setText("问题确认");
		}

		if (fm1 != null && !"0".equals(fm1)) {
			priceView.setText(fprice + " - " + fm1 + "元");
		} else if (fprice == null) {
			priceView.setText("0元");
		} else {
			priceView.setText(fprice + "元");
		}

		// The server may send the text "null" or "0" here, and both leave the duration blank; "30"
		// shows as "30分钟".
		if (fi1 != null && !"null".equals(fi1) && !"0".equals(fi1)) {
			durationView.setText(fi1 + "分钟");
		} else {
			durationView.setText("");
		}

		if ("null".equals(fc2)) {
			contentView.setText("");
		} else {
			contentView.setText(fc2);
		}

		// A status outside these four leaves the previous confirm text in place.
		if ("未抢答".equals(fstatus)) {
			confirmContentView.setText(entity.getFCONTENTNOCONFIRM());
		} else if ("受理中".equals(entity.getFSTATUS())) {
			confirmContentView.setText(entity.getFCONTENTNOCONFIRM());
		} else if ("已确认".equals(entity.getFSTATUS())) {
			confirmContentView.setText(entity.getFCONTENTCONFIRM());
		} else if ("已解答".equals(entity.getFSTATUS())) {
			confirmContentView.setText(entity.getFCONTENTCONFIRM());
		}

		ContentValues values = new ContentValues();
		values.put("msg", entity.getFNAME());
		// userType picks the recent-chat entry; any value other than 0 or 1 (onCreate defaults it
		// to -1) skips the update.
		if (userType == 0) {
			database.updateRecent(Msg.TECHNIQUE_TYPE[0], values);
		} else if (userType == 1) {
			database.updateRecent(Msg.TECHNIQUE_TYPE[1], values);
		}

		// Old links are removed first so that repeated refreshes do not stack duplicates.
		attachmentLayout.removeAllViews();
		String attachmentJson = entity.getFACCESSORYNOCONFIRM();
		Type type = new AttachmentListTypeToken(this).getType();
		// Gson returns null for null or empty JSON, so the null check covers a question with no
		// attachments.
		List<TechAttachmentEntity> list = new Gson().fromJson(attachmentJson,
				type);
		if (list != null && !list.isEmpty()) {
			attachmentTitleView.setVisibility(View.GONE);
			for (TechAttachmentEntity attachment : list) {
				TextView view = new TextView(context);
				attachmentLayout.addView(view);
				view.setOnClickListener(new AttachmentClickListener(this,
						attachment, view));
				view.setText(attachment.getFileName());
				view.setTextColor(getResources().getColor(R.color.attachment_link));
			}
		}
	}

	/**
	 * Toggles playback of one voice clip. Tapping the clip that is playing stops it, while tapping
	 * another one switches to it. Each play creates a fresh MediaPlayer after releasing the old
	 * one, and prepare() loads the file synchronously before start().
	 */
	void playVoice(String path, TextView view) {
		// The speaker setting is read again on each play, so a change made with the toggle applies
		// to the next clip.
		boolean speakerOn = getSharedPreferences("Wesion_M",
				Context.MODE_APPEND).getBoolean("ISSPEAKERPHONE", true);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Seeking to the end stops audible output at once, before the player is released or
			// left idle.
			mediaPlayer.seekTo(mediaPlayer.getDuration());
			// 再次点击正在播放的语音时停止播放
			if (path.equals(currentAudioPath)) {
				hideSpeakerToggle();
				hideOverlay();
				unregisterProximitySensor();
				return;
			}
			// It is released below before it reaches its end, so its view is cleared here, as
			// its completion would have done.
			clearCompoundDrawables(currentAudioView);
		}

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			// currentAudioPath changes only after setDataSource succeeds, so a bad path keeps the
			// earlier clip as the current one.
			mediaPlayer.setDataSource(path);
			currentAudioPath = path;
			currentAudioView = view;
			mediaPlayer.prepare();
			mediaPlayer.start();
			showSpeakerToggle();
			// Despite its name, clearInput registers the proximity listener;
			// unregisterProximitySensor undoes it on stop, error or pause.
			clearInput();
			setSpeakerphone(speakerOn);
			view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voice_playing_from, 0);
			((AnimationDrawable) view.getCompoundDrawables()[2]).start();
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(
					this, view));
			mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this, view));
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.show(context, R.string.audio_error_toast);
			hideSpeakerToggle();
			hideOverlay();
			unregisterProximitySensor();
			clearCompoundDrawables(view);
		}
	}

	/**
	 * Builds an outgoing Msg in the sending status with a new upper-case UUID as its ID, tags it
	 * with the question and a contact type, and stores the XMPP Message XML on it. contactType is
	 * "100" for userType 0, "101" for 1, and otherwise null. Any exception from sendFileMessage,
	 * including a missing connection, marks the row failed in the database.
	 */
	void sendMessage(String extra, String msgType, String content) {
		Msg msg = new Msg(currentUser, content, System.currentTimeMillis(),
				Msg.FROM_TYPE[1], msgType, Msg.STATUS[3], "", extra,
				Msg.TYPE[0]);
		msg.setMessageID(UUID.randomUUID().toString()
				.toUpperCase(Locale.getDefault()));
		msg.setIsRead(1);
		msg.setFromName(nickName);
		msg.setRealFrom(ChatUtils.toUserJid(userName));
		msg.setType(Msg.TYPE[7]);

		String contactType = null;
		if (userType == 0) {
			contactType = "100";
		} else if (userType == 1) {
			contactType = "101";
		}
		msg.setContactType(contactType);
		msg.setQuaereId(quaereId);
		msg.setQuaereName(quaereName);

		Message message = new Message(content, Message.Type.chat);
		message.setPacketID(msg.getMessageID());
		message.setTo(contactUser);
		message.setRealFrom(ChatUtils.getUserJid(context));
		message.setMessageType(msgType);
		message.setFromname(ChatUtils.getName(context));
		message.addBody("", content);
		msg.setMessageXml(message.toXML());

		// The message is shown and stored before the upload. The row id returned by the insert is
		// required by sendFileMessage, which passes it on with the upload response.
		// SendFileTask calls this on its worker thread; the list and its adapter belong to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messages.add(msg);
				chatAdapter.notifyDataSetChanged();
			}
		});
		// The insert runs on the calling thread, and its return value becomes the row id that
		// addMsg, removeMsg and sendFileMessage depend on.
		msg.setRowid(database.saveTechniqueMessage(msg,
				ChatUtils.getUsernameFromJid(contactUser)));
		sendBroadcast(new Intent("lorvilix.wesion.adapter.notifyDataSetChanged"));

		try {
			sendFileMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setStatus(Msg.STATUS[2]);
			database.updateTechniqueMessageEntry(msg,
					ChatUtils.getUsernameFromJid(contactUser));
		}
	}

	/**
	 * Called when the sign-on retry for an expired cookie was already used up.
	 */
	static void handleSessionExpired(TechChatActivity activity) {
		// Runs only the dismiss step; the dialog is dismissed only when the field holds one.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	static void clearCompoundDrawables(TextView view) {
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Opens a downloaded attachment with the viewer matching its extension, or offers to download
	 * it when no file exists at localPath. The name is URL-encoded first so
	 * getFileExtensionFromUrl can parse names that contain spaces or other characters that are not
	 * valid in a URL; for example "report 1.pdf" gives "pdf" and then "application/pdf".
	 */
	void openAttachment(String fileName, String url, String localPath) {
		File file = new File(localPath);
		if (file.exists()) {
			try {
				String extension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder
						.encode(fileName, "UTF-8"));
				String mimeType = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(extension);
				FileUtils.openFile(context, file, mimeType);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			new ConfirmDialogBuilder(context).setTitle("下载")
					.setMessage("是否下载该附件?").create()
					.setPositiveListener(new DownloadCallback(this,
							localPath, fileName, url)).show();
		}
	}

	/**
	 * Splits the face map into pages of a fixed size and gives each page its own 7-column grid,
	 * with a FaceGridAdapter that receives the page index. The page count rounds up, so 50 faces
	 * at 20 per page give 2 pages plus 1 for the remainder, 3 in all.
	 */
	private void buildFacePages() {
		List<View> views = new ArrayList<View>();

		int pageCount = faceMap.size() / UsionApplication.appVersion;
		if (faceMap.size() % UsionApplication.appVersion != 0)
			pageCount++;

		for (int i = 0; i < pageCount; ++i) {

			GridView facepanel = new GridView(this);
			facepanel.setNumColumns(7);
			facepanel.setSelector(new ColorDrawable(0));
			facepanel.setBackgroundColor(0);
			facepanel.setCacheColorHint(0);
			facepanel.setHorizontalSpacing(1);
			facepanel.setVerticalSpacing(getResources().getDimensionPixelSize(
					R.dimen.padding));
			facepanel.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			facepanel.setGravity(Gravity.CENTER);
			// 设置表情
			FaceGridAdapter adapter = new FaceGridAdapter(this, i, faceMap);

			facepanel.setAdapter(adapter);

			facepanel.setOnTouchListener(new MoveTouchListener(this));
			facepanel.setOnItemClickListener(new EmojiItemClickListener(this,
					adapter));

			views.add(facepanel);
		}

		FacePageAdeapter vpAdapter = new FacePageAdeapter(views, facePager);

		facePager.setAdapter(vpAdapter);

		// Restores the page last shown, which onPageSelected keeps in currentFacePage.
		facePager.setCurrentItem(currentFacePage);

		vpAdapter.notifyDataSetChanged();

		facePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentFacePage = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * Clears the list and reloads only the newest page of rows, then marks the conversation read
	 * and jumps to the last row. Example: 23 rows with pageSize 10 give pageCount 3 and offset 13,
	 * so rows 13 to 22 load. With 0 rows the offset is clamped from -10 to 0 and pageCount is
	 * raised to 1.
	 */
	private void loadMessages() {
		if (contactUser != null) {

			messages.clear();

			int totalCount = database.getTechniqueMessageCount(ChatUtils
					.getUsernameFromJid(contactUser));
			pageCount = totalCount / pageSize;

			if (totalCount % pageSize != 0)
				pageCount += 1;

			pageCount = pageCount == 0 ? 1 : pageCount;
			currentPage = 1;
			// Resets currentPage and messageOffset; later page loads start from these values.
			messageOffset = totalCount - pageSize;
			messageOffset = messageOffset > 0 ? messageOffset : 0;
			pageMessages = database.getTechniqueMessagesPage(
					ChatUtils.getUsernameFromJid(contactUser), messageOffset,
					pageSize);
			messages.addAll(pageMessages);
			database.markTechniqueMessagesRead(ChatUtils
					.getUsernameFromJid(contactUser));

			chatAdapter.notifyDataSetChanged();
			// getCount covers only adapter items, so count - 1 is the last message; the header
			// position is not part of this count.
			messageList.setSelection(chatAdapter.getCount() - 1);
		}
	}

	/**
	 * The reply is handled by QuestionDetailCallback; onDestroy cancels the request by using this
	 * URL as its tag.
	 */
	final void fetchQuaereDetail() {
		String url = TechUrls.getQuestionUrl;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("quaereId", quaereId);

		HttpUtils.getAsync(url, paramMap, new QuestionDetailCallback(this));
	}

	/**
	 * Starts a LoadHistoryTask on the shared thread pool unless the one started before is still
	 * running, so this method never runs two at once.
	 */
	public final void startLoading() {
		if (uploadTask == null) {
			uploadTask = new LoadHistoryTask(this);
			uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
			uploadTask = new LoadHistoryTask(this);
			uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Sends a blocking upload IQ for the message's file and acts on the reply. A missing
	 * connection, no reply, or an error reply throws. When the server accepts, the reply carries
	 * the row id and message ID onward: it goes to processTechUpload if the file is not already
	 * uploaded, and to FileUploadTask otherwise. A refusal marks the row failed and redraws it on
	 * the UI thread.
	 */
	public final void sendFileMessage(Msg msg) throws XMPPException {
		FileUploadIQ req = new FileUploadIQ();
		File file = new File(msg.getFilePath());

		database.updateTechniqueMessageEntry(msg,
				ChatUtils.getUsernameFromJid(contactUser));

		// The message text serves as the file name sent to the server.
		String fileId = msg.getMsg();

		req.setUploadType("2");
		req.setFileName(fileId);
		req.setRecipient(contactUser);
		req.setSize(file.length());
		req.setFileMd5(SignUtil.getFileMd5(msg.getFilePath()));
		req.setFileType("2");

		StringBuffer buffer = new StringBuffer();

		// The attachment JSON is built by hand. The name values are escaped, and the others are
		// appended as they are.
		buffer.append("{\"messageType\":\"").append(msg.getMsgType())
				.append("\",");

		// Only MSG_TYPE[0] carries a MIME type, and it is always the one registered for "mp4".
		if (Msg.MSG_TYPE[0].equals(msg.getMsgType())) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();

			String mimeType = mime.getMimeTypeFromExtension("mp4");
			buffer.append("\"mimetype\":\"").append(mimeType).append("\",");
		}

		buffer.append("\"fromname\":\"").append(ChatUtils.escapeJson(ChatUtils.getName(context)))
				.append("\",");
		buffer.append("\"realFrom\":\"").append(ChatUtils.getUserJid(context))
				.append("\",");
		buffer.append("\"contactType\":\"").append(msg.getContactType())
				.append("\",");
		buffer.append("\"quaereId\":\"").append(quaereId).append("\",");
		buffer.append("\"quaereName\":\"").append(ChatUtils.escapeJson(quaereName)).append("\"}");

		req.setAttached(buffer.toString());

		if (Msg.MSG_TYPE[10].equals(msg.getMsgType())) {
			req.setRemark("video");
		}

		XMPPConnection conn = XmppConnection.getConnection();

		if (!conn.isConnected()) {
			throw new IllegalStateException(getResources().getString(
					R.string.connection_not_established));
		} else {
			// The collector is created before the packet is sent so the reply with this packet ID
			// cannot arrive unseen. This call blocks the calling thread for up to the packet reply
			// timeout.
			// The collector is cancelled whether a reply arrived or not, so it stops collecting
			// packets.
			FileUploadRevIQ res = (FileUploadRevIQ) XmppConnection.request(conn, req, SmackConfiguration.getPacketReplyTimeout());

			if (res == null) {
				throw new XMPPException("No response from the server.");
			} else if (res.getType() == IQ.Type.ERROR) {
				throw new XMPPException(res.getError());
			} else {
				boolean isAllowed = res.getResult();
				boolean isCompleted = res.isUploaded();

				if (isAllowed) {
					res.setUploadTarget(contactUser);
					// These reply fields carry the row id and message ID for the code that handles
					// the upload.
					res.setFileSize(msg.getRowid());
					res.setUploadUrl(msg.getMessageID());

					if (!isCompleted) {
						XmppService.instance.processTechUpload(res);
					} else {
						new FileUploadTask(this, res).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} else {
					msg.setStatus(Msg.STATUS[2]);
					database.updateTechniqueMessageEntry(msg,
							ChatUtils.getUsernameFromJid(contactUser));

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshItemById(messageList, msg.getMessageID());
						}
					});
				}
			}
		}
	}

	@Override
	public final void showMessage(CharSequence msg) {
		statusText.setText(msg);
	}

	@Override
	public final void setSpeakerphone(boolean speakerOn) {
		if (speakerOn) {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
	}

	public final void scrollToBottom2() {
		// The 200 ms delay gives the list time to lay out new rows before it scrolls.
		messageList.postDelayed(new ScrollToBottomRunnable(this), 200L);
	}

	@Override
	public final void removeMsg(Msg msg) {
		pendingMessages.remove(String.valueOf(msg.getRowid()));
	}

	@Override
	public final void setConfirmEnabled(boolean enabled) {
		confirmButton.setEnabled(enabled);
	}

	@Override
	public final void clearInput() {
		sensorManager.registerListener(proximityListener, proximitySensor,
				sensorDelay);
	}

	@Override
	public final void addMsg(Msg msg) {
		pendingMessages.put(String.valueOf(msg.getRowid()), msg);
	}

	@Override
	public final void unregisterProximitySensor() {
		// Turning the speaker back on first means audio is not left on the earpiece after the
		// sensor stops.
		setSpeakerphone(true);
		sensorManager.unregisterListener(proximityListener, proximitySensor);
	}

	/**
	 * Outgoing messages are reset to the sending status and resent. File types are uploaded again
	 * on a plain thread, and other types go through SendMessageTask. Incoming messages are
	 * instead broadcast for download again.
	 */
	@Override
	public final void retryMessage(Msg msg) {
		// Outgoing messages get a new date and the sending status, with the contact type set again
		// from userType, and the row is saved before the resend starts. MSG_TYPE 0, 1, 3 and 10
		// are resent on a plain thread, and every other type through SendMessageTask.
		msg.getStatus();
		String from = msg.getFrom();
		if (Msg.FROM_TYPE[1].equals(from)) {
			msg.setDate(System.currentTimeMillis());
			msg.setStatus(Msg.STATUS[3]);
			String contactType = null;
			if (userType == 0) {
				contactType = "100";
			} else if (userType == 1) {
				contactType = "101";
			}
			msg.setContactType(contactType);
			database.updateTechniqueMessageEntry(msg,
					ChatUtils.getUsernameFromJid(contactUser));
			chatAdapter.notifyDataSetChanged();

			String msgType = msg.getMsgType();
			// 文件类消息重新上传，其他消息重新发送
			if (!Msg.MSG_TYPE[0].equals(msgType)
					&& !Msg.MSG_TYPE[1].equals(msgType)
					&& !Msg.MSG_TYPE[3].equals(msgType)
					&& !Msg.MSG_TYPE[10].equals(msgType)) {
				new SendMessageTask(this, msg)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new Thread(new SendMessageRunnable(this, msg)).start();
			}
		} else if (Msg.FROM_TYPE[0].equals(from)) {
			Intent intent = new Intent();
			intent.setAction("lorvilix.usion.tech.file.download");
			intent.putExtra("msg", msg);
			sendBroadcast(intent);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Records the raw screen position of each press before normal dispatch, so the fields hold
		// the most recent touch point.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchRawX = (int) event.getRawX();
			touchRawY = (int) event.getRawY();
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public final void showSpeakerToggle() {
		speakerToggle.setVisibility(View.VISIBLE);
	}

	@Override
	public final void hideSpeakerToggle() {
		speakerToggle.setVisibility(View.GONE);
	}

	@Override
	public final void hideOverlay() {
		overlayLayout.setVisibility(View.GONE);
	}

	@Override
	public final void closeEditor() {
		bottomMenu.setVisibility(View.VISIBLE);
	}

	@Override
	public final Map<String, Msg> getMsgs() {
		return pendingMessages;
	}

	public final void exitSelectionMode() {
		// Restores the input bar and drops every chosen message, so the next selection starts
		// empty.
		inputBar.setVisibility(View.VISIBLE);
		selectionBar.setVisibility(View.GONE);
		chatAdapter.setSelectionMode(false);
		selectionMode = false;
		pendingMessages.clear();
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	public final int getTechId() {
		return userType;
	}

	@Override
	public final String getUserName() {
		return ChatUtils.getUsernameFromJid(contactUser);
	}

	@Override
	public final void refresh() {
		fetchQuaereDetail();
	}

	@Override
	public final String getSource() {
		return userName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each request code maps a result to one send path. Codes 1, 5 and 12 send every returned
		// path as its own SendFileTask, which run in parallel on the thread pool, with message
		// types 1, 3 and 10. Code 2 sends the file at pendingImagePath. Codes 3 and 4 send text
		// built from the returned extras. Code 6 closes the screen on result 2 and reloads the
		// messages on result 1.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				List<String> pathArray = data.getStringArrayListExtra("paths");

				if (pathArray != null) {
					for (String path : pathArray) {
						new SendFileTask(this, path, Msg.MSG_TYPE[1])
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK && pendingImagePath != null) {
				new SendFileTask(this, pendingImagePath, Msg.MSG_TYPE[1])
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				String choseUser = data.getStringExtra("address");
				new SendNewMessageTask(this, choseUser, Msg.MSG_TYPE[4])
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				String userName = data.getStringExtra("username");
				String nickName = data.getStringExtra("nick");
				// The text is "nick/username", the same form that onCreate uses for the chat
				// title.
				new SendNewMessageTask(this, nickName + "/" + userName,
						Msg.MSG_TYPE[5])
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				List<String> pathArray = data.getStringArrayListExtra("paths");

				if (pathArray != null) {
					for (String path : pathArray) {
						new SendFileTask(this, path, Msg.MSG_TYPE[3])
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
			break;
		case 6:
			if (resultCode == 2) {
				finish();
				break;
			}
			if (resultCode == 1) {
				loadMessages();
			}
			break;
		case 12:
			if (resultCode == RESULT_OK) {
				List<String> pathArray = data.getStringArrayListExtra("paths");

				if (pathArray != null) {
					for (String path : pathArray) {
						new SendFileTask(this, path, Msg.MSG_TYPE[10])
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
		// Each press closes one layer only, in this order: selection mode, bottom menu, attachment
		// grid, face panel; only when all are closed does the screen finish.
		if (selectionMode) {
			exitSelectionMode();
		} else {
			if (bottomMenu.getVisibility() == View.VISIBLE) {
				bottomMenu.setVisibility(View.GONE);
			} else if (emojiGrid.getVisibility() == View.VISIBLE) {
				emojiGrid.setVisibility(View.GONE);
			} else if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
				emojiCheckBox.setChecked(false);
			} else {
				finish();
			}
		}
	}

	public void onClickAccept(View view) {
		// This local dialog shadows the field, and SessionCreateCallback gets it so it can be
		// dismissed when the request ends.
		final LoadingDialog loadingDialog = new LoadingDialog(context,
				getString(R.string.moving_group));
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		// Maps the status label to the numeric code the server expects, from 0 to 4. An unlisted
		// label leaves statusCode as it was before, which is 0 on the first call.
		switch (quaereStatus) {
		case "未抢答":
			statusCode = 0;
			break;

		case "受理中":
			statusCode = 1;
			break;

		case "已确认":
			statusCode = 2;
			break;

		case "已解答":
			statusCode = 3;
			break;

		case "我受理":
			statusCode = 4;
			break;

		default:
			break;
		}

		String url = TechUrls.getSessionIdUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("quaereId", quaereId);
		params.put("status", String.valueOf(statusCode));
		params.put("requester", userName);
		params.put("responder", ChatUtils.getUsername(context));
		HttpUtils.getAsync(url, params, new SessionCreateCallback(this,
				loadingDialog));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup order matters: the views and intent extras come first, the header is added before
		// setAdapter, and the database is created before the first loadMessages.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tech_chat_client);
		pendingMessages = new HashMap<String, Msg>();

		preferences = getSharedPreferences("Wesion_M", Context.MODE_APPEND);
		preferencesEditor = preferences.edit();

		recordToggle = (ImageButton) findViewById(R.id.bt_chat_record_contro);
		inputBar = (LinearLayout) findViewById(R.id.layout_chat_input);
		selectionBar = (LinearLayout) findViewById(R.id.layout_msg_dragger);
		acceptButton = (Button) findViewById(R.id.button_accept);
		keyboardLayout = (KeyboardRelativeLayout) findViewById(R.id.keyboard);
		overlayLayout = (LinearLayout) findViewById(R.id.layout_barrier);
		recordLayout = (LinearLayout) findViewById(R.id.layout_chat_record);
		emojiCheckBox = (CheckBox) findViewById(R.id.cb_functiongroup);
		inputEdit = (EditText) findViewById(R.id.edit_content);
		recordButton = (RecordButton) findViewById(R.id.bt_record);
		statusText = (TextView) findViewById(R.id.tv_status);
		bottomMenu = (LinearLayout) findViewById(R.id.layout_submenu);
		speakerToggle = (ToggleButton) findViewById(R.id.bt_loudspeaker);
		expressionButton = (ImageButton) findViewById(R.id.cb_emotion);
		emojiPanel = (LinearLayout) findViewById(R.id.face_panel);
		facePager = (ViewPager) findViewById(R.id.face_viewpager);
		sendButton = (Button) findViewById(R.id.btn_send);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_quaere);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The reload runs 1 s after the pull, and the spinner stops in the same step; the
				// reload shows the newest page again.
				new Handler(new Handler.Callback() {

					@Override
					public boolean handleMessage(android.os.Message msg) {
						loadMessages();
						refreshLayout.setRefreshing(false);
						return true;
					}
				}).sendEmptyMessageDelayed(0, 1000);
			}
		});

		headerView = getLayoutInflater().inflate(R.layout.tech_chat_quaere, null);
		typeView = (TextView) headerView.findViewById(R.id.tv_type);
		priceView = (TextView) headerView.findViewById(R.id.tv_price);
		durationView = (TextView) headerView.findViewById(R.id.tv_duration);
		contentView = (TextView) headerView.findViewById(R.id.tv_content);
		confirmContentView = (TextView) headerView
				.findViewById(R.id.tv_confirm_content);
		attachmentTitleView = (TextView) headerView
				.findViewById(R.id.tv_attachment_title);
		attachmentLayout = (LinearLayout) headerView
				.findViewById(R.id.layout_attachment);

		currentUser = ChatUtils.getUserJid(context);
		quaereId = getIntent().getStringExtra("quaereId");
		quaereName = getIntent().getStringExtra("quaereName");
		contactUser = getIntent().getStringExtra("user");
		userName = getIntent().getStringExtra("name");
		nickName = getIntent().getStringExtra("nick");
		userType = getIntent().getIntExtra("userType", -1);
		quaereStatus = getIntent().getStringExtra("status");

		// With both names given, the title is "nick/name". Otherwise the nickname comes from the
		// roster entry, or is the user name when the lookup fails or finds no entry.
		if (userName != null && nickName != null) {
			chatTitle = nickName + "/" + userName;
		} else {
			RosterEntry selectedEntry = null;
			try {
				selectedEntry = XmppService.roster.getEntry(contactUser);
			} catch (Exception e) {
				e.printStackTrace();
			}

			nickName = userName;

			if (selectedEntry != null) {
				nickName = selectedEntry.getName();
			}

			chatTitle = nickName + "/" + userName;
		}
		// 标题
		titleView = (TextView) findViewById(R.id.tv_chat_title);
		titleView.setText(chatTitle);
		// Without a contact JID, the screen shows only the accept button in place of the input
		// bar.
		if (contactUser == null) {
			acceptButton.setVisibility(View.VISIBLE);
			inputBar.setVisibility(View.GONE);

		} else {

			acceptButton.setVisibility(View.GONE);
			inputBar.setVisibility(View.VISIBLE);
		}

		messageList = (ListView) findViewById(R.id.im_content);
		// The question header is added as a list header, which is why list positions elsewhere
		// subtract getHeaderViewsCount.
		messageList.addHeaderView(headerView);
		chatAdapter = new MessageListAdapter(this, messages, contactUser,
				messageList);
		chatAdapter.setSelectionCallback(this);
		messageList.setAdapter(chatAdapter);

		chatAdapter.setAudioPlayer(this);
		chatAdapter.setActionCallback(this);
		messageList.setOnTouchListener(new HideKeyboardTouchListener(this));
		messageList.setOnScrollListener(new ListScrollStateListener(this));
		messageList.setOnItemLongClickListener(new MessageLongClickListener(
				this));
		// One database file per signed-in user, named from the JID; it must exist before
		// loadMessages runs just below.
		database = new ChatDatabase(this, currentUser + ".db");
		loadMessages();
		sendButton.setOnClickListener(new SendMessageClickListener(this));
		emojiGrid = (GridView) findViewById(R.id.pop_menu);
		emojiGrid.setAdapter(new IconTextAdapter(this, faceIcons, faceLabels));
		emojiGrid.setOnItemClickListener(new AttachMenuClickListener(this));
		confirmButton = (Button) findViewById(R.id.btn_delete_confirm);
		confirmButton.setOnClickListener(new LoadHistoryClickListener(this));

		moreButton = (Button) findViewById(R.id.btn_accept_violating);
		moreButton.setOnClickListener(new ChatActionClickListener(this));
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		proximitySensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorDelay = SensorManager.SENSOR_DELAY_UI;
		messageList.setOnScrollListener(new ScrollStateListener(this));
		keyboardLayout.setOnkbdStateListener(this);
		overlayLayout.setOnTouchListener(new ConsumeTouchListener(this));
		this.emojiCheckBox
				.setOnCheckedChangeListener(new InputModeCheckedListener(this));
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		statusText.setOnClickListener(new StatusTextClickListener(this));
		bottomMenu.setOnClickListener(new HideExtraPanelClickListener(this));
		// The toggle takes its starting state from the stored preference, and the default is the
		// speaker on.
		speakerPhoneOn = preferences.getBoolean("ISSPEAKERPHONE", true);
		speakerToggle.setChecked(speakerPhoneOn);
		speakerToggle.setOnCheckedChangeListener(speakerListener);
		expressionButton.setOnClickListener(new ShowPanelClickListener(this));
		final String savePath = XmppService.RECORD_ROOT_PATH;
		File dir = new File(savePath);
		// Voice recordings are saved here, so the directory is created before the record button
		// may write into it.
		dir.mkdirs();
		recordButton.setSaveDir(savePath);
		recordButton.setListener(new RecordFinishCallback(this));
		inputEdit.setOnTouchListener(new HideOnTouchListener(this));
		recordToggle.setOnClickListener(new TogglePanelClickListener(this));
		faceMap = UsionApplication.getInstance().getFaceMap();
		Set<String> keySet = faceMap.keySet();
		faceNames = new ArrayList<String>();
		faceNames.addAll(keySet);

		buildFacePages();

		// Set in onCreate and onResume and cleared in onPause, so it names this contact only while
		// the screen is in front.
		if (contactUser != null) {
			UsionApplication.currentUser = ChatUtils
					.getUsernameFromJid(contactUser);
		}

		fetchQuaereDetail();

	}

	@Override
	protected void onDestroy() {
		// Pending question-detail and session requests are dropped so their callbacks do not touch
		// a destroyed activity.
		OkHttpUtils.getInstance().cancelTag(TechUrls.getQuestionUrl);
		OkHttpUtils.getInstance().cancelTag(TechUrls.getSessionIdUrl);

		if (contactUser != null) {
			database.clearTechRecentNum(ChatUtils.getUsernameFromJid(contactUser));
		}
		// 注销广播接收器
		if (messageReceiver != null) {
			// The receiver is registered once, in the first onStart, so it is also unregistered
			// only once, here.
			unregisterReceiver(messageReceiver);
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		// State -3 comes from KeyboardRelativeLayout; when it arrives while the text box has
		// focus, the list scrolls to the bottom after 100 ms so the last message stays above the
		// keyboard.
		if (state == -3 && getCurrentFocus() == inputEdit) {
			messageList.postDelayed(new ScrollToBottomAndSaveRunnable(this), 100L);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The volume keys always adjust the media stream by one step with the volume UI shown, so
		// voice clips respond even when no audio is playing.
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 1,
					AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -1,
					AudioManager.FLAG_SHOW_UI);
			return true;

		case KeyEvent.KEYCODE_BACK:
			// 正在播放小视频时返回键只结束视频
			if (videoPlaying) {
				if (videoFragment != null) {
					videoFragment.videoTheEnd(false);
					videoPlaying = false;
					break;
				}

				videoPlaying = true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Stops the voice clip and sensor and hides their controls, so no audio or sensor use
		// continues in the background.
		UsionApplication.currentUser = null;
		isActive = false;
		chatAdapter.stopPlaying();
		unregisterProximitySensor();
		hideSpeakerToggle();
		hideOverlay();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatDatabase.resetUnreadCount();

		if (contactUser != null) {
			database.markMessagesRead(ChatUtils.getUsernameFromJid(contactUser));
			UsionApplication.currentUser = ChatUtils
					.getUsernameFromJid(contactUser);
		}

		// The saved position is restored only after a pause, with both panels hidden and with real
		// values saved in savedFirstVisible and savedTopOffset.
		if (!isActive && emojiGrid.getVisibility() == View.GONE
				&& emojiPanel.getVisibility() == View.GONE
				&& savedFirstVisible != -1 && savedTopOffset != -1) {
			messageList.setSelectionFromTop(savedFirstVisible, savedTopOffset);
		}

		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		// Re-applies the selection-mode UI when the screen starts again while selection mode is
		// still on, so the bars match the flag.
		if (selectionMode) {
			inputBar.setVisibility(View.GONE);
			selectionBar.setVisibility(View.VISIBLE);
			chatAdapter.setSelectionMode(true);
			selectionMode = true;
			chatAdapter.notifyDataSetChanged();
		}
		// The receiver and filter are built only on the first start. Registration happens once on
		// that start, and onDestroy unregisters the receiver.
		if (messageReceiver == null) {
			messageReceiver = new TechChatReceiver(this, (byte) 0);
			receiverFilter = new IntentFilter();
			receiverFilter.addAction("lorvilix.usion.chat.receivedmessage");
			receiverFilter.addAction("lorvilix.usion.groupchat.receivedmessage");
			receiverFilter.addAction("lorvilix.wesion.chat.filestatus.update");
			receiverFilter.addAction("lorvilix.wesion.chat.messagestatus.update");
			receiverFilter.addAction("lorvilix.usion.update.quaere");
			receiverFilter.addAction("lorvilix.wesion.chat.presence.update");
			receiverFilter.addAction("lorvilix.wesion.call.message");
			receiverFilter.addAction("lorvilix.wesion.adapter.notifyDataSetChanged");
			receiverFilter.addAction("lorvilix.wesion.repost");
			receiverFilter.addAction("lorvilix.wesion.revoke");
			receiverFilter.addAction("lorvilix.usion.chat.history.message");
			receiverFilter.addAction("lorvilix.usion.eap.login.complete");
			registerReceiver(messageReceiver, receiverFilter);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();

	}

}
