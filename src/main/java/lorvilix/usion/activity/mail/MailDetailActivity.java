/*
 * Shows one mail that arrived as a chat message and lets the user reply to it by text or by
 * recorded voice. onCreate loads the message from ChatDatabase, and parseMsg turns it into
 * currentMail. bindMailDetail and showMailInfo then fill the header, attachment rows and web view,
 * and start async loads when the body is empty. Replies build up in draftMail: prepareSend fills
 * its subject, content and attachment fields, buildParamMap turns it and the edited receiver and
 * copy text into request parameters, and SendMailTask or SaveDraftTask posts them. Audio
 * attachments play through a MediaPlayer, and a proximity sensor listener switches between speaker
 * and earpiece during playback.
 */
package lorvilix.usion.activity.mail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import lorvilix.usion.R;
import lorvilix.usion.core.Global;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.SlidingBaseActivity;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.adapter.ItemListAdapter;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailTag;
import com.lorvilix.fdmail.fragment.AttachmentFragment;
import com.lorvilix.fdmail.fragment.AttachmentListCallback;
import com.lorvilix.fdmail.mailcontact.MailContactActivity;
import com.lorvilix.fdmail.maildetail.AttachmentActionListener;
import com.lorvilix.fdmail.maildetail.AttachmentAdapter;
import com.lorvilix.fdmail.maildetail.MailReceiverCarbonCopyActivity;
import com.lorvilix.fdmail.mailfolder.items.TagItem;
import com.lorvilix.fdmail.service.MailService;
import com.lorvilix.fdmail.upload.AttachmentUploadTask;
import com.lorvilix.fdmail.view.ItemViewFactory;
import com.lorvilix.image.ToastUtil;
import com.lorvilix.view.KeyboardLinearLayout;
import com.lorvilix.view.KeyboardListener;
import com.lorvilix.view.MarqueeTextView;
import com.lorvilix.view.MyWebView;
import com.ixretro.record.esion.RecordButton;
import com.ixretro.util.LogUtil;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own attachment list callback, attachment action listener and keyboard
 * listener. The fragment, the recorded-attachment adapter and keyboardLayout call back into the
 * on... methods below.
 */
public class MailDetailActivity extends SlidingBaseActivity implements
		AttachmentListCallback, AttachmentActionListener, KeyboardListener {

	private static final String TAG = "MailDetailActivity";

	/** 软键盘弹出时的键盘状态值 */
	private static final int KEYBOARD_SHOWN = -3;

	/**
	 * Request codes for the two contact pickers. onActivityResult prepends the picked contacts to
	 * the receiver or copy text.
	 */
	private static final int CODE_PICK_RECEIVER = 15;
	private static final int CODE_PICK_CARBON_COPY = 16;

	/**
	 * Request code for the combined receiver and copy editor. A result replaces both texts instead
	 * of prepending to them.
	 */
	private static final int CODE_SELECT_ADDRESS = 17;

	/**
	 * Base URL handed to showMailNotice by attachmentOnClick, together with the comma-joined audio
	 * ids and names.
	 */
	public static final String audioFilePathUrl = Global.appRootUrl + "/webmial/file.do?method=getEapAudioFilePath&file=";

	TextView subjectView;
	TextView senderView;
	TextView attachCountView;
	ToggleButton checkToggle;
	TableLayout tableLayout;
	LinearLayout attachmentContainer;
	TextView receiverView;
	TextView levelView;
	TextView sizeView;
	TextView sendTimeView;
	MyWebView webView;
	ProgressBar progressBar;
	LinearLayout attachListLayout;
	EditText replyEdit;
	ScrollView scrollView;
	AttachmentFragment attachmentFragment;
	KeyboardLinearLayout keyboardLayout;
	FrameLayout attachFrame;
	RelativeLayout moreLayout;
	Button sendButton;
	Button forwardButton;
	TextView receiverEdit;
	TextView ccEdit;
	String receiverText;
	String ccText;
	View receiverPanel;
	/**
	 * Sampling rate used when playAudio registers the proximity listener; onCreate sets it to
	 * SENSOR_DELAY_UI.
	 */
	int sensorDelay;
	ChatDatabase msgDb;
	/**
	 * Index of currentMail in mailHistory; the next and previous handlers move it and enable or
	 * disable their buttons at the ends.
	 */
	int position;
	ImageButton nextButton;
	ImageButton prevButton;
	ListView menuList;
	ListView gridList;
	/**
	 * Screen size and measured bar heights from onCreate; bindMailDetail subtracts the bars from
	 * the screen height to size the web view.
	 */
	int screenWidth;
	int screenHeight;
	int topBarHeight;
	int titleBarHeight;
	int footerHeight;
	int paddingHeight;
	TextView attachCountText;
	LoadingDialog loadingDialog;
	LinearLayout quickRecordPanel;
	TextView attachHintView;
	CheckBox quickRecordCheck;
	ListView attachmentList;
	/**
	 * Recorded voice attachments, kept in the same order as uploadTasks; both lists are handed to
	 * AttachmentAdapter, and onAttachmentAction writes a task at the same index as its attachment.
	 */
	List<AttachmentEntity> attachments;
	List<AsyncTask> uploadTasks;
	AttachmentAdapter attachmentAdapter;
	ImageButton receiverPickButton;
	ImageButton ccPickButton;
	/**
	 * Comma-joined ids of the image attachments, built by showAttachments with the trailing comma
	 * removed.
	 */
	String imageIds;
	private MailBodyLoadTask contentTask;
	private LoadMailTask templateTask;
	MailListLoadTask loadTask;
	RecordButton recordButton;
	Sensor proximitySensor;
	SensorManager sensorManager;
	private AudioManager audioManager;
	String playingAudioPath;
	TextView playingAudioView;
	protected ShowcaseView showcaseView;
	int audioCount;
	View titleView;
	RelativeLayout headerLayout;
	RelativeLayout footerLayout;
	LinearLayout toolbarLayout;
	TextView toolbarTitle;
	/**
	 * currentMail is the mail on screen; draftMail is the reply being built for it, recreated by
	 * each bindMailDetail and filled by prepareSend.
	 */
	MailEntity currentMail;
	MailEntity draftMail;
	String noticeTitle;
	/**
	 * audioNames and audioIds are comma-joined lists in the same order, so the n-th name belongs
	 * to the n-th id; they are set only when the mail has audio attachments.
	 */
	String audioNames;
	String noticeSummary;
	String audioIds;
	private StringBuffer audioNameBuffer;
	private StringBuffer audioIdBuffer;
	/**
	 * Maps an audio attachment id to its 1-based position among the audio attachments, as numbered
	 * by showAttachments.
	 */
	HashMap<String, Integer> audioIndexMap;
	/**
	 * The mails the tag and clean actions apply to; loadTagList always resets it to the single
	 * current mail.
	 */
	List<MailEntity> selectedMails;

	final String webType = "web";
	/**
	 * Arguments in order: mail id, content id, location, read state and owner; bindMailDetail
	 * passes an empty owner.
	 */
	final String readUrlFormat = MyApplication.webBaseUrl
			+ "/webmail/module/mail.do?method=readUrl&mailId=%d&contentId=%s&location=%s&readed=%d&owner=%s";

	/**
	 * Body URL used by loadMailContent; its last slot takes 1 for mails of type "4" and 0
	 * otherwise.
	 */
	final String contentUrlFormat = MyApplication.webBaseUrl
			+ "/webmail/module/mail.do?method=getMailContentSj&mailId=%s&contentId=%s&location=%s&readed=%d";

	final String downloadUrlFormat = MyApplication.webBaseUrl + "/webmail/file.do?method=down&file=%s";

	final String sendVoiceUrl = MyApplication.webBaseUrl
			+ "/webmail/mobile.do?method=sendVoiceMail";

	/**
	 * Delay before a panel opens or the address views refresh, giving a hidden keyboard or a
	 * returning activity time to settle.
	 */
	final long delayMillis = 300L;
	/**
	 * Returned to the caller under the extra "count" by onClickBack, and only when greater than
	 * zero.
	 */
	public int replyCount = 0;
	boolean hasAudio = false;

	String writeUrl = MyApplication.webBaseUrl + "/webmail/module/mail.do?method=write";
	String draftUrl = MyApplication.webBaseUrl + "/webmail/module/draft.do?method=save";

	/**
	 * Last keyboard state reported by keyboardLayout; -1 until the first report.
	 */
	int focusState = -1;
	/**
	 * onCreate adds the opened mail as the first entry; onClickNext and onClickPrevious read
	 * entries by position.
	 */
	List<MailEntity> mailHistory = new ArrayList<MailEntity>();
	boolean pendingReload = true;

	/**
	 * Maps an image attachment id to its 0-based position among the mail's image attachments.
	 */
	HashMap<String, Integer> imageIndexMap = new HashMap<String, Integer>();
	List<Msg> msgList = new ArrayList<Msg>();
	SensorEventListener sensorListener = new ProximitySensorListener(this);
	TagListReceiver tagReceiver = new TagListReceiver(this);
	/**
	 * Filled by buildVoiceFileName with device id, timestamp, duration text and file extension, in
	 * that order.
	 */
	String voiceNameFormat = "%s于%s(共%s).%s";

	MediaPlayer mediaPlayer = null;

	/**
	 * Alias to real address, merged from picker results; buildParamMap replaces each alias with
	 * its address before sending.
	 */
	private HashMap<String, String> receiverAliasMap = new HashMap<String, String>();

	/**
	 * Copies a mail into the chat module's mail entity, marked unread. The bulletin is the body
	 * with its HTML markup removed, trimmed, with newlines, carriage returns and tabs deleted,
	 * then cut to at most 49 characters. For example, a 60-character flattened body keeps
	 * characters 0 to 48, and a 20-character one is kept whole.
	 */
	static lorvilix.usion.activity.mail.entity.MailEntity toChatMailEntity(MailEntity mail) {
		int maxLength = 49;
		lorvilix.usion.activity.mail.entity.MailEntity chatMail = new lorvilix.usion.activity.mail.entity.MailEntity();
		String bulletin = Html.fromHtml(mail.getContent()).toString().trim();
		if (bulletin != null) {
			String flat = bulletin.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");
			bulletin = flat.substring(0, flat.length() <= maxLength ? flat.length() : maxLength);
		}
		chatMail.setReaded(0);
		chatMail.setBulletin(bulletin);
		chatMail.setContentId(mail.getContentID());
		chatMail.setFrom(mail.getSender());
		chatMail.setFromName(mail.getSenderName());
		chatMail.setMailId(String.valueOf(mail.getId()));
		chatMail.setMailTitle(mail.getSubject());
		chatMail.setSendtime(mail.getSendTime());
		chatMail.setLocation(mail.getLocation());
		chatMail.setLocation(mail.getMailType());
		chatMail.setProxy(mail.isProxy());
		chatMail.setReceivetime(mail.getReceivetime());
		chatMail.setAdjList(mail.getAdjList());
		chatMail.setContent(mail.getContent());
		chatMail.setAdjSize(mail.getAdjSize());
		chatMail.setLevel(mail.getLevel());
		chatMail.setAdjunct(mail.getAdjunct());
		chatMail.setAdjunctHandle(mail.getAdjunctHandle());
		chatMail.setReceiver(mail.getReceiver());
		chatMail.setReceiverName(mail.getReceiverName());
		chatMail.setReceiverMark(mail.getReceiverMark());
		chatMail.setReceiverColor(mail.getReceiverColor());
		return chatMail;
	}

	/**
	 * Static bridge so the helper classes can reach the private instance parseMsg.
	 */
	static MailEntity parseMsg(MailDetailActivity activity, Msg msg) {
		return activity.parseMsg(msg);
	}

	/** The chat message's mail JSON for a mail: the reverse of parseMsg. */
	static Map<String, Object> buildMailMap(MailEntity mail) {
		// The id is stored as a decimal string; parseMsg reads it back with Long.parseLong.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mailId", String.valueOf(mail.getId()));
		map.put("contentId", mail.getContentID());
		map.put("from", mail.getSender());
		map.put("fromName", mail.getSenderName());
		map.put("mailTitle", mail.getSubject());
		map.put("sendtime", mail.getSendTime());
		map.put("location", mail.getLocation());
		map.put("proxy", mail.isProxy());
		map.put("adjList", mail.getAdjList());
		map.put("content", mail.getContent());
		map.put("adjSize", mail.getAdjSize());
		map.put("level", mail.getLevel());
		map.put("adjunct", mail.getAdjunct());
		map.put("adjunctHandle", mail.getAdjunctHandle());
		map.put("mailSource", mail.getMailSource());
		map.put("receiverMark", mail.getReceiverMark());
		map.put("receiverColor", mail.getReceiverColor());
		return map;
	}

	/**
	 * Parses the message JSON twice: once as the chat entity, to read its field names, and once as
	 * the mail entity. The chat values are then copied over the mail's fields. Location and mail
	 * type are always set to "DQ" and "2", and the receiver becomes the signed-in chat user. The
	 * receive time comes from the message date. A mail id that is not numeric makes Long.parseLong
	 * throw.
	 */
	private MailEntity parseMsg(Msg msg) {
		String content = msg.getMsg();
		Gson gson = new Gson();
		lorvilix.usion.activity.mail.entity.MailEntity chatMail = gson.fromJson(content,
				new ChatMailEntityTypeToken(this).getType());
		chatMail.setReceivetime(msg.getDate());
		MailEntity mail = gson.fromJson(content,
				new FdMailEntityTypeToken(this).getType());
		mail.setContentID(chatMail.getContentId());
		mail.setSender(chatMail.getFrom());
		mail.setSenderName(chatMail.getFromName());
		mail.setId(Long.parseLong(chatMail.getMailId()));
		mail.setSubject(chatMail.getMailTitle());
		mail.setSendTime(chatMail.getSendtime());
		mail.setLocation("DQ");
		mail.setMailType("2");
		mail.setProxy(chatMail.isProxy());
		mail.setReceivetime(chatMail.getReceivetime());
		mail.setAdjList(chatMail.getAdjList());
		mail.setContent(chatMail.getContent());
		mail.setAdjSize(chatMail.getAdjSize());
		mail.setLevel(chatMail.getLevel());
		mail.setAdjunct(chatMail.getAdjunct());
		mail.setAdjunctHandle(chatMail.getAdjunctHandle());
		mail.setReceiver(ChatUtils.getUsername(activityContext));
		mail.setReceiverName(ChatUtils.getName(activityContext));
		mail.setMailSource(chatMail.getMailSource());
		mail.setReceiverMark(chatMail.getReceiverMark());
		mail.setReceiverColor(chatMail.getReceiverColor());
		return mail;
	}

	/**
	 * 在控件宽度内显示尽可能多的地址，放不下时在末尾追加人数提示
	 */
	static String fitAddressText(MailDetailActivity activity, TextView view, String addresses) {
		// Spaces are removed before anything is measured, and this compacted string is what the
		// method returns in every branch.
		String compact = addresses.replaceAll(" ", "");
		String[] parts = compact.split(",");
		// Width is estimated as character count times text size. For example, 27 characters at 30
		// px need 810 px, which does not fit a 600 px view, so the truncating loop runs.
		if (!(compact.length() * view.getTextSize() < view.getWidth())) {
			String suffix = activity.getString(R.string.mail_people_count_suffix, Integer.valueOf(parts.length));
			StringBuffer buffer = new StringBuffer();
			for (String part : parts) {
				// Each part is added only if it still fits with the count suffix after it. With 30
				// px text, 600 px width, a 4-character suffix and 6-character parts, two parts
				// fit: (6+6+4)*30 = 480. A third would need (13+6+4)*30 = 690, so the view shows
				// the first two plus the suffix.
				if ((buffer.length() + part.length() + suffix.length()) * view.getTextSize() > view.getWidth()) {
					view.setText(buffer + suffix);
					return compact;
				}
				if (buffer.length() != 0) {
					buffer.append(",");
				}
				buffer.append(part);
			}
			return compact;
		}
		// When everything fits, a trailing comma left by the address list is dropped from the
		// displayed text.
		if (compact.endsWith(",")) {
			view.setText(compact.substring(0, compact.lastIndexOf(",")));
		} else {
			view.setText(compact);
		}
		return compact;
	}

	/**
	 * Duration text is minutes then seconds, so 75 seconds gives "1分15秒". The extension is
	 * whatever follows the last dot in the path; with no dot, lastIndexOf returns -1 and the whole
	 * path is used.
	 */
	static String buildVoiceFileName(MailDetailActivity activity, String path, long seconds) {
		return String.format(activity.voiceNameFormat, activity.deviceId,
				new SimpleDateFormat("yy-MM-dd HH.mm.ss", Locale.getDefault()).format(new Date()),
				(long) (seconds / 60.0F) + "分" + seconds % 60L + "秒",
				path.substring(path.lastIndexOf(".") + 1));
	}

	/**
	 * Counts replies in the subject. "回复［2次］：Report" becomes "回复［3次］：Report", and a subject
	 * without the marker gets "回复［1次］：" in front. The count is read from the marker, but
	 * replaceFirst rewrites the first run of digits anywhere in the subject.
	 */
	public static String bumpReplyCount(String input) {
		Pattern pattern = Pattern.compile("回复［(\\d+)次］：");
		Matcher matcher = pattern.matcher(input);
		if (matcher.find()) {
			String group = matcher.group(0);
			Pattern pattern2 = Pattern.compile("\\d+");
			Matcher matcher2 = pattern2.matcher(group);
			matcher2.find();
			return input.replaceFirst("(\\d+)",
					"" + (Integer.valueOf(matcher2.group(0)) + 1));
		} else {
			return "回复［1次］：" + input;
		}
	}

	/**
	 * 展示邮件附件
	 * 
	 * @param container
	 *            附件视图的容器
	 * @param adjList
	 *            附件信息列表，其中每个元素是一个String[]，内容为（附件名，附件ID，附件大小）
	 */
	private void showAttachments(LinearLayout container,
			List<String[]> adjList) {
		// showMailInfo calls this once per container with the same list, so the audio buffers and
		// count start over on each call while imageIndex is local.
		audioNameBuffer = new StringBuffer();
		audioIdBuffer = new StringBuffer();
		StringBuffer imageIdBuffer = new StringBuffer();
		audioCount = 0;
		int imageIndex = 0;
		for (String[] strings : adjList) {
			String fname = strings[0];
			String fid = strings[1];
			// 附件大小以KB为单位显示
			float size = Float.parseFloat(strings[2]) / 1024.0F;
			View view = LayoutInflater.from(activityContext).inflate(
					R.layout.mail_detail_item, null);
			ImageView fileIcon = (ImageView) view.findViewById(R.id.iv_type);
			MarqueeTextView fileNameText = (MarqueeTextView) view
					.findViewById(R.id.tv_name);
			TextView fileSizeText = (TextView) view.findViewById(R.id.tv_size);
			final TextView fileLinkText = (TextView) view
					.findViewById(R.id.tv_download);
			fileNameText.setText(fname);

			if (size >= 1024.0F) {
				// 以MB为单位显示
				fileSizeText.setText(String.format("%.2f",
						Float.valueOf(size / 1024.0F)) + "M");
			} else {
				fileSizeText.setText(String.format("%.2f", Float.valueOf(size)) + "KB");
			}
			// Every type check compares upper-case suffixes, so the helper predicates expect an
			// already upper-cased name.
			String fileNameUpper = fname.toUpperCase(Locale.US);
			if (isImageFile(fileNameUpper)) {
				// 图片
				imageIdBuffer.append(fid + ",");
				imageIndexMap.put(fid, imageIndex);
				imageIndex++;
				fileIcon.setBackgroundResource(R.drawable.mail_file_image);
			} else if (isPresentationFile(fileNameUpper)) {
				// 演示文稿
				fileIcon.setBackgroundResource(R.drawable.mail_file_presentation);
			} else if (isDocFile(fileNameUpper)) {
				// Word文档
				fileIcon.setBackgroundResource(R.drawable.mail_file_doc);
			} else if (isTextFile(fileNameUpper)) {
				// 文本文档
				fileIcon.setBackgroundResource(R.drawable.mail_file_text);
			} else if (isAudioFile(fileNameUpper)) {
				// 音频
				hasAudio = true;
				audioIdBuffer.append(fid + ",");
				audioNameBuffer.append(fname + ",");
				audioCount++;
				// audioCount is incremented first, so the first audio attachment maps to 1.
				audioIndexMap.put(fid, audioCount);
				// Audio rows hide their download link; they are played from the row instead.
				fileLinkText.setVisibility(View.GONE);
				fileIcon.setBackgroundResource(R.drawable.mail_file_audio);
			} else if (fileNameUpper.endsWith(".MP4")
					? !Pattern.compile("[\\s\\S]+\\(\\d{5}\\)于\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}：\\d{2}：\\d{2}语音[\\s\\S]+\\.MP4")
							.matcher(fileNameUpper).matches()
					: fileNameUpper.endsWith(".M4V") || fileNameUpper.endsWith(".3GP")
							|| fileNameUpper.endsWith(".3GPP") || fileNameUpper.endsWith(".RM")
							|| fileNameUpper.endsWith(".MKV") || fileNameUpper.endsWith(".WMV")
							|| fileNameUpper.endsWith(".AVI") || fileNameUpper.endsWith(".RMVB")
							|| fileNameUpper.endsWith(".MPG") || fileNameUpper.endsWith(".MPEG")) {
				// 视频
				fileIcon.setBackgroundResource(R.drawable.mail_file_video);
			} else if (fileNameUpper.endsWith(".PDF")) {
				// PDF文件
				fileIcon.setBackgroundResource(R.drawable.mail_file_pdf);
			} else if (isSheetFile(fileNameUpper)) {
				// Excel表格
				fileIcon.setBackgroundResource(R.drawable.mail_file_sheet);
			} else if (fileNameUpper.endsWith(".APK")) {
				// APK文件
				fileIcon.setBackgroundResource(R.drawable.mail_file_apk);
			} else if (fileNameUpper.endsWith(".HTM") || fileNameUpper.endsWith(".HTML")
					|| fileNameUpper.endsWith(".SHTML") || fileNameUpper.endsWith(".ASP")
					|| fileNameUpper.endsWith(".STM") || fileNameUpper.endsWith(".SHTM")) {
				// HTML文件
				fileIcon.setBackgroundResource(R.drawable.mail_file_web);
			} else if (fileNameUpper.endsWith(".ZIP") || fileNameUpper.endsWith(".RAR")) {
				fileIcon.setBackgroundResource(R.drawable.mail_file_zip);
			} else {
				// 其他
				fileIcon.setBackgroundResource(R.drawable.mail_file_other);
			}
			// The row and its link both carry the name and id, which the click listeners read back
			// from the tag.
			String[] tag = new String[] { fname, fid };
			fileLinkText.setTag(tag);
			// indexOf finds this very array, since arrays compare by identity, so idx is the
			// attachment's position in adjList.
			int idx = adjList.indexOf(strings);
			fileLinkText.setOnClickListener(new LinkClickListener(this, idx));
			view.setTag(tag);
			view.setOnClickListener(new AttachmentOpenListener(this));
			if (isAudioFile(fileNameUpper)) {
				// 语音附件排在最前面
				container.addView(view, audioCount - 1);
			} else {
				container.addView(view);
			}
		}
		// Drops the trailing comma, so ids "7,9," become "7,9"; when there is no audio the
		// previous values of audioNames and audioIds stay as they were.
		if (audioNameBuffer.length() > 0 && audioIdBuffer.length() > 0) {
			audioNames = audioNameBuffer.deleteCharAt(
					audioNameBuffer.length() - 1).toString();
			audioIds = audioIdBuffer.deleteCharAt(audioIdBuffer.length() - 1)
					.toString();
		}
		if (imageIdBuffer.length() > 0) {
			imageIds = imageIdBuffer.deleteCharAt(imageIdBuffer.length() - 1)
					.toString();
		}
	}

	static void clearCompoundDrawables(TextView view) {
		// Removes the animated playing icon from an audio row.
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Lets the confirm callback reach the parent's menu handling without passing this class's
	 * unsaved-changes check again.
	 */
	static void callSuperMenuItemSelected(MailDetailActivity activity, int position) {
		activity.superMenuItemSelected(position);
	}

	/**
	 * Plays a voice file from its path and animates the row's icon while it plays. If something is
	 * already playing, tapping the same path again seeks it to its end and returns without
	 * starting a new player. The old player is always released before a new one is created.
	 * prepare runs synchronously on the calling thread.
	 */
	static void playAudio(MailDetailActivity activity, String path, TextView view) {
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.seekTo(activity.mediaPlayer.getDuration());
			if (path.equals(activity.playingAudioPath)) {
				return;
			}
			// It is released below before it reaches its end, so the clean-up of its completion
			// is done here.
			activity.unregisterProximitySensor();
			clearCompoundDrawables(activity.playingAudioView);
		}
		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.release();
		}
		activity.mediaPlayer = new MediaPlayer();
		try {
			activity.mediaPlayer.setDataSource(path);
			// Path and view are recorded before prepare, so a later call can tell whether the same
			// file was tapped again.
			activity.playingAudioPath = path;
			activity.playingAudioView = view;
			activity.mediaPlayer.prepare();
			activity.mediaPlayer.start();
			LogUtil.e(TAG, "注册");
			// The proximity listener runs only while a file is playing; unregisterProximitySensor
			// removes it again and switches back to the speaker.
			activity.sensorManager.registerListener(activity.sensorListener,
					activity.proximitySensor, activity.sensorDelay);
			view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_playing_to, 0, 0, 0);
			((AnimationDrawable) view.getCompoundDrawables()[0]).start();
			// Completion and error listeners get the row view so they can stop its animation.
			activity.mediaPlayer.setOnCompletionListener(new PlayCompletionListener(activity, view));
			activity.mediaPlayer.setOnErrorListener(new PlayErrorListener(activity, view));
		} catch (IOException e) {
			// 无法打开语音文件时不播放，释放播放器
			LogUtil.e(TAG, "play failed: " + e.getMessage());
			activity.mediaPlayer.release();
			activity.mediaPlayer = null;
		}
	}

	/**
	 * Opens a downloaded attachment in another app, or offers to download it when nothing exists
	 * at localPath. The MIME type comes from the extension of the URL-encoded file name. A path
	 * that exists but is a directory shows a notice instead. If no app accepts the view intent,
	 * the exception is caught and a toast asks the user to install one.
	 */
	static void openAttachment(MailDetailActivity activity, String fileName, String fileId, String localPath) {
		File file = new File(localPath);
		if (file.exists()) {
			try {
				String extension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(fileName, "UTF-8"));
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				if (file.isFile()) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), mimeType);
						// NEW_TASK lets the viewer start as its own task from this activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(activity.activityContext,
								"无法打开，请安装相应的软件！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity.activityContext, "对不起，这不是文件！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// Only a confirmed dialog starts the download, through DownloadLaunchCallback with the
			// same path, name and id.
			new AlertDialogBuilder(activity.activityContext).setTitle("下载").setMessage("是否下载该附件?")
					.addCancelButton()
					.setPositiveListener(new DownloadLaunchCallback(activity, localPath, fileName, fileId))
					.show();
		}
	}

	/**
	 * Called by the list loader once it has finished, so onDestroy does not cancel a task that has
	 * already completed.
	 */
	static MailListLoadTask clearLoadTask(MailDetailActivity activity) {
		activity.loadTask = null;
		return null;
	}

	/**
	 * Fills draftMail with the reply subject, content and attachment fields, and returns false
	 * only while an attachment is still uploading. With addAudio the recorded attachments join the
	 * fragment's, and the text is wrapped as HTML with &nbsp; for spaces and <br/> for line
	 * breaks. The original attachment size, such as "1,024K", loses its last character and commas:
	 * 1024 * 1024 = 1048576 bytes. Each new attachment's size is added on top of that.
	 */
	private boolean prepareSend(boolean addAudio) {
		List<AttachmentEntity> anyAttach = new ArrayList<AttachmentEntity>();
		anyAttach.addAll(attachmentFragment.getAttachmentList());
		if (addAudio) {
			anyAttach.addAll(attachments);
		}
		// 生成邮件标题，附件，内容
		String subject = currentMail.getSubject();
		String adjSize;
		String adjunct;
		String content = replyEdit.getText().toString().trim();
		if (addAudio && !content.isEmpty()) {
			content = "<p>"
					+ content.replace(" ", "&nbsp;")
							.replace("\r", "<br/>")
							.replace("\n", "<br/>") + "</p>";
		}
		subject = bumpReplyCount(subject);
		draftMail.setSubject(subject);
		draftMail.setContent(content);
		// 检查附件是否已上传完毕
		if (anyAttach.size() != 0) {
			if (allAttachmentsUploaded()) {
				StringBuffer sb = new StringBuffer();
				String size = currentMail.getAdjSize();
				long total = 0;
				// An empty size counts as 0 bytes.
				if (size.isEmpty()) {
					size = "0";
				} else {
					size = size.substring(0, size.length() - 1);
				}
				total = Long.parseLong(size.replace(",", "")) * 1024L;

				// With no original attachments the list starts with "%"; otherwise new entries
				// follow the existing adjunct string.
				if ("".equalsIgnoreCase(currentMail.getAdjunct())) {
					sb.append("%");
				} else {
					sb.append(currentMail.getAdjunct());
				}
				for (AttachmentEntity entity : anyAttach) {
					sb.append(deviceId).append("*").append(entity.getFileName())
							.append("*").append(entity.getAdjunctName()).append("*")
							.append("/");
					total += entity.getAdjunctSize();
				}
				adjunct = sb.toString();
				adjSize = String.valueOf(total);
				draftMail.setAdjunct(adjunct);
				draftMail.setAdjSize(adjSize);
				return true;
			} else {
				new AlertDialogBuilder(activityContext).setTitle("提示")
						.setMessage("还有附件未上传完成").setPositiveListener(null).show();
				return false;
			}
		} else {
			String size = currentMail.getAdjSize();
			size = size.isEmpty() ? "0" : size.substring(0, size.length() - 1);
			// 转换为Byte
			long total = Long.parseLong(size.replace(",", "")) * 1024L;
			adjSize = String.valueOf(total);
			draftMail.setAdjSize(adjSize);
			return true;
		}
	}

	/**
	 * Reads the receiver from buildParamMap, so prepareSend must have filled draftMail first. The
	 * mail is sent only when the receiver is non-empty.
	 */
	private void sendMail(boolean isVoiceMail) {
		final Map<String, String> paramMap = buildParamMap();
		final String receiver = paramMap.get("receiver");
		if (!"".equalsIgnoreCase(receiver) && receiver != null) {
			// Runs on the thread pool so a send does not wait behind other AsyncTasks on the
			// serial executor.
			new SendMailTask(this, isVoiceMail)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Map[] { paramMap });
		} else {
			new AlertDialogBuilder(activityContext).setTitle(R.string.prompt)
					.setMessage("收件人不能为空！").addCancelButton().setPositiveListener(null).show();
		}
	}

	/**
	 * The type predicates below test upper-case names only, so "photo.jpg" matches only after
	 * toUpperCase.
	 */
	static boolean isImageFile(final String filename) {
		return filename.endsWith(".JPG") || filename.endsWith(".JPEG")
				|| filename.endsWith(".GIF") || filename.endsWith(".PNG")
				|| filename.endsWith(".BMP") || filename.endsWith(".TIF");
	}

	static boolean isPresentationFile(final String filename) {
		return filename.endsWith(".PPT") || filename.endsWith(".PPTX");
	}

	static boolean isDocFile(final String filename) {
		return filename.endsWith(".DOC") || filename.endsWith(".DOCX");
	}

	static boolean isSheetFile(final String filename) {
		return filename.endsWith(".XLS") || filename.endsWith(".XLSX");
	}

	static boolean isTextFile(final String filename) {
		return filename.endsWith(".TXT") || filename.endsWith(".RTF");
	}

	/**
	 * Known audio suffixes count as audio, and so does an .MP4 whose name follows one of the two
	 * voice-recording patterns. In the second pattern the time fields are separated by any single
	 * character, because the "." is not escaped.
	 */
	static boolean isAudioFile(final String filename) {
		boolean isAudio = filename.endsWith(".MP3")
				|| filename.endsWith(".M4A") || filename.endsWith(".WAV")
				|| filename.endsWith(".AMR") || filename.endsWith(".AWB")
				|| filename.endsWith(".WMA") || filename.endsWith(".OGG");
		if (!isAudio) {
			// 按语音命名规则保存的MP4也算作音频
			if (filename.endsWith(".MP4")) {
				Pattern pt = Pattern.compile("[\\s\\S]+\\(\\d{5}\\)"
						+ "于" + "\\d{2}-\\d{2}-\\d{2}"
						+ "\\s+\\d{2}：" + "\\d{2}：" + "\\d{2}"
						+ "语音[\\s\\S]+\\.MP4");
				Matcher match = pt.matcher(filename);
				Pattern pt2 = Pattern.compile("\\d{5}" + "于" + "\\d{2}-\\d{2}-\\d{2}"
						+ "\\s+\\d{2}" + "." + "\\d{2}" + "." + "\\d{2}"
						+ "\\(\\S+\\)" + ".MP4");
				Matcher match2 = pt2.matcher(filename);
				if (match.matches() || match2.matches()) {
					return true;
				}
			}
		}
		return isAudio;
	}

	/**
	 * Resets the receiver and copy fields and their saved text to the current mail's defaults, so
	 * it must run after currentMail changes. The panel starts hidden.
	 */
	final void initReceiverViews() {
		receiverPanel = findViewById(R.id.layout_table);
		receiverPickButton = (ImageButton) findViewById(R.id.btn_add_receiver);
		ccPickButton = (ImageButton) findViewById(R.id.btn_add_carbon_copy);
		receiverEdit = (TextView) findViewById(R.id.tv_receiver_multi);
		ccEdit = (TextView) findViewById(R.id.tv_carbon_copy);
		receiverEdit.setText(getReceiverAddress());
		ccEdit.setText(currentMail.getCcPsn());
		receiverPanel.setVisibility(View.GONE);
		receiverText = receiverEdit.getText().toString().trim();
		ccText = ccEdit.getText().toString().trim();
	}

	/**
	 * For mails of type "4" the reply goes to the mail's receiver, otherwise to its sender;
	 * hasUnsavedChanges compares against the same value.
	 */
	private String getReceiverAddress() {
		String address = currentMail.getSender();
		if ("4".equalsIgnoreCase(currentMail.getMailType())) {
			address = currentMail.getReceiver();
		}
		return address;
	}

	/**
	 * Rebuilds the tag menu for the current mail. A tag is preselected when its name appears in
	 * the mail's comma-separated receiverMark. Agent tags are listed only when already selected.
	 * Tags come from MailDatabase under deviceModel.
	 */
	void loadTagList() {
		selectedMails = new ArrayList<MailEntity>();
		selectedMails.add(currentMail);
		String receiverMark = "";
		if (selectedMails.size() == 1) {
			receiverMark = selectedMails.get(0).getReceiverMark();
		}
		String longestTagName = "";
		List<ItemViewFactory> items = new ArrayList<ItemViewFactory>();
		MailDatabase db = new MailDatabase(activityContext);
		List<MailTag> tags = db.getTags(deviceModel);
		for (MailTag tag : tags) {
			String tagName = tag.getTagName();
			if (longestTagName.length() < tagName.length()) {
				longestTagName = tagName;
			}
			TagItem item = new TagItem(tag, currentMail.getMailType());
			boolean selected = false;
			if (receiverMark != null) {
				final String[] marks = receiverMark.split(",");
				for (String mark : marks) {
					if (mark.equals(tagName)) {
						selected = true;
						break;
					}
				}
			}
			// 代理邮箱
			if (tag.isAgent() && !selected) {
				continue;
			}
			item.setSelected(selected);
			items.add(item);
		}

		final ItemListAdapter adapter = new ItemListAdapter(activityContext, items);
		View view = getLayoutInflater().inflate(R.layout.mail_tag_item, menuList, false);
		view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.tv_name)).setText(R.string.mail_menu_tag_header);
		// Navigation calls this again, and the header is added only once so it is not repeated in
		// the list.
		if (menuList.getHeaderViewsCount() == 0) {
			menuList.addHeaderView(view);
		}
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new TagSelectListener(this, items, adapter));
	}

	/**
	 * Rebinds the screen to currentMail. It creates a new draftMail addressed to the sender with
	 * opType "5", sets the title by mail type, configures the web view and shows the header. It
	 * then fetches the body: web-type mails use the read URL or are handed to
	 * MailOpsHelper.openWebView when content exists, and other mails use loadMailContent when
	 * content is empty.
	 */
	private void bindMailDetail() {

		draftMail = new MailEntity();
		draftMail.setAdjunctHandle(currentMail.getAdjunctHandle());
		draftMail.setType(currentMail.getType());
		draftMail.setLevel(currentMail.getLevel());
		draftMail.setReceiveCustom(currentMail.getReceiveCustom());
		draftMail.setReceiver(currentMail.getSender());
		draftMail.setAdjunct(currentMail.getAdjunct());
		draftMail.setAdjSize(currentMail.getAdjSize());
		draftMail.setContent(currentMail.getContent());
		draftMail.setOpType("5");
		draftMail.setId(currentMail.getId());
		draftMail.setProxyID(currentMail.getProxyID());

		if ("8".equalsIgnoreCase(currentMail.getMailType())) {
			toolbarTitle.setText(currentMail.getSender());
		} else if ("4".equalsIgnoreCase(currentMail.getMailType())) {
			toolbarTitle.setText(currentMail.getReceiverName() + "/"
					+ currentMail.getReceiver());
		} else {
			toolbarTitle.setText(currentMail.getSenderName() + "/"
					+ currentMail.getSender());
		}

		WebSettings webSettings = webView.getSettings();
		// Off: the body is the sender's HTML, and the page needs no script of its own (HTMLOUT here
		// offers no method for the content-height call).
		webSettings.setJavaScriptEnabled(false);
		webSettings.setUseWideViewPort(true);// 可任意比例缩放
		webSettings.setSaveFormData(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		if (Build.VERSION.SDK_INT >= 11) {
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("UTF-8");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scales by density relative to 160 dpi, so a 480 dpi screen starts at 300 percent.
		webView.setInitialScale(dm.densityDpi * 100 / 160);

		// The web view height is what remains of the screen after the bars; the footer counts
		// twice. With 1920, 150, 200, 120 and 0 padding, that is 1920 - 150 - 200 - 240 - 0 = 1330
		// px.
		int h = screenHeight - topBarHeight - titleBarHeight - footerHeight * 2
				- paddingHeight;
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MailWebViewClient(this));
		webView.addJavascriptInterface(new MailDetailHolder(this), "HTMLOUT");
		FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, h);
		webView.setLayoutParams(headerParams);
		webView.setScrollListener(new MailViewCallback(this));
		// Long-pressing the body opens the context menu, which onCreateContextMenu uses to start
		// text selection on old platforms.
		registerForContextMenu(webView);
		// The header and whatever content the mail already holds are shown before any body fetch
		// starts.
		showMailInfo();
		if (webType.equalsIgnoreCase(currentMail.getType())) {
			if (currentMail.getContent() == null
					|| "".equals(currentMail.getContent())) {
				final String url = String.format(readUrlFormat,
						currentMail.getId(), currentMail.getContentID(),
						currentMail.getLocation(), currentMail.getIconState(), "");
				contentTask = new MailBodyLoadTask(this);
				contentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
			}
            else{
            	MailOpsHelper.openWebView(activityContext, currentMail.getContent());
            }

		}
		else{
			if (currentMail.getContent() == null
					|| "".equals(currentMail.getContent())) {
				loadMailContent();
			}
		}

	}

	/**
	 * Writes subject, sender, receiver, level, size and send time into the header. It fills both
	 * attachment containers and loads the body into the web view. Mails of type "8" show only the
	 * sender's address and try to resolve receiver addresses to contact names. A missing size
	 * shows as "0K".
	 */
	final void showMailInfo() {
		subjectView.setText(currentMail.getSubject());
		String sender = currentMail.getSenderName() + "/"
				+ currentMail.getSender();
		senderView.setText(" ");
		if (!"8".equalsIgnoreCase(currentMail.getMailType())) {
			senderView.append(sender);
			receiverView.setText(currentMail.getReceiver());
		} else {
			senderView.append(currentMail.getSender());
			String receiver = currentMail.getReceiver();
			if (receiver != null) {
				receiver = MailOpsHelper.resolveContactNames(activityContext, receiver);
			}
			receiverView.setText(receiver);
		}
		receiverView.setText(currentMail.getReceiver());
		levelView.setText(currentMail.getLevel());

		String size = currentMail.getAdjSize();
		if (size == null || size.isEmpty()) {
			size = "0K";
		}
		sizeView.setText(size);
		sendTimeView.setText(currentMail.getSendTime());

		List<String[]> adjacents = currentMail.getAdjList();
		if (adjacents == null || adjacents.size() <= 0) {
			attachCountView.setVisibility(View.GONE);
			// Both containers are cleared every time, so rebinding after navigation does not leave
			// the previous mail's rows behind.
			attachListLayout.removeAllViews();
			attachmentContainer.removeAllViews();
		} else {
			attachListLayout.removeAllViews();
			attachmentContainer.removeAllViews();
			attachCountView.setText(adjacents.size() + "");
			attachCountView.setVisibility(View.VISIBLE);
			showAttachments(attachmentContainer, adjacents);
			showAttachments(attachListLayout, adjacents);
			// The toggle starts checked when any attachment was classed as audio.
			checkToggle.setChecked(hasAudio);
		}
		webView.resumeTimers();
		String data;
		if (currentMail.getContent() != null) {
			data = currentMail.getContent();
		} else {
			data = "";
		}
		// A body that is only a URL is shown as a clickable link instead of plain text.
		if (data != null && !data.isEmpty() && URLUtil.isValidUrl(data)) {
			data = "<a href='" + data + "'>" + data + "</a>";
		}
		// The body is wrapped in a page whose viewport allows zoom up to 2x, inside a div with id
		// fdmailContent.
		String viewportFormat = "<html><head>"
				+ "<meta name=\"viewport\" "
				+ "content=\"width=device-width,initial-scale=1.0,maximum-scale=2,user-scalable=yes\" />"
				+ "</head>" + "<body>" + "<div id='fdmailContent'>" + data
				+ "</div>" + "</body>" + "</html>";
		webView.loadDataWithBaseURL(null, viewportFormat,
				"text/html", "utf-8", null);
	}

	/**
	 * Fetches the body from the server with LoadMailTask; also used by the reload button. Mails of
	 * type "4" pass 1 in the last URL slot and all others 0.
	 */
	final void loadMailContent() {
		int isSendMail = 0;
		if ("4".equalsIgnoreCase(currentMail.getType())) {
			isSendMail = 1;
		}
		final String url2 = String.format(contentUrlFormat,
				String.valueOf(currentMail.getId()),
				currentMail.getContentID(), currentMail.getLocation(),
				Integer.valueOf(isSendMail));
		templateTask = new LoadMailTask(this);
		templateTask
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url2 });
	}

	/**
	 * True only when every recorded attachment reports success and the fragment reports its
	 * uploads complete; an empty recorded list passes the first check.
	 */
	private boolean allAttachmentsUploaded() {
		boolean uploadFinished = true;
		for (AttachmentEntity entity : attachments) {
			if (!entity.isSuccess()) {
				uploadFinished = false;
				break;
			}
		}
		return attachmentFragment.isUploadComplete() && uploadFinished;
	}

	/**
	 * Turns draftMail and the edited addresses into send parameters, so prepareSend must run
	 * first. Spaces are removed from both address texts. Then each alias followed by a comma is
	 * replaced by its address, so "Team,bob@x," with Team mapped to team@x becomes
	 * "team@x,bob@x,". Each alias is used as a regular expression pattern. Location and content id
	 * come from currentMail, not from the draft.
	 */
	final Map<String, String> buildParamMap() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("adjunct", draftMail.getAdjunct());
		paramsMap.put("adjunctHandle", draftMail.getAdjunctHandle());
		paramsMap.put("adjSize", draftMail.getAdjSize());
		paramsMap.put("content", draftMail.getContent());
		paramsMap.put("type", draftMail.getType());
		paramsMap.put("level", draftMail.getLevel());
		paramsMap.put("receiveCustom", draftMail.getReceiveCustom());
		String r = receiverText.replaceAll(" ", "");
		String c = ccText.replaceAll(" ", "");
		// 将别名替换为实际地址
		for (String alias : receiverAliasMap.keySet()) {
			r = r.replaceAll(alias + ",",
					receiverAliasMap.get(alias) + ",");
			c = c.replaceAll(alias + ",",
					receiverAliasMap.get(alias) + ",");
		}
		paramsMap.put("receiver", r);
		paramsMap.put("ccPsn", c);
		paramsMap.put("subject", draftMail.getSubject());
		paramsMap.put("opType", draftMail.getOpType());
		paramsMap.put("mailIds", String.valueOf(draftMail.getId()));
		paramsMap.put("mailSource", draftMail.getMailSource());
		paramsMap.put("byProxyId", draftMail.getProxyID());
		paramsMap.put("location", currentMail.getLocation());
		paramsMap.put("contentID", currentMail.getContentID());
		return paramsMap;
	}

	/**
	 * Each body-loading task is cancelled with interruption unless it is already cancelled; the
	 * list loader is handled separately in onDestroy.
	 */
	private void cancelTasks() {
		if (templateTask != null) {
			templateTask.cancel(!templateTask.isCancelled());
		}
		if (contentTask != null) {
			contentTask.cancel(!contentTask.isCancelled());
		}
	}

	/**
	 * Static bridge used by the voice-recording flow to prepare a send that includes recorded
	 * attachments.
	 */
	static boolean prepareAudioSend(MailDetailActivity activity) {
		return activity.prepareSend(true);
	}

	/**
	 * Saving goes through DraftCheckCallback, and the negative button leaves through
	 * FinishCallback without saving.
	 */
	private void showExitConfirm() {
		new AlertDialogBuilder(activityContext).setTitle(R.string.mail_exit_title)
				.setMessage(R.string.mail_save_draft_hint).addCancelButton()
				.setPositiveButton(R.string.mail_save_draft, new DraftCheckCallback(this))
				.setNegativeListener(new FinishCallback(this)).show();
	}

	/**
	 * Saves the reply as a draft. The reply text becomes HTML, so "hi there\nok" is stored as
	 * "<p>hi&nbsp;there<br/>ok</p>". It is appended to the original body unless that body is null
	 * or the text "null". opType and group overwrite the values from buildParamMap.
	 */
	static void saveDraft(MailDetailActivity activity) {
		Map<String, String> paramMap = activity.buildParamMap();
		String content = activity.replyEdit.getText().toString().trim();
		if (!content.isEmpty()) {
			content = "<p>" + content.replace(" ", "&nbsp;").replace("\r", "<br/>").replace("\n", "<br/>") + "</p>";
		}
		paramMap.put("content",
				activity.currentMail.getContent() != null && activity.currentMail.getContent() != null
				&& !"null".equalsIgnoreCase(activity.currentMail.getContent())
						? activity.currentMail.getContent() + content : content);
		paramMap.put("opType", "0");
		paramMap.put("group", "2");
		new SaveDraftTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Map[] { paramMap });
	}

	/**
	 * True when the reply has any text or any attachment in either list, or when the receiver or
	 * copy text differs from the mail's defaults. Back, menu items and the sliding gesture all
	 * check it.
	 */
	boolean hasUnsavedChanges() {
		// 检查用户输入是否有变化
		String content = replyEdit.getText().toString().trim();
		int attachCount = attachmentFragment.getAttachments().size()
				+ attachments.size();
		return !"".equalsIgnoreCase(content) || attachCount > 0
				|| !receiverEdit.getText().toString().equals(getReceiverAddress())
				|| !ccEdit.getText().toString().equalsIgnoreCase(currentMail.getCcPsn());
	}

	/**
	 * Refreshes the attachment count badge from the fragment's current list.
	 */
	@Override
	public final void onAttachmentsEmpty() {
		int attachCount = attachmentFragment.getAttachments().size();
		attachCountText.setText(String.valueOf(attachCount));
	}

	/**
	 * When the keyboard opens for the reply field while the more or attachment panel is open, both
	 * panels close and their buttons are deselected, so they do not share the screen with the
	 * keyboard.
	 */
	@Override
	public final void onKeyboardStateChanged(int state) {
		focusState = state;
		// 隐藏其它选项面板
		if (state == KEYBOARD_SHOWN) {
			if (getCurrentFocus() == replyEdit
					&& (moreLayout.getVisibility() == View.VISIBLE
							|| attachFrame.getVisibility() == View.VISIBLE)) {
				moreLayout.setVisibility(View.GONE);
				attachFrame.setVisibility(View.GONE);
				findViewById(R.id.ibtn_more).setSelected(false);
				findViewById(R.id.ibtn_attachment).setSelected(false);
			}
		} else {
			getCurrentFocus();
		}
	}

	/**
	 * Starts or restarts the upload for the attachment at position. uploadTasks must already have
	 * an entry at that index, since set replaces and does not append. The adapter is passed to the
	 * task so the row can show progress.
	 */
	@Override
	public final void onAttachmentAction(int position, AttachmentEntity data) {
		String cookie = ChatUtils.getCookie(activityContext);
		AttachmentUploadTask task = new AttachmentUploadTask(
				activityContext, attachmentAdapter, cookie);
		uploadTasks.set(position, task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new AttachmentEntity[] { data });
	}

	/**
	 * 改变音频模式为扬声器或听筒
	 * 
	 * @param speak
	 *            true为扬声器模式，false为听筒模式
	 */
	public final void setSpeakerMode(boolean speak) {
		// Speaker mode also returns the audio mode to MODE_NORMAL, while earpiece mode switches to
		// MODE_IN_COMMUNICATION.
		if (speak) {
			LogUtil.e(TAG, "扬声器");
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			LogUtil.e(TAG, "听筒");
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
	}

	public void attachmentOnClick(View v) {
		// With audio attachments, the floating player is reopened with the mail's audio list,
		// closing any floating view first. Without audio, the click scrolls down to the attachment
		// list at the bottom.
		if (hasAudio) {
			if (!isFloatingShown) {
				showMailNotice(activityContext, true, "播放语音", audioFilePathUrl,
						noticeTitle, noticeSummary, audioNames, audioIds, 1);
			} else {
				hideFloatingView();
				showMailNotice(activityContext, true, "播放语音", audioFilePathUrl,
						noticeTitle, noticeSummary, audioNames, audioIds, 1);
			}
		} else {
			scrollView.scrollBy(0, attachListLayout.getTop());
		}
	}

	@Override
	public final void onAttachmentsChanged2() {
		// Same refresh as onAttachmentsEmpty for the fragment's attachment count.
		int attachCount = attachmentFragment.getAttachments().size();
		attachCountText.setText(String.valueOf(attachCount));
	}

	@Override
	public final void onMenuItemSelected(int position) {
		// With unsaved input the menu action waits for confirmation; ItemActionCallback gets the
		// position to carry it out.
		if (hasUnsavedChanges()) {
			new AlertDialogBuilder(activityContext)
					.setTitle(R.string.mail_leave_title)
					.setMessage(R.string.mail_leave_unsaved)
					.addCancelButton()
					.setPositiveListener(new ItemActionCallback(this, position)).show();
		} else {
			super.onMenuItemSelected(position);
		}
	}

	/**
	 * Always switches back to the speaker as well, so a call after playback ends leaves audio in
	 * its normal mode.
	 */
	public final void unregisterProximitySensor() {
		LogUtil.e(TAG, "取消注册");
		setSpeakerMode(true);
		sensorManager.unregisterListener(sensorListener, proximitySensor);
	}

	@Override
	public final void onAttachmentsChanged() {
		// Updates the recorded-attachments label and hides the checkbox when none are left;
		// showing it again is left to onClickVoice.
		quickRecordCheck.setText(getString(R.string.mail_quick_record_count,
				Integer.valueOf(attachments.size())));
		if (attachments.size() == 0) {
			quickRecordCheck.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked on every touch: the sliding back gesture is enabled only while there is nothing
		// unsaved. Any exception is printed and the event is reported as not handled.
		try {
			boolean leftGesture = !hasUnsavedChanges();
			setSlidingEnabled(leftGesture);
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The receiver and copy editor returns both texts, which replace the current ones. Any
		// alias map it returns is merged. The address views refresh after delayMillis.
		if (resultCode == RESULT_OK && requestCode == CODE_SELECT_ADDRESS) {
			receiverPanel.setVisibility(View.VISIBLE);
			receiverText = data.getStringExtra("mactv_receiver");
			ccText = data.getStringExtra("mactv_carbon_copy");
			receiverPanel.postDelayed(new UpdateRunnable(this), delayMillis);
			if (data.getSerializableExtra("map") != null) {
				// 别名邮箱
				receiverAliasMap
						.putAll((HashMap<String, String>) data
								.getSerializableExtra("map"));
			}
		} else if (requestCode == CODE_SELECT_ADDRESS) {
			// Any other result from the editor only shows the panel again, which
			// onClickReceiverCarbonCopy hid when it started the editor.
			receiverPanel.setVisibility(View.VISIBLE);
		} else if (resultCode == RESULT_OK && requestCode == CODE_PICK_RECEIVER) {
			// A picked contact is put in front of the existing receiver text, which is why picked
			// entries end with a comma when they are split later.
			receiverText = data.getStringExtra("contact") + receiverText;
			receiverAliasMap.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
			receiverPanel.postDelayed(new UpdateRunnable(this), delayMillis);
		} else if (resultCode == RESULT_OK && requestCode == CODE_PICK_CARBON_COPY) {
			ccText = data.getStringExtra("contact") + ccText;
			receiverAliasMap.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
			receiverPanel.postDelayed(new UpdateRunnable(this), delayMillis);
		}
	}

	@Override
	public void onBackPressed() {
		// With unsaved input, back asks to save a draft; otherwise the player is stopped and
		// released before leaving.
		if (hasUnsavedChanges()) {
			showExitConfirm();
		} else {
			try {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onBackPressed();
		}
	}

	/**
	 * Opens the contact picker for the copy field; the result arrives as CODE_PICK_CARBON_COPY.
	 */
	public void onClickAddCarbonCopy(View v) {
		Intent i = new Intent(activityContext, MailContactActivity.class);
		startActivityForResult(i, CODE_PICK_CARBON_COPY);
	}

	/**
	 * Opens the contact picker for the receiver field; the result arrives as CODE_PICK_RECEIVER.
	 */
	public void onClickAddReceiver(View v) {
		Intent i = new Intent(activityContext, MailContactActivity.class);
		startActivityForResult(i, CODE_PICK_RECEIVER);
	}

	/**
	 * Toggles the attachment panel. Opening it unchecks quick record and closes the more panel.
	 * When the keyboard is up, it is hidden first and ShowFirstPanelRunnable opens the panel after
	 * delayMillis.
	 */
	public void onClickAttachment(View v) {
		if (attachFrame.getVisibility() == View.VISIBLE) {
			attachFrame.setVisibility(View.GONE);
			v.setSelected(false);
		} else {
			quickRecordCheck.setChecked(false);

			if (focusState == KEYBOARD_SHOWN) {
				hideSoftInput(replyEdit);
				v.postDelayed(new ShowFirstPanelRunnable(this, v),
						delayMillis);
			} else {
				v.setSelected(true);
				moreLayout.setVisibility(View.GONE);
				findViewById(R.id.ibtn_more).setSelected(false);
				attachFrame.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClickBack(View v) {
		if (hasUnsavedChanges()) {
			showExitConfirm();
		} else {
			// The reply count goes back to the caller only when at least one reply was sent.
			if (replyCount > 0) {
				Intent i = new Intent();
				i.putExtra("count", replyCount);
				setResult(RESULT_OK, i);
			}
			System.out.println("onClickBack" + activityStack.size());
			// Removing the activity from the shared stack before finish keeps the stack's size in
			// step with the open screens.
			activityStack.remove(this);
			System.out.println("" + activityStack.size());
			finish();
			super.onClickBack(v);
		}
	}

	public void onClickClean(View v) {
		// Opens the confirm dialog for the selected mails with operation code 3, as passed here.
		MailOpsHelper.showConfirmDialog(activityContext, selectedMails, 3);
	}

	public void onClickEdit(View v) {
		// Opens the compose screen for this mail with mode 4.
		MailOpsHelper.openMailCompose(this, currentMail, 4);
	}

	/**
	 * Mirror of onClickAttachment for the more panel: opening it closes the attachment panel, and
	 * hides the keyboard first if needed.
	 */
	public void onClickMore(View v) {
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
			v.setSelected(false);
		} else {
			quickRecordCheck.setChecked(false);
			if (focusState == KEYBOARD_SHOWN) {
				hideSoftInput(replyEdit);
				v.postDelayed(new ShowSecondPanelRunnable(this, v),
						delayMillis);
			} else {
				v.setSelected(true);
				moreLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.ibtn_attachment).setSelected(false);
				attachFrame.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Moves one mail forward in mailHistory and disables itself on the last index. It cancels the
	 * body loads still running for the previous mail. Then it rebinds in order: bindMailDetail
	 * creates a new draft, initReceiverViews resets the addresses, and loadTagList rebuilds the
	 * tags.
	 */
	public void onClickNext(View v) {
		if (!nextButton.isEnabled()) {
			nextButton.setEnabled(true);
		}
		position++;
		if (position == mailHistory.size() - 1) {
			v.setEnabled(false);
		}
		cancelTasks();
		currentMail = mailHistory.get(position);
		bindMailDetail();
		initReceiverViews();
		loadTagList();
		pendingReload = true;
	}

	/**
	 * Moves one mail back and disables itself at index 0, then rebinds in the same order as
	 * onClickNext.
	 */
	public void onClickPrevious(View v) {
		if (!prevButton.isEnabled()) {
			prevButton.setEnabled(true);
		}
		position--;
		if (position == 0) {
			v.setEnabled(false);
		}
		cancelTasks();
		currentMail = mailHistory.get(position);
		bindMailDetail();
		initReceiverViews();
		loadTagList();
		pendingReload = true;
	}

	/**
	 * Opens the editor for both address fields. is_receiver is false only when the tap came from
	 * the copy field. The panel stays hidden until onActivityResult shows it again.
	 */
	public void onClickReceiverCarbonCopy(View v) {
		moreLayout.setVisibility(View.GONE);
		attachFrame.setVisibility(View.GONE);
		findViewById(R.id.ibtn_more).setSelected(false);
		findViewById(R.id.ibtn_attachment).setSelected(false);
		Intent i = new Intent(activityContext, MailReceiverCarbonCopyActivity.class);
		i.putExtra("title", toolbarTitle.getText().toString().trim());
		i.putExtra("mactv_receiver", receiverText);
		i.putExtra("mactv_carbon_copy", ccText);
		i.putExtra("is_receiver", v != ccEdit);
		startActivityForResult(i, CODE_SELECT_ADDRESS);
		receiverPanel.setVisibility(View.GONE);
	}

	/**
	 * Fetches the body again through the same path as a first load.
	 */
	public void onClickReload(View v) {
		loadMailContent();
	}

	/**
	 * A text reply needs either text or at least one fragment attachment. prepareSend may still
	 * stop the send while uploads are pending.
	 */
	public void onClickSend(View v) {
		String content = replyEdit.getText().toString().trim();
		boolean canSend = !"".equalsIgnoreCase(content)
				|| attachmentFragment.getAttachments().size() > 0;
		if (!canSend) {
			ToastUtil.show(activityContext, R.string.mail_reply_empty);
		} else {
			if (prepareSend(false)) {
				sendMail(false);
			}
		}
	}

	/**
	 * Requires at least one recorded attachment. A fixed line of text is put into the reply field
	 * so prepareSend uses it as the body, and the user's own text is restored afterwards.
	 * prepareSend has already copied the content into draftMail, so the restore does not change
	 * what is sent.
	 */
	public void onClickSendRecord(View v) {
		if (attachments.size() == 0) {
			new AlertDialogBuilder(activityContext).setTitle("提示")
					.setMessage("您还没有录制语音，请录制后再发送！").setPositiveListener(null).show();
		} else {
			String content = replyEdit.getText().toString().trim();
			replyEdit.setText("详细内容请听语音附件。");
			if (prepareSend(true)) {
				sendMail(true);
			}
			replyEdit.setText(content);
		}
	}

	/**
	 * Switches between text and voice reply. Leaving voice mode asks for confirmation through
	 * ReplyModeCallback. Entering it closes both panels and shows the record button in place of
	 * the text field and send button. The quick-record panel appears when the QUICK_RECORD
	 * preference is true, which is its default.
	 */
	public void onClickVoice(View v) {
		if (recordButton.getVisibility() == View.VISIBLE) {
			new AlertDialogBuilder(activityContext)
					.setTitle(R.string.prompt)
					.setMessage(R.string.mail_switch_to_text)
					.setPositiveListener(null)
					.setPositiveButton(R.string.mail_reply_mode_switch,
							new ReplyModeCallback(this, v)).addCancelButton().show();
		} else {
			attachFrame.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
			findViewById(R.id.ibtn_more).setSelected(false);
			findViewById(R.id.ibtn_attachment).setSelected(false);
			((ImageButton) v).setImageResource(R.drawable.mail_reply_keyboard_icon);
			recordButton.setVisibility(View.VISIBLE);
			// The preference file is opened with the mode value as written here.
			if (getSharedPreferences("FDMAIL", 32768).getBoolean("QUICK_RECORD", true)) {
				if (attachments.size() > 0) {
					quickRecordCheck.setVisibility(View.VISIBLE);
					quickRecordCheck.setChecked(true);
				}
				quickRecordPanel.setVisibility(View.VISIBLE);
			}
			replyEdit.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			if (focusState == KEYBOARD_SHOWN) {
				hideSoftInput(replyEdit);
			}
		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.usion_mail_detail);
		activityStack.add(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorDelay = SensorManager.SENSOR_DELAY_UI;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		audioIndexMap = new HashMap<String, Integer>();
		LinearLayout forwardLayout = (LinearLayout) findViewById(R.id.ll);
		forwardButton = (Button) findViewById(R.id.btn_clean);
		headerLayout = (RelativeLayout) findViewById(R.id.layout_top);
		// Measuring with UNSPECIFIED gives each bar's natural height before the first layout pass,
		// which is all bindMailDetail has to go on.
		headerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		topBarHeight = headerLayout.getMeasuredHeight();
		titleView = findViewById(R.id.ll_detail);
		titleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		titleBarHeight = titleView.getMeasuredHeight();
		toolbarLayout = (LinearLayout) findViewById(R.id.ll_chat);
		footerLayout = (RelativeLayout) findViewById(R.id.rl_chat);
		footerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		footerHeight = footerLayout.getMeasuredHeight();
		toolbarTitle = (TextView) findViewById(R.id.tv_name);
		subjectView = (TextView) findViewById(R.id.tv_subject);
		senderView = (TextView) findViewById(R.id.tv_sender);
		attachCountView = (TextView) findViewById(R.id.tv_attachment);
		checkToggle = (ToggleButton) findViewById(R.id.tb_show);
		tableLayout = (TableLayout) findViewById(R.id.tl_detail);
		attachmentContainer = (LinearLayout) findViewById(R.id.ll_adjList_top);
		receiverView = (TextView) findViewById(R.id.tv_receiver);
		levelView = (TextView) findViewById(R.id.tv_level);
		sizeView = (TextView) findViewById(R.id.tv_adjSize);
		sendTimeView = (TextView) findViewById(R.id.tv_datetime);
		webView = (MyWebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		attachListLayout = (LinearLayout) findViewById(R.id.ll_adjList_bottom);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		attachFrame = (FrameLayout) findViewById(R.id.layout_attachment);
		moreLayout = (RelativeLayout) findViewById(R.id.layout_ops_mark);
		keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.keyboardLinearLayout);
		sendButton = (Button) findViewById(R.id.btn_send);
		replyEdit = (EditText) findViewById(R.id.editText);
		replyEdit.setOnClickListener(new HideOnClickListener(this));
		getIntent().getStringExtra("prefix");
		getIntent().getStringExtra("mailType");
		msgDb = new ChatDatabase(activityContext, ChatUtils.getUserJid(activityContext) + ".db");
		nextButton = (ImageButton) findViewById(R.id.btn_pre);
		prevButton = (ImageButton) findViewById(R.id.btn_next);
		menuList = (ListView) findViewById(R.id.lv_mark);
		gridList = (ListView) findViewById(R.id.lv_ops);
		String messageId = getIntent().getStringExtra("messageID");
		ChatDatabase db = msgDb;
		String[] msgTypes = Msg.TYPE;
		currentMail = parseMsg(db.getMessageByMessageId(messageId));
		mailHistory.add(currentMail);
		// With a single mail in history and position 0, both navigation buttons start disabled.
		nextButton.setEnabled(position != 0);
		prevButton.setEnabled(position != mailHistory.size() - 1);
		// Mails of type "8" replace the reply footer with the forward layout; the forward button
		// itself shows only when deviceId equals deviceModel.
		if (deviceId.equals(deviceModel)) {
			if ("8".equals(currentMail.getMailType())) {
				footerLayout.setVisibility(View.GONE);
				forwardLayout.setVisibility(View.VISIBLE);
				forwardButton.setVisibility(View.VISIBLE);
			}
		} else if ("8".equals(currentMail.getMailType())) {
			footerLayout.setVisibility(View.GONE);
			forwardLayout.setVisibility(View.VISIBLE);
			forwardButton.setVisibility(View.GONE);
		}
		checkToggle.setOnCheckedChangeListener(new VisibilityCheckListener(this));
		bindMailDetail();
		keyboardLayout.setKeyboardListener(this);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		attachmentFragment = new AttachmentFragment();
		transaction.add(R.id.layout_attachment, attachmentFragment);
		transaction.commit();
		loadTagList();
		// The mail operations and tags go through MailService, as once the mail module is entered:
		// this screen is reached from the chat side without it, and builds its tags again once loaded
		registerReceiver(tagReceiver, new IntentFilter("usion.action.POST_MAILTAG"));
		startService(new Intent(this, MailService.class));
		// Seven operation entries in fixed order; ReceiverItemClickListener acts on the clicked
		// position, so reordering them changes which action each row runs.
		List<Map<String, Object>> menuItems = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("name", R.string.mail_detail_menu_reply);
		item.put("icon", R.drawable.mail_menu_reply_icon);
		menuItems.add(item);
		item = new HashMap<String, Object>();
		item.put("name", R.string.mail_detail_menu_reply_all);
		item.put("icon", R.drawable.mail_menu_reply_all_icon);
		menuItems.add(item);
		item = new HashMap<String, Object>();
		item.put("name", R.string.mail_detail_menu_forward);
		item.put("icon", R.drawable.mail_menu_forward_icon);
		menuItems.add(item);
		item = new HashMap<String, Object>();
		item.put("name", R.string.mail_menu_forward_all);
		item.put("icon", R.drawable.mail_menu_forward_icon);
		menuItems.add(item);
		item = new HashMap<String, Object>();
		item.put("name", R.string.delete);
		item.put("icon", R.drawable.mail_menu_detail_icon);
		menuItems.add(item);
		item = new HashMap<String, Object>();
		item.put("name", R.string.empty);
		item.put("icon", R.drawable.mail_menu_comment_icon);
		menuItems.add(item);
		item = new HashMap<String, Object>();
		item.put("name", R.string.keep);
		item.put("icon", R.drawable.mail_menu_free_view_icon);
		menuItems.add(item);
		gridList.setAdapter(new TagItemAdapter(this, activityContext, menuItems,
				new String[] { "name", "icon" }, new int[] { R.id.iv_icon, R.id.tv_name }, menuItems));
		gridList.setOnItemClickListener(new ReceiverItemClickListener(this));
		recordButton = (RecordButton) findViewById(R.id.record_button);
		String recordDir = MyApplication.recordsDir;
		// The records directory is created before the record button is told to save there.
		new File(recordDir).mkdirs();
		recordButton.setSaveDir(recordDir);
		recordButton.setCallback(new MailRecordCallback(this));
		replyEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		attachCountText = (TextView) findViewById(R.id.tv_attachment_num);
		quickRecordPanel = (LinearLayout) findViewById(R.id.ll_record);
		attachHintView = (TextView) findViewById(R.id.tv_record_info);
		quickRecordCheck = (CheckBox) findViewById(R.id.ckb_record);
		attachmentList = (ListView) findViewById(R.id.lv_record);
		attachmentList.getViewTreeObserver().addOnGlobalLayoutListener(new AttachmentLayoutListener(this));
		attachments = new ArrayList<AttachmentEntity>();
		uploadTasks = new ArrayList<AsyncTask>();
		attachmentAdapter = new AttachmentAdapter(activityContext, attachments, uploadTasks);
		attachmentAdapter.setListener(this);
		attachmentList.setAdapter(attachmentAdapter);
		attachmentList.setOnItemClickListener(new AttachmentClickListener(this));
		attachmentList.setOnItemLongClickListener(new AttachmentLongClickListener(this));
		quickRecordCheck.setOnCheckedChangeListener(new ReplyPanelToggleListener(this));
		initReceiverViews();
		toolbarTitle.setOnClickListener(new ScrollToTopClickListener(this));
		// Only mails of type "2" get a clickable sender.
		if ("2".equalsIgnoreCase(currentMail.getMailType())) {
			senderView.setOnClickListener(new SenderClickListener(this));
		}
		loadTask = new MailListLoadTask(this);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * On platforms below API 10 a long press on the body starts text selection. It tries WebView's
	 * selectText by reflection, then emulateShiftHeld, and if both fail it sends a left-shift key
	 * press to the view.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v instanceof WebView) {
			WebView wv = (WebView) v;
			if (Build.VERSION.SDK_INT < 10) {
				try {
					WebView.class.getMethod("selectText").invoke(wv);
				} catch (Exception e) {
					e.printStackTrace();
					// 方法二
					try {
						WebView.class.getMethod("emulateShiftHeld").invoke(wv);
					} catch (Exception e2) {
						e2.printStackTrace();
						// 模拟按键的方法
						KeyEvent shiftPressEvent = new KeyEvent(0L, 0L,
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
						shiftPressEvent.dispatch(wv);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the proximity listener and tag receiver and cancels the body loads. The list
		// loader is cancelled and cleared unless it has already cleared itself through
		// clearLoadTask.
		super.onDestroy();
		unregisterProximitySensor();
		unregisterReceiver(tagReceiver);
		activityStack.remove(this);
		cancelTasks();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	protected void onStop() {
		// Only stops playback; the player is released when the user goes back.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	/**
	 * Calls the parent's menu handling directly, skipping this class's unsaved-changes check.
	 */
	private void superMenuItemSelected(int position) {
		super.onMenuItemSelected(position);
	}
}
