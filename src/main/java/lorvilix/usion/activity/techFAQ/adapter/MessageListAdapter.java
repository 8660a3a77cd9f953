/*
 * Binds a list of chat messages to ListView rows, picking a layout by message kind and direction,
 * and plays voice clips from those rows. getItemViewType turns direction and message type into a
 * number. getView inflates a row and attaches a holder only when no recycled view is supplied,
 * then fills that holder by the same number. It ends by setting the avatar, status markers,
 * timestamp and selection checkbox that all kinds share. Voice playback keeps one MediaPlayer and
 * a playingRowid that getView reads to animate the playing row, and setAudioPlayer must be called
 * before any clip is played or stopped.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.MailTaskListActivity;
import lorvilix.usion.activity.mail.entity.MailEntity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.gif.GifDecoder;
import lorvilix.usion.gif.GifImageSpanDrawable;
import lorvilix.usion.selfview.VideoPlayTextureView;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.util.BitmapUtil;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.util.FileUtils;
import lorvilix.usion.util.LinkTouchMethod;
import lorvilix.usion.util.RawMessageSender;
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.xmppmanager.XmppService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are grouped by getItemViewType, and ListView only passes a recycled convertView of the same
 * type, so the tag on it is always the holder class that the creation switch made for that number;
 * the unchecked getTag casts in the bind switch depend on this.
 */
public final class MessageListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes show after notifyDataSetChanged;
	 * getView reads it by position and by position - 1.
	 */
	private List<Msg> messages;
	private LayoutInflater inflater;
	Context context;
	/**
	 * playVoice passes the username part of this account to the database when it records a message
	 * as played.
	 */
	public String account;
	/**
	 * Dereferenced without a null check by playVoice on both its start and failure paths and by
	 * stopPlaying, so it has to be set through setAudioPlayer first.
	 */
	TechActionView audioPlayer;
	ListView listView;
	MsgStore selectionCallback;
	TechContext actionCallback;
	/**
	 * When true, getView shows each row's checkbox and select layout, and it reads
	 * selectionCallback's message map for every row, so that callback must already be set.
	 */
	boolean selectionMode = false;

	/**
	 * Row id of the voice message now playing, or -1 when none; getView compares each row's id to
	 * it to choose the animated or the still icon.
	 */
	long playingRowid = -1;
	/**
	 * One player for all rows; starting a different clip releases this instance and replaces it.
	 */
	MediaPlayer mediaPlayer = null;
	/**
	 * Source path of the current player; playVoice compares it with the tapped file to tell a
	 * second tap on the playing clip (stop) from a tap on another clip (switch).
	 */
	private String playingPath;
	/**
	 * Gap in milliseconds, one minute here, at or above which getView shows a row's timestamp;
	 * rows closer to the one above hide theirs.
	 */
	private long unreadGapMillis = 60000;

	GestureDetector gestureDetector;
	DoubleTapHandler gestureHandler;

	public MessageListAdapter(Context context, List<Msg> list, String account,
			ListView listView) {
		this.context = context;
		this.messages = list;
		this.account = account;
		this.listView = listView;
		gestureHandler = new DoubleTapHandler(this);
		gestureDetector = new GestureDetector(context, gestureHandler);
		// Kept in xmlParserUtil; getView itself parses message XML through the static
		// RawMessageSender.parseMessage.
		xmlParserUtil = RawMessageSender.init(context);
	}

	/**
	 * 解析出文字中的PNG表情
	 */
	SpannableStringBuilder buildPngFaceSpans(String text) {
		// Returns null for null text; otherwise a copy of the text in which each face code present
		// in the face map is covered by a square image span, while unknown codes and codes whose
		// asset fails stay as plain text.
		SpannableStringBuilder spannableString = null;
		if (text != null) {
			spannableString = new SpannableStringBuilder(text);
			// Matches a colon, a number from 0 to 99 with no leading zero, then ')': ':5)' and
			// ':42)' match, but in ':05)' the 0 is taken alone and the 5 breaks the match.
			Pattern p = Pattern.compile(":([1-9]\\d|\\d)\\)");
			Matcher m = p.matcher(text);
			while (m.find()) {
				String faceName = m.group();
				// Only codes found in the application face map get an image; the map value names
				// the asset face/png/face<value>.png.
				if (UsionApplication.getInstance().getFaceMap()
						.containsKey(faceName)) {
					String value = UsionApplication.getInstance().getFaceMap()
							.get(faceName);
					try {
						int px = context.getResources()
								.getDimensionPixelOffset(R.dimen.face_width);
						String assetPath = "face/png/face" + value + ".png";
						InputStream faceStream = context.getAssets().open(assetPath);
						Bitmap bitmap = BitmapFactory.decodeStream(faceStream);
						faceStream.close();
						// Scaled to a px by px square, px being face_width in pixels; passing
						// false turns off bilinear filtering.
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(
								bitmap, px, px, false);
						ImageSpan imageSpan = new ImageSpan(context,scaledBitmap);
						spannableString.setSpan(imageSpan, m.start(), m.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			}
		}
		return spannableString;
	}

	// 播放完一条未读语音后，自动播放其后的下一条未读接收语音
	void highlightNextUnread(TextView voice, Msg msg, boolean statusWasUnread) {
		// Chaining happens only when the finished clip had not been played before it started;
		// otherwise playingRowid is cleared at the bottom and playback ends.
		if (statusWasUnread) {
			// index follows the list position of the message under test, so a match can be turned
			// into a visible child index.
			int index = 0;
			for (Msg next : messages) {
				// Skips messages at or before the finished one, and any that are not MSG_TYPE[0],
				// not FROM_TYPE[0], or already STATUS[5]; the first message that passes all four
				// tests is played next.
				if (next.getRowid() <= msg.getRowid()
						|| !Msg.MSG_TYPE[0].equals(next.getMsgType())
						|| !Msg.FROM_TYPE[0].equals(next.getFrom())
						|| Msg.STATUS[5].equals(next.getStatus())) {
					index++;
					continue;
				}
				// Converts list position to child index: subtract the first visible position and
				// add the header count. Example: index 12, first visible 10, one header gives
				// child 3. A row scrolled off screen gives null, and then the finished row's view
				// stays the icon target.
				View child = listView.getChildAt(index
						- listView.getFirstVisiblePosition()
						+ listView.getHeaderViewsCount());
				if (child != null && child.findViewById(R.id.tv_audio) != null) {
					voice = (TextView) child.findViewById(R.id.tv_audio);
				}
				// The read mark is looked up two parents above the audio text view, so the row
				// layout must keep that nesting.
				playVoice(next, voice, ((View) voice.getParent().getParent())
						.findViewById(R.id.read_mark));
				break;
			}
			// index reaches the list size only when the loop ran to the end without a match, that
			// is, no later unplayed voice remains.
			if (index == messages.size()) {
				playingRowid = -1;
			}
			return;
		}
		playingRowid = -1;
	}

	/**
	 * Opens a regular file in another app through ACTION_VIEW with the given MIME type. context
	 * must be an Activity because the result is requested with code 11. Any failure to launch,
	 * such as no app for the type, ends in an alert; directories and missing paths get a different
	 * alert.
	 */
	void openFile(File file, String mimeType) {
		if (file.isFile()) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(file), mimeType);
				((Activity) context).startActivityForResult(intent, 11);
			} catch (Exception e) {
				AlertHelper.showAlert(context, "提示", "无法打开，请安装相应的软件！");
			}
		} else {
			AlertHelper.showAlert(context, "提示", "对不起，这不是文件！！");
		}
	}

	void playVoice(final Msg msg, final TextView voice, final View readMark) {
		// Captured before the status is overwritten below, since afterwards every message here
		// reads STATUS[5]; it travels with the message so chaining knows whether this clip was
		// new.
		final boolean statusWasUnread = !Msg.STATUS[5].equals(msg
				.getStatus());

		// The message is set to STATUS[5] and stored before playback starts, in the per-user
		// database named after the user JID plus '.db'.
		msg.setStatus(Msg.STATUS[5]);
		new ChatDatabase(context, ChatUtils
				.getUserJid(context) + ".db")
				.updateTechniqueMessageEntry(msg, ChatUtils
						.getUsernameFromJid(account));
		playingRowid = msg.getRowid();

		// The status test is always true at this point, so the read mark is hidden exactly for
		// MSG_TYPE[0] messages from FROM_TYPE[0].
		if (Msg.STATUS[5].equals(msg
				.getStatus())
				&& Msg.MSG_TYPE[0].equals(msg
				.getMsgType())
				&& Msg.FROM_TYPE[0]
				.equals(msg.getFrom())) {
			readMark.setVisibility(View.GONE);
		}
		final String filePath = msg.getFilePath();
		final String from = msg
				.getFrom();
		// Speaker mode comes from the 'ISSPEAKERPHONE' flag in the 'Wesion_M' preferences and is
		// on when the flag was never stored.
		SharedPreferences preferences = context
				.getSharedPreferences(
						"Wesion_M", Context.MODE_APPEND);
		boolean isSpeak = preferences.getBoolean(
				"ISSPEAKERPHONE", true);

		// A clip that is already playing is first jumped to its end. If the tapped file is that
		// same clip, the tap acts as stop: controls are hidden, playingRowid is cleared and rows
		// are redrawn, with no new player started.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(mediaPlayer.getDuration());
			if (filePath.equals(playingPath)) {
				if (audioPlayer != null) {
					audioPlayer.unregisterProximitySensor();
					audioPlayer.hideSpeakerToggle();
					audioPlayer.hideOverlay();
				}
				playingRowid = -1;
				notifyDataSetChanged();
				notifyDataSetChanged();
				return;
			}
		}

		// The previous player is released before a new one is made, so its native resources are
		// freed; an old instance is never reused.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();

		try {
			// prepare() runs synchronously, so start() right after it is valid; an unreadable or
			// missing file throws IOException into the catch below.
			mediaPlayer.setDataSource(filePath);
			playingPath = filePath;
			mediaPlayer.prepare();
			mediaPlayer.start();
			audioPlayer.showSpeakerToggle();
			audioPlayer.clearInput();

			if (isSpeak) {
				audioPlayer.setSpeakerphone(true);
			} else {
				audioPlayer.setSpeakerphone(false);

			}
			showPlayingIcon(voice, from);

			// Both listeners get the view, direction, message and earlier-unplayed flag, the same
			// inputs that showStoppedIcon and highlightNextUnread take.
			mediaPlayer
					.setOnCompletionListener(new PlaybackCompletionListener(
							this, voice, from, msg, statusWasUnread));

			mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this,
					voice, from, msg, statusWasUnread));
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.show(context, R.string.voicemessage_can_not_play);
			audioPlayer
					.unregisterProximitySensor();
			audioPlayer.hideSpeakerToggle();
			audioPlayer.hideOverlay();
			showStoppedIcon(voice, from);
			highlightNextUnread(voice, msg,
					statusWasUnread);
		}

		// Redraws the rows so the animated icon follows playingRowid.
		notifyDataSetChanged();
	}

	/**
	 * For FROM_TYPE[0] the animation goes in the left compound drawable slot (index 0), otherwise
	 * in the right slot (index 2); the index read back must match the slot that was set, and the
	 * resource must be an animation list for the cast to hold.
	 */
	private static void showPlayingIcon(TextView voice, String from) {
		if (from.equals(Msg.FROM_TYPE[0])) {
			voice.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.anim_voicemessage_sended, 0, 0, 0);
			AnimationDrawable anim = (AnimationDrawable) voice
					.getCompoundDrawables()[0];
			anim.start();
		} else {
			voice.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.anim_voicemessage_recieved, 0);
			AnimationDrawable anim = (AnimationDrawable) voice
					.getCompoundDrawables()[2];
			anim.start();
		}
	}

	/**
	 * Puts the still icon in the same slot that showPlayingIcon uses for that direction, replacing
	 * any running animation.
	 */
	static void showStoppedIcon(TextView voice, String from) {
		if (from.equals(Msg.FROM_TYPE[0])) {
			voice.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.amim_voice_isnot_playing_right, 0, 0, 0);
		} else {
			voice.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.amim_voice_isnot_playing, 0);
		}
	}

	/**
	 * 解析出文字中的GIF表情
	 */
	private SpannableStringBuilder buildGifFaceSpans(final TextView tv,
			String text) {
		// Animated version of buildPngFaceSpans. With at most 7 face codes in the text, each known
		// code becomes a GIF span, with its PNG as fallback; with 8 or more, every code becomes a
		// PNG span. Example: ':1) :2)' gives two GIF spans, a text with 8 codes gives 8 PNG spans.
		// Null text returns null.
		SpannableStringBuilder spannableString = null;
		if (text != null) {
			spannableString = new SpannableStringBuilder(text);
			Pattern p = Pattern.compile("\\:([1-9]\\d|\\d)\\)");

			Matcher m = p.matcher(text);
			// This first pass only counts matches; it uses up the matcher, which is why a second
			// matcher is made for the span pass.
			int i = 0;

			while (m.find()) {
				i++;
			}

			Pattern pc = Pattern.compile("\\:([1-9]\\d|\\d)\\)");
			Matcher mc = pc.matcher(text);
			// 表情不超过7个时显示GIF，否则只显示PNG
			if (i <= 7) {
				while (mc.find()) {
					String faceName = mc.group();
					if (UsionApplication.getInstance().getFaceMap()
							.containsKey(faceName)) {
						String value = UsionApplication.getInstance()
								.getFaceMap().get(faceName);
						InputStream is = null;
						try {
							String assetPath = "face/gif/face" + value + ".gif";
							is = context.getAssets().open(
									assetPath);
							// Each GIF gets its own decoder fed from the asset stream, with a
							// frame callback bound to the TextView being filled.
							GifDecoder gd = new GifDecoder(context, is,
									new GifFrameCallback(this, tv));

							GifImageSpanDrawable gis = new GifImageSpanDrawable(
									gd);
							WeakReference<GifImageSpanDrawable> mWeakGifDrawable = new WeakReference<GifImageSpanDrawable>(
									gis);
							GifImageSpanDrawable gifDrawable = mWeakGifDrawable.get();

							// gis keeps the drawable strongly reachable, so get() on the weak
							// reference cannot return null here.
							spannableString.setSpan(gifDrawable, mc.start(),
									mc.end(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							is.close();
						} catch (Exception e) {
							// Any failure while setting up the GIF, not only I/O, closes the
							// stream quietly and puts the static PNG over the same range.
							FileUtils.closeQuietly(is);
							try {
								int px = context.getResources()
										.getDimensionPixelOffset(
												R.dimen.face_width);
								String assetPath = "face/png/face" + value + ".png";
								InputStream faceStream = context.getAssets().open(assetPath);
								Bitmap bitmap = BitmapFactory
										.decodeStream(faceStream);
								faceStream.close();
								Bitmap scaledBitmap = Bitmap
										.createScaledBitmap(bitmap, px, px,
												false);
								ImageSpan imageSpan = new ImageSpan(context,
										scaledBitmap);
								spannableString.setSpan(imageSpan, mc.start(),
										mc.end(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} catch (IOException ex) {
								ex.printStackTrace();
							} catch (Error err) {
								err.printStackTrace();
							}
						}
					}
				}
			} else {
				while (mc.find()) {
					try {
						String faceName = mc.group();
						String value = UsionApplication.getInstance()
								.getFaceMap().get(faceName);
						int px = context.getResources()
								.getDimensionPixelOffset(R.dimen.face_width);
						String assetPath = "face/png/face" + value + ".png";
						InputStream faceStream = context.getAssets().open(assetPath);
						Bitmap bitmap = BitmapFactory.decodeStream(faceStream);
						faceStream.close();
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(
								bitmap, px, px, false);
						ImageSpan imageSpan = new ImageSpan(context,scaledBitmap);
						spannableString.setSpan(imageSpan, mc.start(),
								mc.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			}


		}
		return spannableString;
	}

	/**
	 * Stops the current player without releasing it, clears playingRowid, redraws the rows and
	 * hides the playback controls; with no player yet it does nothing.
	 */
	public final void stopPlaying() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			playingRowid = -1;
			notifyDataSetChanged();
			audioPlayer.unregisterProximitySensor();
			audioPlayer.hideSpeakerToggle();
			audioPlayer.hideOverlay();
		}

	}

	/**
	 * Runs TechDecideTask on the shared thread-pool executor, so it can run in parallel with other
	 * AsyncTasks instead of queueing on the serial default executor.
	 */
	public final void submitTask(int position, String fquaereid, String fjsy, String fjsymc,
			String fc2, String fc3, String fi1, String fnumber, String fname, String fcontent, String type, String remarks) {
		new TechDecideTask(this, position, fquaereid, fjsy, fjsymc, fc2, fc3, fi1, fnumber, fname, fcontent, type, remarks)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public final void setSelectionCallback(MsgStore selectionCallback) {
		this.selectionCallback = selectionCallback;
	}

	public final void setActionCallback(TechContext actionCallback) {
		this.actionCallback = actionCallback;
	}

	public final void setAudioPlayer(TechActionView audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	public final void setSelectionMode(boolean mode) {
		this.selectionMode = mode;
	}

	/**
	 * Seeks the current player back to the start; whether it is playing is left as it was.
	 */
	public final void rewindPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
		}
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids equal positions, so they do not stay stable across inserts or removals.
		return position;
	}

	@Override
	public final int getItemViewType(int position) {

		Msg message = messages.get(position);
		// View type = base + suffix. base is 0, or MSG_TYPE.length for FROM_TYPE[1] (compared
		// ignoring case); suffix is the index of the matching MSG_TYPE plus one, or 3 when no type
		// matches. Example: a FROM_TYPE[1] message of MSG_TYPE[4] gives MSG_TYPE.length + 5; an
		// unknown type with any other direction gives 3, the same as MSG_TYPE[2].
		int base = 0;

		if (Msg.FROM_TYPE[1].equalsIgnoreCase(message
				.getFrom())) {
			base = Msg.MSG_TYPE.length;
		}
		String type = message.getMsgType();
		int suffix = 3;

		for (int i = 0; i < Msg.MSG_TYPE.length; ++i) {
			if (Msg.MSG_TYPE[i].equalsIgnoreCase(type)) {
				suffix = i + 1;
				break;
			}
		}
		return base + suffix;
	}


	@Override
	public final int getViewTypeCount() {
		// getItemViewType returns values from 1 to 2 * MSG_TYPE.length, so this count has one
		// extra slot; type 0 is never used.
		return Msg.MSG_TYPE.length * 2 + 1;
	}

	RawMessageSender xmlParserUtil;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Two phases: when no recycled view is given, inflate the row by direction, add the kind's
		// body to its content layout and attach a holder; then, on every call, fill the holder
		// from the message and finish with the parts shared by all kinds.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Msg message = messages.get(position);
		String from = message.getFrom();
		String imageUserName = message.getSender();
		// When the sender contains TYPE[7], the avatar is loaded for getRealFrom instead of the
		// sender.
		if (imageUserName.contains(Msg.TYPE[7])) {
			imageUserName = message.getRealFrom();
		}

		int type = getItemViewType(position);

		// Avatar size in pixels; it is also the decode bound for file icons.
		int picSize = context.getResources().getDimensionPixelSize(
				R.dimen.msg_avatar_size);

		String xml = message.getMessageXml();

		ImageView icon = null;
		// The avatar is loaded here only for freshly inflated rows; icon stays null for recycled
		// rows, and the avatar block after the bind switch uses that to load it then.
		if (convertView == null) {
			// The literal 'IN' picks the incoming layout; this test is separate from the FROM_TYPE
			// values used in getItemViewType.
			if (from.equals("IN")) {
				convertView = this.inflater.inflate(R.layout.chat_msg_in, null);
			} else {
				convertView = this.inflater.inflate(R.layout.chat_msg_out,
						null);
			}
			icon = (ImageView) convertView.findViewById(R.id.avatar);

			XmppService.setUserImage(context, icon, picSize,
					imageUserName);

			LinearLayout contentLayout = (LinearLayout) convertView
					.findViewById(R.id.content);
			// Each pair of labels is one message kind in the two directions; the holder stored
			// here is what the bind switch casts back.
			switch (type) {
			case 1:
			case 12:
				TextView text = (TextView) this.inflater.inflate(
						R.layout.chat_msg, null);
				TextHolder tholder = new TextHolder(this);
				tholder.textView = text;
				tholder.layout = contentLayout;
				convertView.setTag(tholder);
				contentLayout.addView(text);
				break;
			case 5:
			case 16:
				View voiceLayout = this.inflater.inflate(
						R.layout.chat_msg_audio, null);
				VoiceHolder vholder = new VoiceHolder(this);
				vholder.durationView = (TextView) voiceLayout
						.findViewById(R.id.textDuration);
				vholder.iconView = (ImageView) voiceLayout
						.findViewById(R.id.ivImgUrl);
				convertView.setTag(vholder);
				contentLayout.addView(voiceLayout);
				break;
			case 4:
			case 15:
				View fileLayout = this.inflater.inflate(
						R.layout.chat_msg_file, null);

				FileHolder fholder = new FileHolder(this);
				fholder.nameView = ((TextView) fileLayout
						.findViewById(R.id.tvFileName));
				fholder.sizeView = ((TextView) fileLayout
						.findViewById(R.id.tvFileSize));
				fholder.statusView = ((TextView) fileLayout
						.findViewById(R.id.tvFileStatus));
				fholder.iconView = ((ImageView) fileLayout
						.findViewById(R.id.ivFileIcon));
				fholder.progressBar = ((ProgressBar) fileLayout
						.findViewById(R.id.pbSendFile));

				convertView.setTag(fholder);
				contentLayout.addView(fileLayout);
				break;
			case 2:
			case 13:
				View imgLayout = this.inflater.inflate(
						R.layout.chat_msg_imge, null);
				ImageView imageView = (ImageView) imgLayout
						.findViewById(R.id.ivImgUrl);
				TextView textView = (TextView) imgLayout
						.findViewById(R.id.tvImgStatus);
				ImageHolder iholder = new ImageHolder(this);
				iholder.imageView = imageView;
				iholder.captionView = textView;
				convertView.setTag(iholder);
				contentLayout.addView(imgLayout);
				break;
			case 6:
			case 17:
				View cardLayout = this.inflater.inflate(
						R.layout.chat_msg_card, null);
				TextView cardNick = (TextView) cardLayout
						.findViewById(R.id.tvCardNick);
				ImageView cardImg = (ImageView) cardLayout
						.findViewById(R.id.ivImgUrl);
				CardHolder cholder = new CardHolder(this);
				cholder.titleView = cardNick;
				cholder.iconView = cardImg;
				convertView.setTag(cholder);
				contentLayout.addView(cardLayout);
				break;
			case 7:
			case 18:
				View mailLayout = this.inflater.inflate(
						R.layout.chat_msg_mail, null);
				MailHolder mholder = new MailHolder(this);
				mholder.titleView = ((TextView) mailLayout
						.findViewById(R.id.mail_title));
				convertView.setTag(mholder);

				contentLayout.addView(mailLayout);
				break;
			case 11:
			case 22:
				View videoLayout = this.inflater.inflate(R.layout.chat_msg_video, null);
				VideoHolder videoholder = new VideoHolder(this);
				final VideoPlayTextureView videoview = (VideoPlayTextureView) videoLayout
						.findViewById(R.id.video);
				RelativeLayout video_layout = (RelativeLayout) videoLayout.findViewById(R.id.video_persenter_layout);
				RelativeLayout percent_layout = (RelativeLayout) videoLayout.findViewById(R.id.video_percent);

				// The video box is 60% of the screen width, and its height follows the clip's
				// aspect ratio. Example: a 1080-pixel screen gives 648; with the 320x240 defaults
				// the ratio is 1.333 and the height 486.
				int width = (int) (context.getResources()
						.getDisplayMetrics().widthPixels * 0.6);

				int videoWidth = 320;
				int videoHeight = 240;

				// The data source is set only when the file exists; a width or height that is not
				// found keeps the 320 or 240 default.
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				File dir = new File(message.getFilePath());
				if (dir.exists()) {
					media.setDataSource(message.getFilePath());
				}
				String width_ = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				if (width_ != null) {
					videoWidth = Integer.valueOf(width_);
				}
				String height_ = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				if (height_ != null) {
					videoHeight = Integer.valueOf(height_);
				}
				try {
					media.release();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
				float f = (float) videoWidth / (float) videoHeight;

				int allW = (int) (width / f);

				percent_layout.setLayoutParams(new RelativeLayout.LayoutParams(width, allW));
				video_layout.setLayoutParams(new RelativeLayout.LayoutParams(width, allW));

				videoholder.videoView = videoview;
				videoholder.containerLayout = video_layout;
				videoholder.controlLayout = percent_layout;
				convertView.setTag(videoholder);
				contentLayout.addView(videoLayout);
				break;
			// This type reuses views already in the row layout and adds nothing to content. title to content
			// are set only for TYPE[1].
			case 10:
			case 21:
				View remindLayout = convertView.findViewById(R.id.chat_remind_layout);
				RelativeLayout chat_layout = (RelativeLayout) convertView.findViewById(R.id.chat_layout);
				FaqHolder faqholder = new FaqHolder(this);
				TextView fee = (TextView) convertView.findViewById(R.id.chat_fee);
				if (message.getType().equals(Msg.TYPE[1])) {
					TextView user_name = (TextView) remindLayout.findViewById(R.id.user_name);
					TextView wd_date = (TextView) remindLayout.findViewById(R.id.timestamp);
					ImageView order_status = (ImageView) remindLayout.findViewById(R.id.order_status);
					TextView order_num = (TextView) remindLayout.findViewById(R.id.order_id);
					faqholder.titleView = user_name;
					faqholder.timeView = wd_date;
					faqholder.iconView = order_status;
					faqholder.contentView = order_num;
				} else {
					message.getType().equals(Msg.TYPE[0]);
				}
				// priceView, rootView and bodyLayout are set for every message, so the bind step
				// can use them even when the TYPE[1] fields stay unset.
				faqholder.priceView = fee;
				faqholder.rootView = remindLayout;
				faqholder.bodyLayout = chat_layout;
				convertView.setTag(faqholder);

				break;
			// These two numbers attach no holder and add no body, and the bind switch skips them
			// as well.
			case 9:
			case 20:
				break;
			default:
				// Every other number, including 3 for unmatched types, gets the plain text body
				// together with the bubble and notice views already in the row.
				TextView dtext = (TextView) this.inflater.inflate(R.layout.chat_msg_text,
						null);
				RelativeLayout bodyLayout = (RelativeLayout) convertView
						.findViewById(R.id.chat_layout);
				TextView downNotice = (TextView) convertView
						.findViewById(R.id.downNotice);

				DefaultTextHolder holder = new DefaultTextHolder(this);
				holder.textView = dtext;
				holder.bubble = bodyLayout;
				holder.timeView = downNotice;
				convertView.setTag(holder);
				contentLayout.addView(dtext);

			}
		}

		String msgType = message.getMsgType();
		LinearLayout contentLayout = (LinearLayout) convertView
				.findViewById(R.id.content);

		// Second phase, run for fresh and recycled rows alike; each case casts the tag to the
		// holder its creation case attached.
		switch (type) {
		case 1:
		case 12:
			TextHolder tholder = (TextHolder) convertView.getTag();
			tholder.textView.setText(message.getMsg(),
					TextView.BufferType.SPANNABLE);

			tholder.textView
					.setCompoundDrawablePadding(context.getResources()
							.getDimensionPixelOffset(
									R.dimen.message_file_icon_margin));

			// The animated icon goes only on the row whose rowid equals playingRowid; all others
			// get the still icon, so a recycled row never keeps a stale animation.
			if (playingRowid == message.getRowid()) {
				showPlayingIcon(tholder.textView, from);
			} else {
				showStoppedIcon(tholder.textView, from);
			}

			tholder.layout.setOnClickListener(new MsgClickListener(this,
					message));

			break;

		// This branch shows download states; number 15 uses the same holder but has its own branch
		// with send states.
		case 4:
			FileHolder fholder = (FileHolder) convertView.getTag();

			String fileSize = FileUtils
					.formatSize(new File(message.getFilePath()).length(),
							0);
			fholder.sizeView.setText(fileSize);
			// Width left for the file name: screen width minus seven file-icon margins, two avatar
			// margins and one icon. Example: 1080 - (7*10 + 2*20 + 100) = 870 pixels; longer names
			// are cut in the middle.
			int iconSize = context.getResources().getDisplayMetrics().widthPixels
					- (context.getResources()
							.getDimensionPixelSize(
									R.dimen.message_file_icon_margin) * 7
							+ context.getResources()
									.getDimensionPixelSize(
											R.dimen.msg_avatar_margin)
									* 2 + context.getResources()
							.getDimensionPixelSize(
									R.dimen.message_icon_img_size));

			CharSequence nameText = TextUtils.ellipsize(
					message.getMsg(), fholder.nameView.getPaint(), iconSize,
					TextUtils.TruncateAt.MIDDLE);
			fholder.nameView.setText(nameText);

			// A file that decodes as a bitmap becomes its own icon at the fixed icon size;
			// otherwise FileUtils picks a type icon from the message text, shown at its natural
			// size.
			Bitmap iconBitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
					message.getFilePath(), picSize, picSize);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) fholder.iconView
					.getLayoutParams();
			if (iconBitmap == null) {

				param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				param.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				fholder.iconView.setLayoutParams(param);

				fholder.iconView.setImageResource(FileUtils.getIconResId(message.getMsg(), context.getResources()));
			} else {

				param.height = (int) context.getResources().getDimension(
						R.dimen.message_icon_img_size);
				param.width = (int) context.getResources().getDimension(
						R.dimen.message_icon_img_size);
				fholder.iconView.setLayoutParams(param);
				fholder.iconView.setImageBitmap(iconBitmap);
			}
			if (Msg.STATUS[3].equals(message
					.getStatus())) {
				fholder.statusView.setText("未下载");
			} else if (Msg.STATUS[0].equals(message
					.getStatus())) {

				fholder.statusView.setText("已下载");
				fholder.progressBar.setVisibility(View.GONE);
			} else if (Msg.STATUS[4].equals(message
					.getStatus())) {
				fholder.statusView.setText("正在下载");
				fholder.progressBar.setVisibility(View.VISIBLE);
				fholder.progressBar.setProgress((int) message.getProgress());
			} else if (Msg.STATUS[2].equals(message
					.getStatus())) {

				fholder.statusView.setText("下载失败");
				fholder.progressBar.setVisibility(View.GONE);
			}
			// A STATUS[0] message whose size formats to '.0Bytes' is set back to STATUS[3], shown
			// with that state's text and written to the database.
			if (".0Bytes".equals(fileSize)
					&& Msg.STATUS[0].equals(message
							.getStatus())) {
				fholder.statusView.setText("未下载");
				message.setStatus(Msg.STATUS[3]);
				new ChatDatabase(context, ChatUtils
						.getUserJid(context) + ".db")
						.updateTechniqueMessageEntry(message, ChatUtils
								.getUsernameFromJid(message
										.getSender()));
			}
			contentLayout.setOnClickListener(new FileClickListener(
					this, message));
			break;

		case 5:
		case 16:
			VoiceHolder vholder = (VoiceHolder) convertView.getTag();
			String voiceTime = message.getMsg();

			Bitmap voiceIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.voice_icon);
			voiceIcon = BitmapUtil.toRoundedCorner(voiceIcon,
					context.getResources().getDimension(
							R.dimen.msg_bubble_corner_radius));

			vholder.iconView.setImageBitmap(voiceIcon);

			// The duration is the part of the message text before '#@#'; a text without the
			// separator is shown whole, and the full text goes to the click listener.
			String timeText = voiceTime.split("#@#")[0];
			vholder.durationView.setText(timeText);
			contentLayout.setOnClickListener(new ContactClickListener(this,
					voiceTime));
			break;

		// The bitmap is cached by file path in XmppService.memoryCache, so later binds of the same
		// image skip decoding.
		case 13:
			ImageHolder iholder = (ImageHolder) convertView.getTag();

			int px = context.getResources().getDimensionPixelSize(
					R.dimen.msg_avatar_size);
			try {

				Bitmap image = XmppService.memoryCache.get(message
						.getFilePath());
				if (image == null) {
					image = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
							message.getFilePath(), px, px);
					XmppService.memoryCache.put(
							message.getFilePath(), image);
				}
				if (image != null) {
					Bitmap bmImg = BitmapUtil.toRoundedCorner(
							image,
							context.getResources().getDimension(
									R.dimen.msg_bubble_corner_radius));
					iholder.imageView.setImageBitmap(bmImg);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			contentLayout.setOnClickListener(new ImageMessageClickListener(
					this, message));
			break;
		// Status decides what shows: STATUS[3] shows the caption and hides the image, STATUS[0]
		// loads the picture through the cache, STATUS[4] hides both, and any other status hides
		// the caption and clears the bitmap.
		case 2:
			ImageHolder holder = (ImageHolder) convertView.getTag();

			int picSize1 = context.getResources().getDimensionPixelSize(
					R.dimen.msg_avatar_size);

			if (Msg.STATUS[3].equals(message
					.getStatus())) {
				holder.captionView.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.GONE);
			} else if (Msg.STATUS[0].equals(message
					.getStatus())) {
				holder.imageView.setVisibility(View.VISIBLE);

				try {
					Bitmap bitmap = XmppService.memoryCache.get(message
							.getFilePath());
					if (bitmap == null) {
						bitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
								message.getFilePath(), picSize1,
								picSize1);
						XmppService.memoryCache.put(
								message.getFilePath(), bitmap);
					}
					if (bitmap != null) {
						Bitmap bmImg = BitmapUtil
								.toRoundedCorner(
										bitmap,
										context.getResources()
												.getDimension(
														R.dimen.msg_bubble_corner_radius));
						holder.imageView.setImageBitmap(bmImg);
						holder.captionView.setVisibility(View.GONE);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

			} else if (Msg.STATUS[4].equals(message
					.getStatus())) {
				holder.captionView.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.captionView.setVisibility(View.GONE);
				holder.imageView.setImageBitmap(null);
			}
			contentLayout.setOnClickListener(new FileClickListener(this,
					message));
			break;
		// Send side of the file row; after this the progress bar shows only for STATUS[3],
		// together with the sending-in-progress text.
		case 15:
			FileHolder fholder1 = (FileHolder) convertView.getTag();

			fholder1.progressBar.setVisibility(View.VISIBLE);

			File absFile = new File(message.getFilePath());
			fholder1.progressBar.setVisibility(View.GONE);
			String fileSize1 = FileUtils.formatSize(absFile.length(),
					0);
			fholder1.sizeView.setText(fileSize1);
			int iconSize1 = context.getResources().getDisplayMetrics().widthPixels
					- (context.getResources()
							.getDimensionPixelSize(
									R.dimen.message_file_icon_margin) * 7
							+ context.getResources()
									.getDimensionPixelSize(
											R.dimen.msg_avatar_margin)
									* 2 + context.getResources()
							.getDimensionPixelSize(
									R.dimen.message_icon_img_size));

			CharSequence nameText1 = TextUtils.ellipsize(
					message.getMsg(), fholder1.nameView.getPaint(), iconSize1,
					TextUtils.TruncateAt.MIDDLE);
			fholder1.nameView.setText(nameText1);

			Bitmap iconBitmap1 = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
					message.getFilePath(), picSize, picSize);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fholder1.iconView
					.getLayoutParams();
			if (iconBitmap1 == null) {
				lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				fholder1.iconView.setLayoutParams(lp);

				fholder1.iconView.setImageResource(FileUtils.getIconResId(message.getMsg(), context.getResources()));
			} else {

				lp.height = (int) context.getResources().getDimension(
						R.dimen.message_icon_img_size);
				lp.width = (int) context.getResources().getDimension(
						R.dimen.message_icon_img_size);
				fholder1.iconView.setLayoutParams(lp);
				fholder1.iconView.setImageBitmap(iconBitmap1);
			}

			if (Msg.STATUS[0].equals(message
					.getStatus())) {

				fholder1.statusView.setText("已发送");
				fholder1.progressBar.setVisibility(View.GONE);
			} else if (Msg.STATUS[2].equals(message
					.getStatus())) {

				fholder1.statusView.setText("发送失败");
				fholder1.progressBar.setVisibility(View.GONE);
			} else if (Msg.STATUS[3].equals(message
					.getStatus())) {
				fholder1.statusView.setText("正在发送");
				fholder1.progressBar.setVisibility(View.VISIBLE);
				fholder1.progressBar.setProgress((int) message.getProgress());
			}
			contentLayout.setOnClickListener(new FileSendClickListener(this,
					message));
			break;

		case 6:
		case 17:
			CardHolder cholder = (CardHolder) convertView.getTag();

			String friendName;
			String lvName;
			String cardJid;

			// With a '/', the text before it is the display name and the text after it is the id
			// that becomes the card JID; limit -1 keeps empty parts. Example: 'nick/u01' gives
			// friendName 'nick' and lvName 'u01'. Without '/', the whole text is the id and the
			// name comes from the JID.
			if (message.getMsg().contains("/")) {
				lvName = message.getMsg().split("/", -1)[1];
				friendName = message.getMsg().split("/", -1)[0];
				cardJid = ChatUtils.toUserJid(lvName);
				cholder.titleView.setText(message.getMsg(),
						TextView.BufferType.SPANNABLE);
			} else {
				cardJid = ChatUtils.toUserJid(message.getMsg());
				friendName = ChatUtils.getUsernameFromJid(cardJid);
				String cardNick = message.getCardNick();
				if (cardNick == null) {
					cholder.titleView.setText(friendName,
							TextView.BufferType.SPANNABLE);
					lvName = friendName;
				} else {
					// The title shows nickname and username joined; the listener then gets the
					// username as lvName and the nickname as friendName.
					cholder.titleView.setText(cardNick + friendName,
							TextView.BufferType.SPANNABLE);
					lvName = friendName;
					friendName = cardNick;
				}
			}
			contentLayout.setOnClickListener(new CardOpenClickListener(this,
					cardJid, lvName, friendName));
			XmppService.setUserImage(context, cholder.iconView, picSize,
					cardJid);
			break;

		case 7:
		case 18:
			MailHolder mholder = (MailHolder) convertView.getTag();

			// Mail fields are parsed from the message on every bind; only the title is shown, and
			// the parsed entity goes to the click listener.
			MailEntity mail = MailTaskListActivity.parseMailEntity(message);
			mholder.titleView.setText(mail.getMailTitle());
			contentLayout.setOnClickListener(new MailClickListener(this,
					message, mail));
			break;

		case 10:
		case 21:
			// Only TYPE[0] and TYPE[7] messages are drawn here: the bubble and remind layout are
			// hidden and priceView carries the text. The control word parsed from the message XML
			// picks the rendering, and the JSON message body supplies the fields.
			final FaqHolder faqholder = (FaqHolder) convertView.getTag();
			if (message.getType().equals(Msg.TYPE[0]) || message.getType().equals(Msg.TYPE[7])) {
				faqholder.priceView.setVisibility(View.VISIBLE);
				faqholder.rootView.setVisibility(View.GONE);
				faqholder.bodyLayout.setVisibility(View.GONE);

				faqholder.priceView.setOnLongClickListener(new FaqLongClickListener(this));

				if (xml != null) {
					try {
						String control = RawMessageSender.parseMessage(xml).getControl();
						// Confirmation prompt: the two names are HTML-escaped before they go into
						// the markup, and the single 'yes' link becomes a ConfirmSpan carrying the
						// question fields.
						if ("已确认".equals(control)) {
							JSONObject jsonObj = new JSONObject(message.getMsg());
							String fquaereid = (String) jsonObj.get("FQUAEREID");
							String fjsy = (String) jsonObj.get("FJSY");
							String fjsymc = (String) jsonObj.get("FJSYMC");
							String fc2 = (String) jsonObj.get("FC2");
							String fc3 = (String) jsonObj.get("FC3");
							String fcontent = (String) jsonObj.get("FCONTENT");
							String fnumber = (String) jsonObj.get("FNUMBER");
							String fname = (String) jsonObj.get("FNAME");
							String url = (String) jsonObj.get("url");

							String view = "<a href='" + url + "'+" +
									">点击查看问题梳理详情</a>";
							String mView = "<font color='#999999'>" + TextUtils.htmlEncode(fjsy) + "/" + TextUtils.htmlEncode(fjsymc) + "已受理您的问题，请确认是否为该问题：<a href='yes'>确认</a>";

							Spannable spannable = new SpannableString(Html.fromHtml(mView));

							// Html.fromHtml turns each link into a URLSpan; each is replaced at
							// the same start and end, so a tap reaches the custom span instead of
							// opening the href as a URL.
							URLSpan[] spans = spannable.getSpans(0, spannable
									.length(), URLSpan.class);

							for (URLSpan span : spans) {
								int start = spannable.getSpanStart(span);
								int end = spannable.getSpanEnd(span);
								spannable.removeSpan(span);
								ConfirmSpan confirmSpan = new ConfirmSpan(this, span, fquaereid, fcontent, fnumber, fname, fc2, fc3);
								spannable.setSpan(confirmSpan, start, end, 0);
							}

							faqholder.priceView.setText(spannable);
							// LinkMovementMethod routes taps on the text to its clickable spans;
							// without it none of the spans would fire.
							faqholder.priceView
									.setMovementMethod(LinkMovementMethod
											.getInstance());

						} else if ("已确认描述".equals(control)) {
							// Description variant: each key is still read, so a missing key throws
							// JSONException and the raw text is shown; only FCONTENT and url are
							// used, and the link becomes a LinkSpan for that url.
							JSONObject jsonObj = new JSONObject(message.getMsg());
							jsonObj.get("FQUAEREID");
							jsonObj.get("FJSY");
							jsonObj.get("FJSYMC");
							jsonObj.get("FC2");
							jsonObj.get("FC3");
							String fcontent = (String) jsonObj.get("FCONTENT");
							jsonObj.get("FNUMBER");
							jsonObj.get("FNAME");
							String url = (String) jsonObj.get("url");

							String mView = "<a href='" + TextUtils.htmlEncode(url) + "'+" + ">点击查看问题梳理详情</a>";
							mView += "<p></p>" + "问题描述：" + TextUtils.htmlEncode(fcontent) + "</font>";

							Spannable spannable = new SpannableString(Html.fromHtml(mView));

							URLSpan[] spans = spannable.getSpans(0, spannable
									.length(), URLSpan.class);

							for (URLSpan span : spans) {
								int start = spannable.getSpanStart(span);
								int end = spannable.getSpanEnd(span);
								spannable.removeSpan(span);

								LinkSpan linkSpan = new LinkSpan(this, url, span);
								spannable.setSpan(linkSpan, start, end, 0);
							}

							faqholder.priceView.setText(spannable);
							faqholder.priceView
									.setMovementMethod(LinkMovementMethod
											.getInstance());

						} else if ("已解答".equals(control)) {
							// Answer prompt: both links, 'yes' and 'no', become RatingSpans with
							// the same fields, and each span is also given its original URLSpan.
							JSONObject jsonObj = new JSONObject(message.getMsg());
							String fquaereid = (String) jsonObj.get("FQUAEREID");
							String fjsy = (String) jsonObj.get("FJSY");
							String fjsymc = (String) jsonObj.get("FJSYMC");
							String fi1 = (String) jsonObj.get("FI1");
							String fcontent = (String) jsonObj.get("FCONTENT");
							String fnumber = (String) jsonObj.get("FNUMBER");
							String fname = (String) jsonObj.get("FNAME");
							String url = (String) jsonObj.get("url");

							String view = "<a href='" + url + "'+" +
									">点击查看答案详情</a>";
							String mView = "<font color='#999999'>" + TextUtils.htmlEncode(fjsy) + "/" + TextUtils.htmlEncode(fjsymc)
									+ "已解答完您的问题，请评价答案：" + "<a href='yes'>满意</a>" +
									"&nbsp;&nbsp;&nbsp;&nbsp;" + "<a href='no'+" +
									">不满意</a>";

							Spannable spannable = new SpannableString(Html.fromHtml(mView));

							URLSpan[] spans = spannable.getSpans(0, spannable
									.length(), URLSpan.class);

							for (URLSpan span : spans) {
								int start = spannable.getSpanStart(span);
								int end = spannable.getSpanEnd(span);
								spannable.removeSpan(span);

								RatingSpan ratingSpan = new RatingSpan(this, span, fquaereid, fcontent, fnumber, fname, fi1);
								spannable.setSpan(ratingSpan, start, end, 0);
							}

							faqholder.priceView.setText(spannable);
							faqholder.priceView
									.setMovementMethod(LinkMovementMethod
											.getInstance());

						} else if ("已解答描述".equals(control)) {
							// Same pattern as the confirm description, with FI1 also required and
							// a PlainLinkSpan for the url.
							JSONObject jsonObj = new JSONObject(message.getMsg());
							jsonObj.get("FQUAEREID");
							jsonObj.get("FJSY");
							jsonObj.get("FJSYMC");
							jsonObj.get("FI1");
							String fcontent = (String) jsonObj.get("FCONTENT");
							jsonObj.get("FNUMBER");
							jsonObj.get("FNAME");
							String url = (String) jsonObj.get("url");


							String mView = "<a href='" + TextUtils.htmlEncode(url) + "'+" + ">点击查看答案详情</a>";
							mView += "<p></p>" + "答案描述：" + TextUtils.htmlEncode(fcontent) + "</font>";

							Spannable spannable = new SpannableString(Html.fromHtml(mView));

							URLSpan[] spans = spannable.getSpans(0, spannable
									.length(), URLSpan.class);

							for (URLSpan span : spans) {
								int start = spannable.getSpanStart(span);
								int end = spannable.getSpanEnd(span);
								spannable.removeSpan(span);

								PlainLinkSpan linkSpan = new PlainLinkSpan(this, url, span);
								spannable.setSpan(linkSpan, start, end, 0);
							}

							faqholder.priceView.setText(spannable);
							faqholder.priceView
									.setMovementMethod(LinkMovementMethod
											.getInstance());

						} else if ("确认回复".equals(control) || "解答回复".equals(control)) {
							// Reply controls show the raw text in top_bg colour and call
							// actionCallback.refresh(); this runs on every bind of such a row,
							// including rebinds while scrolling.
							faqholder.priceView.setTextColor(context.getResources().getColor(R.color.top_bg));
							faqholder.priceView.setText(message.getMsg());
							actionCallback.refresh();
						} else if ("确认".equals(control) || "解答".equals(control) || "等待确认".equals(control) ||
								"等待采纳".equals(control) || "采纳".equals(control)) {
							faqholder.priceView.setTextColor(context.getResources().getColor(R.color.top_bg));
							faqholder.priceView.setText(message.getMsg());
						}
					} catch (JSONException e) {
						// A body that is not JSON or lacks a key falls back to the raw text; other
						// failures, such as a value that is not a String failing its cast, do the
						// same after logging.
						faqholder.priceView.setText(message.getMsg());
					} catch (Exception e) {
						e.printStackTrace();
						faqholder.priceView.setText(message.getMsg());
					}
				}
			}
			break;
		case 11:
		case 22:
			VideoHolder videoholder = (VideoHolder) convertView.getTag();

			if (from.equals("IN")) {
				// The background is chosen by the same literal 'IN' test as the row layout.
				videoholder.containerLayout.setBackgroundResource(R.drawable.video_play_btn_layer);
			} else {
				videoholder.containerLayout.setBackgroundResource(R.drawable.play_button);
			}
			videoholder.videoView.setOnTouchListener(new NoopTouchListener(this));
			contentLayout.setOnClickListener(new ImageVideoClickListener(this, videoholder, message));
			// Posted to the video view, to run 400 ms after this bind with the same holder and
			// message.
			videoholder.videoView.postDelayed(new MediaPlayRunnable(this, videoholder, message), 400);
			break;
		case 9:
		case 20:
			break;
		default:
			DefaultTextHolder holder1 = (DefaultTextHolder) convertView.getTag();

			// STATUS[6] rows are notices: the bubble is hidden and the message text goes into the
			// downNotice view.
			if (Msg.STATUS[6].equals(message.getStatus())) {
				holder1.bubble.setVisibility(View.GONE);
				holder1.timeView.setVisibility(View.VISIBLE);
				holder1.timeView.setText(message.getMsg());
			} else {
				holder1.bubble.setVisibility(View.VISIBLE);
				holder1.timeView.setVisibility(View.GONE);
			}

			SpannableStringBuilder gifStringBuilder = null;
			// Face codes become spans first; when the body is null this is skipped and the text
			// already in the view is used below.
			if (message.getMsg() != null) {
				gifStringBuilder = buildGifFaceSpans(holder1.textView,
						message.getMsg());
				holder1.textView.setText(gifStringBuilder);
			}

			// The movement method is set before getText is read back, because a TextView with a
			// movement method keeps its text as a Spannable, which the cast below needs.
			holder1.textView.setMovementMethod(LinkTouchMethod.getInstance());

			Spannable spannable = (Spannable) holder1.textView
					.getText();
			URLSpan[] spans = spannable.getSpans(0, holder1.textView
					.getText().length(), URLSpan.class);

			if (gifStringBuilder == null) {
				gifStringBuilder = new SpannableStringBuilder(
						holder1.textView.getText());
			}
			for (URLSpan span : spans) {
				String url = span.getURL();
				if (url.startsWith("http://")) {
					int start = spannable.getSpanStart(span);
					int end = spannable.getSpanEnd(span);

					gifStringBuilder.setSpan(new UrlClickableSpan(this,span),
							start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			holder1.textView.setText(gifStringBuilder);

			// The text view is made clickable with an empty click listener; the touch listeners on
			// the text and on the bubble are both given the holder and message.
			holder1.textView.setClickable(true);
			holder1.textView.setOnClickListener(new NoOpClickListener(this));
			holder1.textView.setOnTouchListener(new TextTouchListener(this, holder1,
					message));

			contentLayout.setOnTouchListener(new BubbleTouchListener(this,
					holder1, message));
		}

		View quickView = convertView.findViewById(R.id.quick_content);
		ImageView msgstate = (ImageView) convertView.findViewById(R.id.msgstate);
		// Recycled rows, where icon is still null, reload the avatar here, except for MSG_TYPE[9]
		// messages and STATUS[6] notices.
		if (!Msg.MSG_TYPE[9].equals(msgType)
				&& !Msg.STATUS[6].equals(message.getStatus())
				&& icon == null) {
			final ImageView head = (ImageView) convertView
					.findViewById(R.id.avatar);
			XmppService.setUserImage(context, head, picSize,
					imageUserName);
		}

		// The retry icon and the progress bar start hidden on every bind, so a recycled row keeps
		// neither from another message; the checks below turn them on.
		msgstate.setVisibility(View.GONE);
		msgstate.setOnClickListener(new RetryClickListener(this,
				message));

		convertView.findViewById(R.id.down_pb).setVisibility(View.GONE);
		// For kinds other than MSG_TYPE[1] and MSG_TYPE[3]: STATUS[3] and STATUS[4] show progress,
		// STATUS[0] shows the read mark on MSG_TYPE[0] rows from 'in', STATUS[5] hides it, and any
		// other status shows the retry icon.
		if (!Msg.MSG_TYPE[3].equals(msgType)
				&& !Msg.MSG_TYPE[1].equals(msgType)) {
			if (Msg.STATUS[3].equals(message
					.getStatus())) {
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.VISIBLE);
			} else if (Msg.STATUS[0].equals(message
					.getStatus())) {
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.GONE);
				if (msgType != null && msgType.equals(Msg.MSG_TYPE[0]) && from.equalsIgnoreCase("in")) {
					convertView.findViewById(R.id.read_mark).setVisibility(
							View.VISIBLE);
				}
			} else if (Msg.STATUS[4].equals(message
					.getStatus())) {
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.VISIBLE);
			} else if (Msg.STATUS[5].equals(message
					.getStatus())) {
				if (msgType != null && msgType.equals(Msg.MSG_TYPE[0]) && from.equalsIgnoreCase("in")) {
					convertView.findViewById(R.id.read_mark).setVisibility(
							View.GONE);
				}
			} else {
				msgstate.setVisibility(View.VISIBLE);
			}
		}

		// MSG_TYPE[1] depends on direction: from FROM_TYPE[0], only STATUS[4] shows progress and
		// any status other than 3, 0 or 4 shows retry; from FROM_TYPE[1], STATUS[3] shows progress
		// and STATUS[2] shows retry.
		if (Msg.MSG_TYPE[1].equals(msgType)
				&& Msg.FROM_TYPE[0].equals(from)) {
			if (Msg.STATUS[3].equals(message
					.getStatus())) {
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[0].equals(message
					.getStatus())) {
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[4].equals(message
					.getStatus())) {
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.VISIBLE);
			} else {
				msgstate.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.GONE);
			}
		} else if (Msg.MSG_TYPE[1].equals(msgType)
				&& Msg.FROM_TYPE[1].equals(from)) {
			if (Msg.STATUS[3].equals(message
					.getStatus())) {
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.VISIBLE);
			} else if (Msg.STATUS[0].equals(message
					.getStatus())) {
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[2].equals(message
					.getStatus())) {
				msgstate.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.GONE);
			}
		}

		// MSG_TYPE[3] rows never show progress; only STATUS[2] shows the retry icon.
		if (Msg.MSG_TYPE[3].equals(msgType)) {
			if (Msg.STATUS[0].equals(message
					.getStatus())) {
				msgstate.setVisibility(View.GONE);
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[2].equals(message
					.getStatus())) {
				msgstate.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.GONE);
			} else {
				msgstate.setVisibility(View.GONE);
				convertView.findViewById(R.id.down_pb).setVisibility(
						View.GONE);
			}
		}

		TextView timestamp = (TextView) convertView
				.findViewById(R.id.timestamp);

		long time = message.getDate();
		timestamp.setText(DateUtils.formatSmartDateTime(time));
		// The first row always shows its time. Other rows show it only when at least
		// unreadGapMillis after the row above: with the previous at 1,000,000 ms and this one at
		// 1,045,000 ms, the 45,000 gap is under 60,000 and it hides; at 1,070,000 it shows.
		if ((position == 0 && messages.size() == 1)
				|| position <= 0) {
			timestamp.setVisibility(View.VISIBLE);
		} else {
			long lastTime = messages
					.get(position - 1).getDate();

			if (time - lastTime < unreadGapMillis) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setVisibility(View.VISIBLE);
			}
		}

		// A new long-press listener is attached to the body on each bind.
		contentLayout.setOnLongClickListener(new LayoutLongClickListener(this));

		if (selectionMode) {
			CheckBox checkbox = (CheckBox) convertView
					.findViewById(R.id.ck_select);
			checkbox.setVisibility(View.VISIBLE);

			// The old listener is removed before setChecked, so restoring a recycled checkbox's
			// state does not fire a change for another message.
			checkbox.setOnCheckedChangeListener(null);

			// The checked state comes from the selection map, keyed by the rowid as a string.
			checkbox.setChecked(selectionCallback.getMsgs()
					.containsKey(String.valueOf(message.getRowid())));

			convertView.findViewById(R.id.select_layout).setVisibility(

					View.VISIBLE);

			// Taps anywhere on the select layout go to a listener that gets the message and this
			// checkbox.
			convertView.findViewById(R.id.select_layout).setOnClickListener(

					new SelectCheckClickListener(this, message, checkbox));
		} else {

			// Outside selection mode both views are hidden, which also clears rows recycled from
			// selection mode.
			convertView.findViewById(R.id.ck_select).setVisibility(View.GONE);

			convertView.findViewById(R.id.select_layout).setVisibility(

					View.GONE);
		}

		return convertView;
	}
}
