/*
 * Turns a list of Msg records into ListView chat rows. The message type and direction pick a view
 * type, a holder is built once when a row is inflated, and every getView call rebinds it. One
 * MediaPlayer serves all voice rows: playVoice records the playing row id and path, getView
 * animates only the row whose id matches, and playNextUnread can chain to the next unread clip.
 * Smiley codes in text rows become GIF or PNG image spans. The playback controller must be set
 * before a clip starts, and the selection state before selection mode is on, because those paths
 * call them without a null check.
 */
package lorvilix.usion.activity.adapter;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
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
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.entity.NotifyEntity;
import lorvilix.usion.gif.GifDecoder;
import lorvilix.usion.gif.GifImageSpanDrawable;
import lorvilix.usion.selfview.VideoPlayTextureView;
import lorvilix.usion.util.BitmapUtil;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.util.FileUtils;
import lorvilix.usion.util.LinkTouchMethod;
import lorvilix.usion.util.RawMessageSender;
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.xmppmanager.XmppService;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class SingleChatMessageAdapter extends BaseAdapter {
	String userName;
	private List<Msg> messages;
	private LayoutInflater layoutInflater;
	/**
	 * Path of the clip last handed to the player. playVoice compares a new request with it, so
	 * tapping the clip that is already playing stops it instead of restarting it.
	 */
	private String playingFilePath;
	boolean selectionMode = false;
	/**
	 * Row id of the voice message being played, or -1 when none is. getView starts the animation
	 * only on the matching row, so this must be reset whenever playback ends or that row animates
	 * again on its next bind.
	 */
	long playingRowId = -1;
	/**
	 * Single player shared by all voice rows. playVoice releases the previous instance before
	 * creating a new one, so at most one instance is live.
	 */
	MediaPlayer mediaPlayer = null;
	MessageCallback selectionState;
	/**
	 * Receives the refresh, scroll, menu and selection calls made around playback. It is used
	 * unchecked when a clip starts, fails or is stopped.
	 */
	MessageViewCallback playbackController;
	private long timeGapThreshold = 60 * 1000; // 超过一分钟就显示时间
	Context context;
	/**
	 * Used by playNextUnread to reach the on-screen row of the next clip.
	 */
	ListView listView;

	GestureDetector gestureDetector;
	InputGestureListener gestureListener;
	RawMessageSender messageHelper;

	public SingleChatMessageAdapter(Context context, List<Msg> messages,
							  String userName, ListView listView) {
		this.context = context;
		// The list reference itself is kept, so callers change messages in place and then call
		// notifyDataSetChanged.
		this.messages = messages;
		this.userName = userName;
		this.listView = listView;
		gestureListener = new InputGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		messageHelper = RawMessageSender.init(this.context);
	}

	/**
	 * Replaces each smiley code with a scaled PNG from face/png in the assets and returns null for
	 * null text. The pattern takes a colon, a number from 0 to 99 without a leading zero, and a
	 * closing parenthesis, so ":12)" matches while ":05)" and ":123)" do not. Codes missing from
	 * the face map stay as plain text, and a failed load leaves only that code unchanged.
	 */
	SpannableStringBuilder buildSmileySpannable(String text) {
		SpannableStringBuilder spannableString = null;
		if (text == null) {
			return null;
		} else {
			spannableString = new SpannableStringBuilder(text);
		}
		Pattern p = Pattern.compile(":([1-9]\\d|\\d)\\)");
		Matcher m = p.matcher(text);
		while (m.find()) {
			String faceCode = m.group();
			if (UsionApplication.getInstance().getFaceMap().containsKey(faceCode)) {
				String faceName = UsionApplication.getInstance().getFaceMap()
						.get(faceCode);
				InputStream inputStream;
				Bitmap map;
				try {

					// Every face is scaled to a square chat_face_hight pixels on each side,
					// whatever the PNG's own aspect ratio.
					int imageSize = context.getResources()
							.getDimensionPixelOffset(R.dimen.chat_face_hight);
					inputStream = context.getAssets().open(
							"face/png/face" + faceName + ".png");
					map = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					map = Bitmap.createScaledBitmap(map, imageSize, imageSize,
							false);
					ImageSpan span = new ImageSpan(context, map);
					spannableString.setSpan(span, m.start(), m.end(),
							SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Error error) {
					error.printStackTrace();
				}

			}

		}
		return spannableString;
	}
	/**
	 * Chaining happens only when the finished clip was itself unread, so replaying an old clip
	 * never starts others. The search runs over the whole list and accepts only a later row id
	 * with MSG_TYPE[0], FROM_TYPE[0] and a status other than STATUS[5].
	 */
	void playNextUnread(TextView playButton, Msg msg,
                                boolean unread_msg) {
        // 当播放完成后或者播放出现错误时播放下一条未读语音
		if (unread_msg) {
			// 在当前语音消息之后，列表中的第一条未读语音消息
			int position = 0;
			for (Msg laterMsg : messages) {
				if (laterMsg.getRowid() > msg.getRowid()
						&& Msg.MSG_TYPE[0].equals(laterMsg.getMsgType())
						&& Msg.FROM_TYPE[0].equals(laterMsg.getFrom())
						&& !Msg.STATUS[5].equals(laterMsg.getStatus())) {
					// position is laterMsg's list index. Subtracting the first visible position
					// gives a child index; for example, index 12 with row 9 at the top gives child
					// 3. getChildAt returns null for a row scrolled off screen, and then the old
					// playButton is kept.
					int firstItemPosition = listView.getFirstVisiblePosition();
					View convertView = listView.getChildAt(position
							- firstItemPosition);
					if (convertView != null) {
						if (convertView.findViewById(R.id.tv_audio) != null) {
							playButton = (TextView) convertView
									.findViewById(R.id.tv_audio);
						}
					}
					// The unread mark is searched from the button's grandparent, so the row layout
					// must hold iv_record_unread within that ancestor.
					View mark_view = (View) playButton.getParent().getParent();
					mark_view = mark_view.findViewById(R.id.iv_record_unread);
					playVoice(laterMsg, playButton, mark_view);
					break;
				}
				position++;
			}
			// position reaches messages.size() only when the loop ends without a break, meaning no
			// later unread clip exists. An empty list also lands here because both values are 0.
			if (position == messages.size()) {
				playingRowId = -1;
			}
		} else {
			playingRowId = -1;
		}
	}

	/**
	 * Asks another app to show the file through an ACTION_VIEW intent that carries its file URI
	 * and mimeType. The context must be an Activity. Any exception on the way, such as no app
	 * handling the type, shows the install hint alert. A path that is not a regular file,
	 * including a missing one, shows the not-a-file alert.
	 */
	void openFile(File file, String mimeType) {
		if (file.isFile()) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), mimeType);
				((Activity) context).startActivityForResult(intent, 11);
			} catch (Exception e) {
				AlertHelper.showAlert(context, "提示", "无法打开，请安装相应的软件！");
			}
		} else {
			AlertHelper.showAlert(context, "提示", "对不起，这不是文件！！");
		}
	}

	/**
	 * Starts msg's clip in the shared player, or stops it when that same file is already playing.
	 * The message counts as unread unless its status is STATUS[5]. It is then set to STATUS[5] and
	 * written to the per-user database, so the unread flag passed on reflects the state before
	 * this tap.
	 */
	void playVoice(Msg msg, TextView playButton, View mark_view) {
		boolean unread_msg = false;
		if (!Msg.STATUS[5].equals(msg.getStatus())) {
			unread_msg = true;
		}
		msg.setStatus(Msg.STATUS[5]);
		ChatDatabase chatDatabase = new ChatDatabase(context,
				ChatUtils.getUserJid(context) + ".db");
		chatDatabase.updateMessage(msg,
				ChatUtils.getUsernameFromJid(userName));
		// After the status change above, a FROM_TYPE[0] voice row hides its unread mark at once
		// instead of waiting for the next bind.
		playingRowId = msg.getRowid();
		if (Msg.STATUS[5].equals(msg.getStatus())
				&& Msg.MSG_TYPE[0].equals(msg.getMsgType())
				&& Msg.FROM_TYPE[0].equals(msg.getFrom())) {
			mark_view.setVisibility(View.GONE);
		}
		String path = msg.getFilePath();
		String from = msg.getFrom();
		final SharedPreferences sharedPreferences = context
				.getSharedPreferences("Wesion_M",
						Context.MODE_APPEND);
		// The speaker preference defaults to true when it was never saved. It is passed to the
		// controller's setEditable once the clip starts.
		boolean isSpeaker = sharedPreferences.getBoolean("ISSPEAKERPHONE",
				true);
		// Seeking to the end finishes whatever is playing before the new request is handled. When
		// the request is for the clip already playing, the tap acts as a stop: the controller view
		// is reset, playingRowId is cleared, and the method returns without creating a new player.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(mediaPlayer.getDuration());
			if (path.equals(playingFilePath)) {
				if (playbackController != null) {
					playbackController.refreshView();
					playbackController.scrollToBottom();
					playbackController.hideMenu();
				}
				playingRowId = -1;
				this.notifyDataSetChanged();
				this.notifyDataSetChanged();
				return;
			}
		}
		// The old player is released even if it already finished, so a new instance never coexists
		// with a previous one.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			// prepare() is synchronous, so start() runs only after the file has loaded. An
			// IOException from setDataSource or prepare jumps to the catch below.
			mediaPlayer.setDataSource(path);
			playingFilePath = path;
			mediaPlayer.prepare();
			mediaPlayer.start();
			playbackController.clearSelection();
			playbackController.showMenu();
			playbackController.setEditable(isSpeaker);
			startPlayAnimation(playButton, from);
			// Both listeners receive the button, the direction, the message and the unread flag
			// computed above, the same values playNextUnread takes.
			mediaPlayer
					.setOnCompletionListener(new AudioCompletionListener(this,
							playButton, from, msg, unread_msg));
			mediaPlayer.setOnErrorListener(new AudioErrorListener(this,
					playButton, from, msg, unread_msg));
		} catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			ToastUtil.show(context, R.string.audio_error_toast);
			playbackController.refreshView();
			playbackController.scrollToBottom();
			playbackController.hideMenu();
			resetPlayIcon(playButton, from);
			playNextUnread(playButton, msg, unread_msg);
		}
		// Rebinding lets getView compare every visible row with the new playingRowId.
		this.notifyDataSetChanged();

	}
	/**
	 * Puts the playing drawable on the side that matches the direction and starts it: the left
	 * side, slot 0 of getCompoundDrawables, for FROM_TYPE[0], and the right side, slot 2,
	 * otherwise. Both drawables must be AnimationDrawable resources or the cast fails.
	 */
	private static void startPlayAnimation(TextView playButton,
										   String direction) {
		if (direction.equals(Msg.FROM_TYPE[0])) {
			playButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.voice_playing_from, 0, 0, 0);
			AnimationDrawable animationDrawable = (AnimationDrawable) playButton
					.getCompoundDrawables()[0];
			animationDrawable.start();
		} else {
			playButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.voice_playing_to, 0);
			AnimationDrawable animationDrawable = (AnimationDrawable) playButton
					.getCompoundDrawables()[2];
			animationDrawable.start();
		}
	}

	/**
	 * Replacing the compound drawable with a static one, on the same side startPlayAnimation uses,
	 * is what stops the animation showing. getView calls this for every voice row that is not
	 * playing.
	 */
	static void resetPlayIcon(TextView playButton, String voice_direction) {
		if (voice_direction.equals(Msg.FROM_TYPE[0])) {
			playButton
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.adj_voice_playing_from_3, 0, 0, 0);
		} else {
			playButton
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							R.drawable.adj_voice_playing_to_3, 0);
		}
	}

	// 根据视频的宽高调整
	private void applyVideoSize(VideoHolder holder, Msg msg) {
		// The bubble is 60% of the screen width, and its height keeps the clip's aspect ratio,
		// with 320x240 used when metadata is missing. Example: a 1080 px screen and a 1920x1080
		// clip give 648 px wide and 648 / 1.778 = 364 px high. The fallback size gives 648 by 486.
		int allwidth = (int) (context.getResources()
				.getDisplayMetrics().widthPixels * 0.6);
		int width = 320;
		int height = 240;
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		File file = new File(msg.getFilePath());
		// The data source is set only when the file exists. If a metadata read below returns null,
		// the default for that dimension stays.
		if (file.exists()) {
			media.setDataSource(msg.getFilePath());
		}
		String videoWidth = media
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		if (videoWidth != null) {
			width = Integer.valueOf(videoWidth);
		}
		String videoHeight = media
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		if (videoHeight != null) {
			height = Integer.valueOf(videoHeight);
		}
		try {
			media.release();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		// A reported height of zero makes the ratio infinite and the computed height 0 px.
		int realHeight = (int) (allwidth / (width * 1.0f / height));
		// The bubble and the inner video layout get the same size, each through fresh
		// RelativeLayout params.
		holder.messageBubble.setLayoutParams(new RelativeLayout.LayoutParams(allwidth,
				realHeight));
		holder.videoLayout.setLayoutParams(new RelativeLayout.LayoutParams(allwidth,
				realHeight));
	}

	/**
	 * 绑定gif表情
	 */
	private SpannableStringBuilder buildEmojiSpannable(TextView view,
													   String text) {
		// Counts the smiley codes first. With seven or fewer, each mapped code becomes a GIF span,
		// falling back to the PNG on any exception. With eight or more, every code gets a PNG
		// straight away, so a text with 8 codes is fully static.
		SpannableStringBuilder spannableString = null;
		if (text == null) {
			return null;
		} else {
			spannableString = new SpannableStringBuilder(text);
		}
		Pattern p = Pattern.compile(":([1-9]\\d|\\d)\\)");
		Matcher m = p.matcher(text);
		int count = 0;
		while (m.find()) {
			count++;
		}
		// The matcher is recreated because the counting loop used up the first one.
		m = p.matcher(text);
		if (count <= 7) {
			while (m.find()) {
				String faceCode = m.group();
				if (UsionApplication.getInstance().getFaceMap()
						.containsKey(faceCode)) {
					String faceName = UsionApplication.getInstance()
							.getFaceMap().get(faceCode);
					InputStream gifStream = null;
					try {


						InputStream inputStream;
						inputStream = context.getAssets().open(
								"face/gif/face" + faceName + ".gif");
						gifStream = inputStream;
						GifDecoder g = new GifDecoder(this.context, inputStream,
								new InvalidateCallbackImpl(this, view));
						GifImageSpanDrawable d = new GifImageSpanDrawable(g);
						WeakReference<GifImageSpanDrawable> ref = new WeakReference<GifImageSpanDrawable>(d);
						d = ref.get();
						spannableString.setSpan(d, m.start(), m.end(),
								SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

						// The stream is closed right after the span is set, so the decoder must
						// have read what it needs while it was being built.
						inputStream.close();
					}  catch (Exception e) {
						// Any failure in the GIF path, not only an I/O one, lands here. The stream
						// is closed if it was opened, and the static PNG is tried for the same
						// range.
						if (gifStream != null) {
							try {
								gifStream.close();
							} catch (IOException e2) {
								e2.printStackTrace();
							}
						}
						try {
							int imageSize = context.getResources()
									.getDimensionPixelOffset(R.dimen.chat_face_hight);
							InputStream inputStream = context.getAssets().open(
									"face/png/face" + faceName + ".png");
							Bitmap map = BitmapFactory.decodeStream(inputStream);
							inputStream.close();
							map = Bitmap.createScaledBitmap(map, imageSize, imageSize,
									false);
							ImageSpan span = new ImageSpan(context, map);
							spannableString.setSpan(span, m.start(), m.end(),
									SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (Error error) {
							error.printStackTrace();
						}
					}

				}

			}
		} else {
			// 直接显示静态图片
			while (m.find()) {
				try {

					String faceCode = m.group();
					String faceName = UsionApplication.getInstance()
							.getFaceMap().get(faceCode);
					int imageSize = context.getResources()
							.getDimensionPixelOffset(R.dimen.chat_face_hight);
					InputStream inputStream = context.getAssets().open(
							"face/png/face" + faceName + ".png");
					Bitmap map = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					map = Bitmap.createScaledBitmap(map, imageSize, imageSize,
							false);
					ImageSpan span = new ImageSpan(context, map);
					spannableString.setSpan(span, m.start(), m.end(),
							SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Error error) {
					error.printStackTrace();
				}
			}
		}
		return spannableString;
	}
	/**
	 * Stops the current clip without releasing the player, clears playingRowId, and rebinds so
	 * every voice row shows its idle icon. Nothing happens when no player was ever created.
	 * playVoice releases this player before the next clip.
	 */
	public final void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			playingRowId = -1;
			SingleChatMessageAdapter.this.notifyDataSetChanged();
			playbackController.refreshView();
			playbackController.scrollToBottom();
			playbackController.hideMenu();
		}
	}

	/**
	 * Must be set before selection mode is turned on. getView checks each box against its message
	 * map, keyed by row id as a string.
	 */
	public final void setSelectionState(MessageCallback messageMap) {
		this.selectionState = messageMap;
	}
	public final void setPlaybackController(MessageViewCallback playbackController) {
		this.playbackController = playbackController;
	}

	/**
	 * Takes effect on the next bind. Rows already on screen show or hide their checkboxes only
	 * after notifyDataSetChanged.
	 */
	public final void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}
	/**
	 * Restarts the current clip from the beginning without touching playingRowId or the animation.
	 */
	public final void rewindPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
		}
	}
	public final boolean isSelectionMode() {
		return selectionMode;
	}
	@Override
	public final int getCount() {
		return messages.size();
	}
	@Override
	public final Object getItem(final int position) {
		return messages.get(position);
	}

	/**
	 * The id is the row index, not the message's row id, so it changes when messages are inserted
	 * above a row.
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	// 类型值为MSG_TYPE下标+1，FROM_TYPE[1]的消息再加上MSG_TYPE.length
	@Override
	public final int getItemViewType(int position) {
		Msg msg = messages.get(position);
		int directionOffset = 0;
		// Direction is compared without regard to case. A type not found in MSG_TYPE keeps the
		// value 3.
		if (Msg.FROM_TYPE[1].equalsIgnoreCase(msg.getFrom())) {
			directionOffset = Msg.MSG_TYPE.length;
		}
		String type = msg.getMsgType();
		int viewType = 3;
		for (int i = 0; i < Msg.MSG_TYPE.length; i++) {
			if (Msg.MSG_TYPE[i].equalsIgnoreCase(type)) {
				viewType = i + 1;
				break;
			}
		}
		// Example: if MSG_TYPE has 11 entries, a FROM_TYPE[1] message of MSG_TYPE[1] yields 2 + 11
		// = 13, and an unknown type yields 3 or 14. The largest possible value, 22, stays below
		// getViewTypeCount.
		return viewType + directionOffset;
	}

	@Override
	public final int getViewTypeCount() {
		// One more than twice the type count, so the largest type, 2 * MSG_TYPE.length, is still a
		// valid index. Value 0 is never returned.
		return Msg.MSG_TYPE.length * 2 + 1;
	}

	/**
	 * A row is inflated only when no recycled view is passed in. ListView recycles only within one
	 * view type, so the tag's holder always matches the cast in the bind switch. New rows use the
	 * friend layout when the direction is "IN" and the user layout otherwise, then add the type's
	 * content view into ll_chat_content. The bind part then fills the content, status icons, time
	 * header and checkbox on every call.
	 */
	@Override
	public final View getView(final int position, View convertView,
							  final ViewGroup parent) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Msg msg = messages.get(position);
		final String userTag = msg.getFrom();
		final String sellerId = msg.getSender();
		// Shadows the field with the bare username taken from the conversation jid. The location
		// row passes this form to its click listener.
		final String userName = ChatUtils.getUsernameFromJid(this.userName);
		final int type = this.getItemViewType(position);
		final int maxSize = context.getResources().getDimensionPixelSize(
				R.dimen.head_portraike_side);
		String messageXml = msg.getMessageXml();
		ImageView senderIcon;
		if (convertView == null) {
			if (userTag.equals("IN")) {
				convertView = layoutInflater.inflate(
						R.layout.chat_item_friend_main, null);
			} else {
				convertView = layoutInflater.inflate(
						R.layout.chat_item_user_main, null);
			}
			senderIcon = (ImageView) convertView
					.findViewById(R.id.iv_head_photo);
			// The avatar and its click listener are set here only for a fresh row. For a recycled
			// row senderIcon stays null, and the avatar is set after the bind switch instead.
			XmppService.setUserImage(context, senderIcon, maxSize, sellerId);
			senderIcon.setOnClickListener(new MsgSenderClickListener(this, msg));
			LinearLayout messagesLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_chat_content);
			View view;

			// Paired labels such as 1 and 12 differ by 11, which matches the offset
			// getItemViewType adds only while MSG_TYPE has 11 entries. Types 3, 8, 14 and 19, and
			// any unknown type, fall to the default text holder.
			switch (type) {
				case 1:
				case 12: {
					LinearTextHolder linearTextHolder = new LinearTextHolder(
							this);
					convertView.setTag(linearTextHolder);
					// The inflated chat_item_audio root is itself the TextView, so its text and
					// compound drawables act as the play button.
					TextView textviewLeft = (TextView) layoutInflater.inflate(
							R.layout.chat_item_audio, null);
					messagesLayout.addView(textviewLeft);
					linearTextHolder.contentLayout = messagesLayout;
					linearTextHolder.voiceText = textviewLeft;
					break;
				}
				case 2:
				case 13: {
					ImageTextViewHolder imgHolder = new ImageTextViewHolder(
							this);
					convertView.setTag(imgHolder);
					view = layoutInflater.inflate(
							R.layout.chat_item_photo, null);
					messagesLayout.addView(view);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.iv_photo);
					TextView progressText = (TextView) view
							.findViewById(R.id.tv_tip);
					imgHolder.imageView = imageView;
					imgHolder.progressText = progressText;
					break;
				}
				case 4:
				case 15: {
					ProgressHolder progressHolder = new ProgressHolder(
							this);
					convertView.setTag(progressHolder);
					view = layoutInflater.inflate(R.layout.chat_item_file, null);
					messagesLayout.addView(view);
					TextView textMsg = (TextView) view
							.findViewById(R.id.tv_file_name);
					TextView fileSize = (TextView) view
							.findViewById(R.id.tv_file_desc);
					TextView status = (TextView) view
							.findViewById(R.id.tv_file_status);
					ImageView imageIcon = (ImageView) view
							.findViewById(R.id.iv_file);
					ProgressBar psbFileProgressBar = (ProgressBar) view
							.findViewById(R.id.pb_receive);
					progressHolder.fileNameText = textMsg;
					progressHolder.fileSizeText = fileSize;
					progressHolder.statusText = status;
					progressHolder.fileIcon = imageIcon;
					progressHolder.progressBar = psbFileProgressBar;
					break;
				}
				case 5:
				case 16: {
					ImageTextHolder imageTextHolder = new ImageTextHolder(
							this);
					convertView.setTag(imageTextHolder);
					View mapView = layoutInflater.inflate(
							R.layout.chat_item_location, null);
					messagesLayout.addView(mapView);
					imageTextHolder.locationText = (TextView) mapView
							.findViewById(R.id.tv_location);
					imageTextHolder.locationImage = (ImageView) mapView
							.findViewById(R.id.iv_photo);
					break;
				}
				case 6:
				case 17: {
					TextImageHolder cardHolder = new TextImageHolder(this);
					convertView.setTag(cardHolder);
					view = layoutInflater.inflate(R.layout.chat_item_card, null);
					messagesLayout.addView(view);
					TextView cardName = (TextView) view
							.findViewById(R.id.tv_user);
					ImageView cardAvatar = (ImageView) view
							.findViewById(R.id.iv_photo);
					cardHolder.nameText = cardName;
					cardHolder.avatar = cardAvatar;
					break;
				}
				case 7:
				case 18: {
					TextHolder mailHolder = new TextHolder(this);
					convertView.setTag(mailHolder);
					view = layoutInflater.inflate(R.layout.chat_item_mail, null);
					messagesLayout.addView(view);
					mailHolder.titleText = (TextView) view
							.findViewById(R.id.tv_subject);
					break;
				}
				// These types set no tag, which matches the empty case in the bind switch. Any
				// cast of their tag would fail.
				case 9:
				case 20:
					break;
				case 10:
				case 21: {
					MessageHolder messageHolder = new MessageHolder(
							this);
					convertView.setTag(messageHolder);
					// The notification views belong to the row layout itself, not to an added
					// child.
					view = convertView.findViewById(R.id.usion_team);
					RelativeLayout richLayout = (RelativeLayout) convertView
							.findViewById(R.id.rl_content);
					TextView plainTextView = (TextView) convertView
							.findViewById(R.id.tv_notify);
					// The title, date, icon and tv_enter views are looked up here only when the
					// first message is TYPE[1]. The bind switch finds them later if a row built
					// for another type is reused for TYPE[1].
					if (msg.getType().equals(Msg.TYPE[1])) {
						// 邮件通知
						TextView title = (TextView) view
								.findViewById(R.id.tv_title);
						TextView dateText = (TextView) view
								.findViewById(R.id.tv_time);
						ImageView notify_icon = (ImageView) view
								.findViewById(R.id.iv_cover);
						TextView time = (TextView) view
								.findViewById(R.id.tv_enter);
						messageHolder.titleText = title;
						messageHolder.dateText = dateText;
						messageHolder.notifyIcon = notify_icon;
						messageHolder.unreadText = time;
					} else if (msg.getType().equals(Msg.TYPE[0])) {

					}
					messageHolder.plainText = plainTextView;
					messageHolder.notifyLayout = view;
					messageHolder.richLayout = richLayout;
					break;
				}
				case 11:
				case 22: {
					VideoHolder holder = new VideoHolder(this);
					view = layoutInflater.inflate(R.layout.chat_item_video,
							null);
					messagesLayout.addView(view);
					VideoPlayTextureView playTextureView = (VideoPlayTextureView) view
							.findViewById(R.id.preview_video);
					RelativeLayout videoLayout = (RelativeLayout) view
							.findViewById(R.id.preview_corners);
					RelativeLayout messageBubble = (RelativeLayout) view
							.findViewById(R.id.preview_parent);
					holder.videoView = playTextureView;
					holder.videoLayout = videoLayout;
					holder.messageBubble = messageBubble;
					convertView.setTag(holder);
					break;
				}
				default: {
					BubbleHolder textHolder = new BubbleHolder(this);
					TextView messageText = (TextView) layoutInflater.inflate(
							R.layout.chat_item_normal, null);
					RelativeLayout relativeLayout = (RelativeLayout) convertView
							.findViewById(R.id.rl_content);
					TextView noticeText = (TextView) convertView
							.findViewById(R.id.tv_revoke);
					messagesLayout.addView(messageText);
					textHolder.messageText = messageText;
					textHolder.bubbleLayout = relativeLayout;
					textHolder.noticeText = noticeText;
					convertView.setTag(textHolder);
					break;
				}
			}

		} else {
			senderIcon = null;
		}
		String msgType = msg.getMsgType();
		final LinearLayout messagesLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_chat_content);
		switch (type) {
			case 1:
			case 12: {
				final LinearTextHolder holder = (LinearTextHolder) convertView
						.getTag();
				// The voice row shows the message body beside the playing or idle drawable, chosen
				// by comparing this row id with playingRowId.
				holder.voiceText.setText(msg.getMsg(), TextView.BufferType.SPANNABLE);
				holder.voiceText.setCompoundDrawablePadding(context.getResources()
						.getDimensionPixelOffset(R.dimen.padding));
				if (playingRowId == msg.getRowid()) {
					startPlayAnimation(holder.voiceText, userTag);
				} else {
					resetPlayIcon(holder.voiceText, userTag);
				}
				messagesLayout.setOnClickListener(new VoiceClickListener(this,
						msg));
				break;
			}
			// The view depends on status. STATUS[3] shows the progress text instead of the image,
			// STATUS[0] loads a thumbnail, STATUS[4] hides both, and any other status clears the
			// image.
			case 2: {
				ImageTextViewHolder holder = (ImageTextViewHolder) convertView
						.getTag();
				int avatarSize = context.getResources()
						.getDimensionPixelSize(R.dimen.head_portraike_side);
				if (Msg.STATUS[3].equals(msg.getStatus())) {
					// 正在上传
					holder.progressText.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.GONE);
				} else if (Msg.STATUS[0].equals(msg.getStatus())) {
					holder.imageView.setVisibility(View.VISIBLE);
					try {
						// Thumbnails are cached by file path in XmppService.memoryCache and
						// decoded at head_portraike_side size on a miss. The rounded copy is
						// rebuilt on every bind.
						Bitmap bitmap_1 = XmppService.memoryCache.get(msg
								.getFilePath());
						if (bitmap_1 == null) {
							bitmap_1 = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
									msg.getFilePath(), avatarSize, avatarSize);
							XmppService.memoryCache.put(msg.getFilePath(),
									bitmap_1);
						}
						if (bitmap_1 != null) {
							float roundPx = context.getResources().getDimension(
									R.dimen.im_chat_content_radius);
							Bitmap out_bitmap = BitmapUtil.toRoundedCorner(
									bitmap_1, roundPx);
							holder.imageView.setImageBitmap(out_bitmap);
							holder.progressText.setVisibility(View.GONE);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				} else if (Msg.STATUS[4].equals(msg.getStatus())) {
					// 正在下载
					holder.progressText.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.GONE);
				} else {
					holder.progressText.setVisibility(View.GONE);
					holder.imageView.setImageBitmap(null);
				}
				messagesLayout.setOnClickListener(new MediaOpenClickListener(
						this, msg));
				break;
			}
			case 4: {
				ProgressHolder holder = (ProgressHolder) convertView
						.getTag();
				// A missing file reports length 0, and the size check further down relies on that.
				File file = new File(msg.getFilePath());
				String fileSize = FileUtils.formatSize(file.length(), 0);
				holder.fileSizeText.setText(fileSize);

				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				int left_space = context.getResources()
						.getDimensionPixelSize(R.dimen.padding);
				int right_space = context.getResources()
						.getDimensionPixelSize(R.dimen.popup_copy_height);
				int relative_view_space = context.getResources()
						.getDimensionPixelSize(R.dimen.popup_copy_width);
				// The name may use the screen width less seven padding units, two
				// popup_copy_height and one popup_copy_width. Example with a 1080 px screen and
				// 16, 40 and 60 px: 1080 - (112 + 80 + 60) = 828 px, and a longer name is cut in
				// the middle.
				int maxWidth = dm.widthPixels - (left_space * (3 + 3 + 1)
						+ right_space * 2 + relative_view_space);
				CharSequence displayedTitle = TextUtils.ellipsize(
						msg.getMsg(),
						holder.fileNameText.getPaint(), maxWidth,
						TextUtils.TruncateAt.MIDDLE);
				holder.fileNameText.setText(displayedTitle);
				// 设置一个缩略图，如果bitmap为null，就设置成一个和文件类型有关的图标
				Bitmap bitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(),
						maxSize, maxSize);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.fileIcon
						.getLayoutParams();
				if (bitmap == null) {
					// 说明不是图片文件，根据文件类型设置一个图标
					layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					holder.fileIcon.setLayoutParams(layoutParams);
					holder.fileIcon.setImageResource(FileUtils
							.getIconResId(msg.getMsg(), context.getResources()));
				} else {
					layoutParams.height = (int) context.getResources()
							.getDimension(R.dimen.popup_copy_width);
					layoutParams.width = (int) context.getResources()
							.getDimension(R.dimen.popup_copy_width);
					holder.fileIcon.setLayoutParams(layoutParams);
					holder.fileIcon.setImageBitmap(bitmap);
				}
				// Only STATUS[4] shows the bar, filled from msg.getProgress() truncated to int.
				// STATUS[3] changes the label without touching the bar.
				if (Msg.STATUS[3].equals(msg.getStatus())) {
					holder.statusText.setText("未下载");
				} else if (Msg.STATUS[0].equals(msg.getStatus())) {
					holder.statusText.setText("已下载");
					holder.progressBar.setVisibility(View.GONE);
				} else if (Msg.STATUS[4].equals(msg.getStatus())) {
					holder.statusText.setText("正在下载");
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress((int) msg.getProgress());
				} else if (Msg.STATUS[2].equals(msg.getStatus())) {
					holder.statusText.setText("下载失败");
					holder.progressBar.setVisibility(View.GONE);
				}
				// 文件被删除的话这里也需要设置修改
				if (".0Bytes".equals(fileSize)
						&& Msg.STATUS[0].equals(msg.getStatus())) {
					// A downloaded file whose size formats as ".0Bytes" is set back to STATUS[3]
					// in memory and in the database, keyed by the sender's username, so later
					// binds show it as not downloaded.
					holder.statusText.setText("未下载");
					msg.setStatus(Msg.STATUS[3]);
					ChatDatabase chatDatabase = new ChatDatabase(context,
							ChatUtils.getUserJid(context) + ".db");
					chatDatabase.updateMessage(msg, ChatUtils
							.getUsernameFromJid(msg.getSender()));
				}
				messagesLayout.setOnClickListener(new FileOpenClickListener(
						this, msg));

				break;
			}
			case 5:
			case 16: {
				ImageTextHolder imageTextHolder = (ImageTextHolder) convertView
						.getTag();
				String imgLocationPathUrl = msg.getMsg();
				Bitmap locationBitmap = BitmapFactory
						.decodeResource(context.getResources(),
								R.drawable.chat_location_map);
				float roundPx = context.getResources().getDimension(
						R.dimen.im_chat_content_radius);
				Bitmap bitmap = BitmapUtil.toRoundedCorner(locationBitmap,
						roundPx);
				imageTextHolder.locationImage.setImageBitmap(bitmap);

				// The text before the first "#@#" is the label, and the whole string, separator
				// included, goes to the click listener. Without a separator the whole text is the
				// label.
				String[] parts = imgLocationPathUrl.split("#@#");
				imageTextHolder.locationText.setText(parts[0]);
				messagesLayout.setOnClickListener(new OpenLocationClickListener(this, imgLocationPathUrl, userName));
				break;
			}
			case 6:
			case 17: {
				TextImageHolder holder = (TextImageHolder) convertView.getTag();
				String cardUserName;
				String cardNickName;
				String cardJid;
				// A body containing "/" is read as nick/username. split with limit -1 keeps empty
				// parts, so "nick/user" gives the nick "nick" and the username "user", and the
				// full body is shown. Otherwise the body is the username, and a card nick, when
				// present, is shown joined directly before it.
				if (msg.getMsg().contains("/")) {
					cardUserName = msg.getMsg().split("/", -1)[1];
					cardNickName = msg.getMsg().split("/", -1)[0];
					cardJid = ChatUtils.toUserJid(cardUserName);
					holder.nameText.setText(msg.getMsg(), TextView.BufferType.SPANNABLE);
				} else {
					cardJid = ChatUtils.toUserJid(msg.getMsg());
					cardNickName = ChatUtils.getUsernameFromJid(cardJid);
					String cardNick = msg.getCardNick();
					if (cardNick == null) {
						holder.nameText.setText(cardNickName, TextView.BufferType.SPANNABLE);
						cardUserName = cardNickName;
					} else {
						holder.nameText.setText(cardNick + cardNickName, TextView.BufferType.SPANNABLE);
						cardUserName = cardNickName;
						cardNickName = cardNick;
					}
				}
				messagesLayout.setOnClickListener(new OpenProfileWithInfoClickListener(this,
						cardJid, cardUserName, cardNickName));
				XmppService.setUserImage(context, holder.avatar, maxSize, cardJid);
				break;
			}
			case 7:
			case 18: {
				TextHolder holder = (TextHolder) convertView.getTag();
				// The whole message is parsed into a MailEntity. Only its title is shown, and the
				// entity goes with the click.
				MailEntity mailEntity = MailTaskListActivity.parseMailEntity(msg);
				holder.titleText.setText(mailEntity.getMailTitle());
				messagesLayout.setOnClickListener(new OpenMailDetailClickListener(this,
						msg, mailEntity));
				break;
			}
			case 9:
			case 20:
				break;
			case 10:
			case 21: {
				final MessageHolder messageHolder = (MessageHolder) convertView
						.getTag();
				// A notification row built for TYPE[0] has no title views yet, so they are found
				// here the first time it shows TYPE[1] and then kept in the holder.
				if (msg.getType().equals(Msg.TYPE[1])) {
					if (messageHolder.titleText == null) {
						messageHolder.titleText = (TextView) messageHolder.notifyLayout
								.findViewById(R.id.tv_title);
						messageHolder.dateText = (TextView) messageHolder.notifyLayout
								.findViewById(R.id.tv_time);
						messageHolder.notifyIcon = (ImageView) messageHolder.notifyLayout
								.findViewById(R.id.iv_cover);
						messageHolder.unreadText = (TextView) messageHolder.notifyLayout
								.findViewById(R.id.tv_enter);
					}
					messageHolder.notifyLayout.setVisibility(View.VISIBLE);
					messageHolder.richLayout.setVisibility(View.GONE);
					// The body is JSON for NotifyEntity. The title and timestamp are shown as
					// given, without date formatting.
					NotifyEntity mailNotifyEntity = new Gson()
							.fromJson(
									msg.getMsg(),
									new com.google.gson.reflect.TypeToken<NotifyEntity>() {
									}.getType());
					messageHolder.titleText.setText(mailNotifyEntity.getTitle());
					messageHolder.dateText.setText(mailNotifyEntity.getTimestamp());
					// 设置事件
					messageHolder.notifyLayout
							.setOnClickListener(new NoticeLinkClickListener(this,
									mailNotifyEntity));
					// 取消事件的长按
					messageHolder.notifyLayout
							.setOnLongClickListener(new IgnoreLongClickListener(
									this));
				} else if (msg.getType().equals(Msg.TYPE[0])) {
					// A plain notification hides both the rich layout and the notification block
					// and shows the body as text.
					messageHolder.plainText.setVisibility(View.VISIBLE);
					messageHolder.notifyLayout.setVisibility(View.GONE);
					messageHolder.richLayout.setVisibility(View.GONE);
					// 取消事件的长按
					messageHolder.plainText
							.setOnLongClickListener(new SuppressLongClickListener(
									this));
					messageHolder.plainText.setText(msg.getMsg());
				}
				break;
			}
			case 11:
			case 22: {
				final VideoHolder holder = (VideoHolder) convertView
						.getTag();
				// applyVideoSize reads the file's metadata again on every bind.
				applyVideoSize(holder, msg);
				if (userTag.equals("IN")) {
					holder.videoLayout
							.setBackgroundResource(R.drawable.play_button_play_icon1);
				} else {
					holder.videoLayout
							.setBackgroundResource(R.drawable.playhost_button_play_icon1);
				}
				holder.videoView.setOnTouchListener(new IgnoreTouchListener(this));
				messagesLayout.setOnClickListener(new VideoPagerClickListener(this,
						holder, msg));
				// The runnable is posted to the video view and runs 400 ms after binding with the
				// holder and message it was built with.
				holder.videoView.postDelayed(
						new VoicePlayRunnable(this, holder, msg), 400);
				break;
			}
			// Type 13 images ignore status and always try the cached or decoded thumbnail.
			case 13: {
				final ImageTextViewHolder holder = (ImageTextViewHolder) convertView
						.getTag();
				int avatarSize = context.getResources()
						.getDimensionPixelSize(R.dimen.head_portraike_side);
				try {
					Bitmap bitmap = XmppService.memoryCache.get(msg
							.getFilePath());
					if (bitmap == null) {
						bitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
								msg.getFilePath(), avatarSize, avatarSize);
						XmppService.memoryCache
								.put(msg.getFilePath(), bitmap);
					}
					if (bitmap != null) {
						float roundPx = context.getResources().getDimension(
								R.dimen.im_chat_content_radius);
						Bitmap out_bitmap = BitmapUtil.toRoundedCorner(bitmap,
								roundPx);
						holder.imageView.setImageBitmap(out_bitmap);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				messagesLayout.setOnClickListener(new OpenImageVideoClickListener(
						this, msg));
				break;
			}
			// Type 15 files use the same width and icon rules as type 4, but their labels cover
			// STATUS[0], STATUS[2] and STATUS[3], and the bar shows only for STATUS[3].
			case 15: {
				final ProgressHolder holder = (ProgressHolder) convertView
						.getTag();
				holder.progressBar.setVisibility(View.VISIBLE);
				File file = new File(msg.getFilePath());
				holder.progressBar.setVisibility(View.GONE);
				String fileSize = FileUtils.formatSize(file.length(), 0);
				holder.fileSizeText.setText(fileSize);
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				int left_space = context.getResources().getDimensionPixelSize(
						R.dimen.padding);
				int right_space = context.getResources().getDimensionPixelSize(
						R.dimen.popup_copy_height);
				int relative_view_space = context.getResources()
						.getDimensionPixelSize(R.dimen.popup_copy_width);
				int maxWidth = dm.widthPixels - (left_space * (3 + 3 + 1)
						+ right_space * 2 + relative_view_space);
				CharSequence displayedTitle = TextUtils.ellipsize(msg.getMsg(),
						holder.fileNameText.getPaint(), maxWidth, TextUtils.TruncateAt.MIDDLE);
				holder.fileNameText.setText(displayedTitle);
				// 设置一个缩略图，如果bitmap为null，就设置成一个和文件类型有关的图标
				Bitmap bitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(),
						maxSize, maxSize);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.fileIcon
						.getLayoutParams();
				if (bitmap == null) {
					layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					holder.fileIcon.setLayoutParams(layoutParams);
					holder.fileIcon.setImageResource(FileUtils
							.getIconResId(msg.getMsg(), context.getResources()));
				} else {
					layoutParams.height = (int) context.getResources()
							.getDimension(R.dimen.popup_copy_width);
					layoutParams.width = (int) context.getResources()
							.getDimension(R.dimen.popup_copy_width);
					holder.fileIcon.setLayoutParams(layoutParams);
					holder.fileIcon.setImageBitmap(bitmap);
				}
				if (Msg.STATUS[0].equals(msg.getStatus())) {
					holder.statusText.setText("已发送");
					holder.progressBar.setVisibility(View.GONE);
				} else if (Msg.STATUS[2].equals(msg.getStatus())) {
					// 发送失败
					holder.statusText.setText("发送失败");
					holder.progressBar.setVisibility(View.GONE);
				} else if (Msg.STATUS[3].equals(msg.getStatus())) {
					holder.statusText.setText("正在发送");
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress((int) msg.getProgress());
				}
				messagesLayout.setOnClickListener(new OpenFileClickListener(this, msg));
				break;
			}
			// STATUS[6] rows hide the bubble and show the body in tv_revoke. The body is still
			// bound into the hidden text view below.
			default: {
				final BubbleHolder holder = (BubbleHolder) convertView.getTag();
				if (Msg.STATUS[6].equals(msg.getStatus())) {
					holder.bubbleLayout.setVisibility(View.GONE);
					holder.noticeText.setVisibility(View.VISIBLE);
					holder.noticeText.setText(msg.getMsg());
				} else {
					holder.bubbleLayout.setVisibility(View.VISIBLE);
					holder.noticeText.setVisibility(View.GONE);
				}
				SpannableStringBuilder buildSmileySpannable = null;
				// A null body skips the smiley pass, and style is then copied from whatever text
				// the view already holds.
				if (msg.getMsg() != null) {
					buildSmileySpannable = buildEmojiSpannable(holder.messageText,
							msg.getMsg());
					holder.messageText.setText(buildSmileySpannable);
				}
				// Setting a movement method makes TextView keep its text as a Spannable, which the
				// cast on the next line relies on.
				holder.messageText.setMovementMethod(LinkTouchMethod.getInstance());
				Spannable span = (Spannable) holder.messageText.getText();
				URLSpan[] urls = span.getSpans(0, holder.messageText.getText().length(),
						URLSpan.class);
				SpannableStringBuilder style;
				if (buildSmileySpannable == null) {
					style = new SpannableStringBuilder(holder.messageText.getText());
				} else {
					style = buildSmileySpannable;
				}
				for (final URLSpan url : urls) {
					if (url.getURL().startsWith("http://")) {
						style.setSpan(new UrlLinkSpan(this,
										url), span.getSpanStart(url),
								span.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				holder.messageText.setText(style);
				try {
					// Data in the raw message XML is read as JSON with control and content keys.
					// For StartTrack or EndTrack, the body after ">>" gets a TrackOpenSpan or
					// TrackSaveSpan built from the parsed MyTrackEntity. In "Shared >>Open" the
					// span covers "Open" from index 9, and without ">>" it starts at index 1. A
					// missing key or non-string value throws into the outer catch, leaving the
					// text already set.
					String data = RawMessageSender.parseMessage(messageXml)
							.getData();
					if (data != null && !(data.trim().isEmpty())) {
						JSONObject jsonObject = new JSONObject(data);
						String control = (String) jsonObject.get("control");
						String content = (String) jsonObject.get("content");
						if ("StartTrack".equals(control)) {
							try {
								MyTrackEntity myTrackEntity = new Gson()
										.fromJson(
												content,
												new com.google.gson.reflect.TypeToken<MyTrackEntity>() {
												}.getType());
								String plainText = msg.getMsg();
								SpannableStringBuilder trackText = new SpannableStringBuilder(plainText);
								int index = plainText.indexOf(">>");
								trackText.setSpan(new TrackOpenSpan(this, myTrackEntity), index + 2, trackText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.messageText.setText(trackText);
							} catch (Exception e) {
								e.printStackTrace();
								holder.messageText.setText(R.string.track_message_error);
							}
						} else if ("EndTrack".equals(control)) {
							try {
								MyTrackEntity endTrackEntity = new Gson()
										.fromJson(
												content,
												new com.google.gson.reflect.TypeToken<MyTrackEntity>() {
												}.getType());
								String plainText = msg.getMsg();
								SpannableStringBuilder trackText = new SpannableStringBuilder(plainText);
								int index = plainText.indexOf(">>");
								trackText.setSpan(new TrackSaveSpan(this, endTrackEntity), index + 2, trackText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.messageText.setText(trackText);
							} catch (Exception e) {
								e.printStackTrace();
								holder.messageText.setText(R.string.track_message_error);
							}
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The text is made clickable with a no-op click listener. The touch listeners set
				// next receive the holder and message, both on the text and on the content layout.
				holder.messageText.setClickable(true);
				holder.messageText.setOnClickListener(new NoopClickListener(this));
				holder.messageText
						.setOnTouchListener(new TextTouchListener(this, holder, msg));
				messagesLayout
						.setOnTouchListener(new TextTouchListenerCopy(this, holder, msg));
				break;
			}
		}

		convertView.findViewById(R.id.tv_nickname);
		ImageView retry_img = (ImageView) convertView.findViewById(R.id.iv_send_error);

		// Recycled rows, marked by a null senderIcon, get the avatar and a profile click listener
		// here, except MSG_TYPE[9] rows and STATUS[6] rows.
		if (!(Msg.MSG_TYPE[9].equals(msgType))
				&& !(Msg.STATUS[6].equals(msg.getStatus()))
				&& senderIcon == null) {
			ImageView img = (ImageView) convertView
					.findViewById(R.id.iv_head_photo);
			XmppService.setUserImage(context, img, maxSize,
					sellerId);
			img.setOnClickListener(new OpenProfileClickListener(this, msg));
		}

		// The retry icon and view R.id.pb_send start hidden on every bind, so a recycled row does
		// not keep the previous message's state. The status rules below then turn them on.
		retry_img.setVisibility(View.GONE);
		// The retry listener is recreated on each bind so it always holds this row's message.
		retry_img.setOnClickListener(new DeleteMsgClickListener(this, msg));
		convertView.findViewById(R.id.pb_send).setVisibility(View.GONE);
		// MSG_TYPE[3] and MSG_TYPE[1] skip these general rules and are handled by their own blocks
		// below.
		if ((Msg.MSG_TYPE[3].equals(msgType))
				|| (Msg.MSG_TYPE[1].equals(msgType))) {

		} else {
			// General rules: STATUS[3] and STATUS[4] show view pb_send, STATUS[0] shows the unread
			// mark on "in" voice rows, STATUS[5] hides it, and any other status shows the retry
			// icon.
			if (Msg.STATUS[3].equals(msg.getStatus())) {
				// 上传中
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.VISIBLE);
			} else if (Msg.STATUS[0].equals(msg.getStatus())) {
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.GONE);
				if (msgType != null && msgType.equals(Msg.MSG_TYPE[0])
						&& userTag.equalsIgnoreCase("in")) {
					convertView.findViewById(R.id.iv_record_unread).setVisibility(
							View.VISIBLE);
				}
			} else if (Msg.STATUS[4].equals(msg.getStatus())) {
				// 正在下载中
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.VISIBLE);
			} else if (Msg.STATUS[5].equals(msg.getStatus())) {
				if (msgType != null && msgType.equals(Msg.MSG_TYPE[0])
						&& userTag.equalsIgnoreCase("in")) {
					convertView.findViewById(R.id.iv_record_unread).setVisibility(
							View.GONE);
				}

			} else {
				retry_img.setVisibility(View.VISIBLE);
			}
		}
		// For MSG_TYPE[1] the rules depend on direction. STATUS[3] shows view R.id.pb_send only for
		// FROM_TYPE[1].
		if (Msg.MSG_TYPE[1].equals(msgType) && Msg.FROM_TYPE[0].equals(userTag)) {
			if (Msg.STATUS[3].equals(msg.getStatus())) {
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[0].equals(msg.getStatus())) {
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[4].equals(msg.getStatus())) {
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.VISIBLE);
			} else {
				retry_img.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.GONE);
			}
		} else if (Msg.MSG_TYPE[1].equals(msgType)
				&& Msg.FROM_TYPE[1].equals(userTag)) {
			if (Msg.STATUS[3].equals(msg.getStatus())) {
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.VISIBLE);
			} else if (Msg.STATUS[0].equals(msg.getStatus())) {
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[2].equals(msg.getStatus())) {
				retry_img.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.GONE);
			}

		}
		// MSG_TYPE[3] never shows view pb_send, and its retry icon appears only for STATUS[2].
		if (Msg.MSG_TYPE[3].equals(msgType)) {
			if (Msg.STATUS[0].equals(msg.getStatus())) {
				// 发送成功
				retry_img.setVisibility(View.GONE);
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[2].equals(msg.getStatus())) {
				// 发送失败
				retry_img.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.GONE);
			} else {
				retry_img.setVisibility(View.GONE);
				convertView.findViewById(R.id.pb_send).setVisibility(
						View.GONE);

			}

		}

		final TextView tvDate = (TextView) convertView
				.findViewById(R.id.tv_time);
		long msgDate = msg.getDate();
		tvDate.setText(DateUtils.formatSmartDateTime(msgDate));
		if (position == 0 && messages.size() == 1) { // 只有一条消息时，显示消息日期
			tvDate.setVisibility(View.VISIBLE);
		} else if (position > 0) {
			// Example: a gap of 45000 ms from the previous message is below 60000, so the time is
			// hidden, while a gap of 90000 ms shows it. Row 0 always shows its time, whether or
			// not it is the only message.
			Msg lastMsg = messages.get(position - 1);
			long lastBrgDate = lastMsg.getDate();
			if (msgDate - lastBrgDate < timeGapThreshold) { // 相邻消息时间间隔小于阈值不显示日期
				tvDate.setVisibility(View.GONE);
			} else {
				tvDate.setVisibility(View.VISIBLE);
			}
		} else {
			tvDate.setVisibility(View.VISIBLE);
		}
		messagesLayout.setOnLongClickListener(new NoopLongClickListener(this));
		if (selectionMode) {
			CheckBox cbCheckBox = (CheckBox) convertView
					.findViewById(R.id.ckb_select);
			cbCheckBox.setVisibility(View.VISIBLE);
			// Clearing the checked-change listener before setChecked keeps a listener from an
			// earlier bind from firing on the recycled box.
			cbCheckBox.setOnCheckedChangeListener(null);
			// Selection is keyed by the message's row id as a string, so checks survive scrolling
			// and recycling.
			if (selectionState.getMessageMap()
					.containsKey(String.valueOf(msg.getRowid()))) {
				cbCheckBox.setChecked(true);
			} else {
				cbCheckBox.setChecked(false);
			}
			convertView.findViewById(R.id.ll_content).setVisibility(
					View.VISIBLE);
			// With selection on, the ll_content overlay is shown, and its click goes to
			// CheckBoxClickListener with this message and box.
			convertView.findViewById(R.id.ll_content).setOnClickListener(
					new CheckBoxClickListener(this, msg, cbCheckBox));
		} else {
			// Outside selection mode, both the box and the overlay are hidden.
			convertView.findViewById(R.id.ckb_select).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.ll_content).setVisibility(
					View.GONE);

		}
		return convertView;
	}
}
