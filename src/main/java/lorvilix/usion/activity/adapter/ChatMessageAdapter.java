/*
 * Shows one page of a chat conversation in a ListView, building a row for each message according
 * to its kind (voice, image, file, location, card, task, mail or notice, video or text) and its
 * direction. Rows are picked from the shared message list through a page window: getCount and
 * getMsgAt turn a list position into a list index, and getItemViewType picks the layout. Voice
 * messages play through one MediaPlayer owned by the adapter. playingRowid marks the row that
 * animates, and after an unheard incoming clip is played, updatePlayingIcon can go on to the next
 * unheard one. Status fields on each Msg decide the progress, failure and new-message markers, and
 * select mode adds a checkbox backed by selectedRowids.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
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
import lorvilix.usion.entity.NotifyEntity;
import lorvilix.usion.selfview.VideoPlayTextureView;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.util.BitmapUtil;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.util.FileUtils;
import lorvilix.usion.util.LinkTouchMethod;
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.xmppmanager.XmppService;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter that views one page of the message list and owns the voice player; the listeners it
 * creates receive this instance to call back into it.
 */
public final class ChatMessageAdapter extends BaseAdapter implements
		Filterable {
	/**
	 * Used for inflating, resources and preferences; openFile also casts it to Activity, so it
	 * must be one there.
	 */
	Context context;
	/**
	 * Full message list shared with the caller; only the window chosen by page and pageSize is
	 * shown.
	 */
	List<Msg> messages;
	private MessageFilter filter;
	private LayoutInflater inflater;
	/**
	 * Path of the clip last handed to the player, used to treat a second tap on the same clip as
	 * stop.
	 */
	private String playingFilePath;
	/**
	 * Minimum gap in milliseconds, here 60 000, between two rows' dates before the lower row shows
	 * its own timestamp again.
	 */
	private long timeGap = 60 * 1000;
	/**
	 * Single player reused for all voice clips; startPlayback releases it before making a new one.
	 */
	MediaPlayer  mediaPlayer = null;
	MessageListListener actionListener;
	ChatViewCallback audioController;
	String peerJid;
	ChatDatabase dbHelper;
	/**
	 * When true, getView shows a checkbox on every row whose state comes from selectedRowids.
	 */
	boolean selectMode = false;
	/**
	 * Its message map is keyed by the row id as a String; a present key means the row is ticked.
	 */
	MessageMapSource selectedRowids;
	/**
	 * One-based page number; page 1 starts at list index 0, and page n at index pageSize * (n -
	 * 1).
	 */
	int page;
	int pageSize = 10;
	/**
	 * Used to find the visible child row of the next voice message so its own text view animates.
	 */
	ListView listView;
	/**
	 * Row id of the clip now playing, or -1 when nothing plays; getView animates only the matching
	 * voice row.
	 */
	long playingRowid = -1;

	/**
	 * Opens a chat database named after the signed-in user's JID plus ".db", so each account has
	 * its own file.
	 */
	public ChatMessageAdapter(Context context, List<Msg> messages,
			String peerJid, int page, ListView listView) {
		this.context = context;
		this.messages = messages;
		this.peerJid = peerJid;
		String dbPath = ChatUtils.getUserJid(this.context) + ".db";
		this.dbHelper = new ChatDatabase(this.context, dbPath);
		this.page = page;
		this.listView = listView;
	}

	/**
	 * Turns face codes in the text into inline images and leaves any other text, and any code with
	 * no map entry, as plain characters.
	 */
	private SpannableStringBuilder parseFaces(String message) {
		SpannableStringBuilder s = new SpannableStringBuilder(message);
		// Matches a colon, a number from 0 to 99 without a leading zero, and a closing
		// parenthesis, for example ":12)".
		Pattern patten = Pattern.compile(":([1-9]\\d|\\d)\\)");
		Matcher matcher = patten.matcher(message);
		while (matcher.find()) {
			String key = matcher.group();
			// The whole match, colon and parenthesis included, is the key looked up in the
			// application's face map.
			if (UsionApplication.getInstance().getFaceMap().containsKey(key)) {
				String value = UsionApplication.getInstance().getFaceMap().get(key);
				Bitmap bitmap;
				try {
					int q = context.getResources().getDimensionPixelOffset(
							R.dimen.chat_face_hight);
					// The mapped value is put into the asset path, so a value v loads
					// face/png/face<v>.png from the assets.
					String facename = "face/png/face" + value + ".png";
					InputStream in = context.getAssets().open(facename);
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					// Scaled to a square of the chat_face_hight dimension so the face fits the
					// line of text.
					bitmap = Bitmap.createScaledBitmap(bitmap, q, q, false);
					ImageSpan span = new ImageSpan(context, bitmap);
					// The span covers exactly the matched code, so the code's characters are drawn
					// as the picture.
					s.setSpan(span, matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return s;
	}

	/**
	 * Maps a list position to an index in messages; position 0 is the highest index in the page
	 * window, so rows run in reverse list order.
	 */
	private Msg getMsgAt(int position) {
		// Example with 25 messages and page 1: getCount is 10, position 0 gives index 9 and
		// position 9 gives index 0; on page 3 getCount is 5 and position 0 gives index 24.
		int p = (getCount() - 1 - position) + pageSize * (page - 1);
		return messages.get(p);
	}

	// Plays the next unheard incoming voice message after the current one
	void updatePlayingIcon(TextView tv, Msg current_msg, boolean found){
		// found is true only when the clip that just ended had not been heard before it was
		// tapped, so replaying a heard clip does not run on to others.
		if(found){
			int i = 0;
			for (Msg message : messages) {
				// The next clip is the first one in list order whose row id is above the current
				// one, whose type is MSG_TYPE[0], whose sender is FROM_TYPE[0] and whose status is
				// not STATUS[5].
				if(message.getRowid() > current_msg.getRowid() && Msg.MSG_TYPE[0].equals(message.getMsgType()) && Msg.FROM_TYPE[0].equals(message.getFrom()) && !Msg.STATUS[ 5].equals(message.getStatus())){
					int firstPosition = listView.getFirstVisiblePosition();
					// The list index is turned into an adapter position and then a child of the
					// visible window. When that row is off screen, the passed-in TextView is
					// reused for the animation.
					int position = getCount() - 1 - (i - pageSize * (page - 1));
					// For example on page 1 with 10 rows and a match at i = 3, position is 10 - 1
					// - 3 = 6, the reverse of getMsgAt.
					View view = listView.getChildAt(position - firstPosition);
					if(view != null && view.findViewById(R.id.tv_audio) != null){
						tv = (TextView) view.findViewById(R.id.tv_audio);
					}
					// The new-message dot is looked up two parents above the text view, the row
					// layout that holds it.
					startPlayback(message, tv, ((View) tv.getParent().getParent()).findViewById(R.id.newmsg));
					break;
				}
				++i;
			}
			// When the loop ran to the end with no match, playback is over and no row should keep
			// animating.
			if(i == messages.size()){
				playingRowid = -1;
			}
		} else {
			playingRowid = -1;
		}
		
	}

	/**
	 * Static entry point for listener classes, which pass the adapter in; it only forwards to
	 * updatePlayingIcon.
	 */
	static void playNextVoice(ChatMessageAdapter adapter, TextView tv, Msg msg, boolean found) {
		adapter.updatePlayingIcon(tv, msg, found);
	}

	/**
	 * Static entry point for listener classes; it only forwards to startPlayback.
	 */
	static void playVoice(ChatMessageAdapter adapter, Msg msg, TextView tv, View newMsgFlag) {
		adapter.startPlayback(msg, tv, newMsgFlag);
	}

	/**
	 * Asks the system to show the file with the given MIME type; the request code 11 comes back to
	 * the hosting Activity's result callback.
	 */
	void openFile(File file, String mimeType) {
		if (file.isFile()) {
			try {
				// Any exception while starting the viewer, such as no app handling the type, is
				// caught and shown as an alert saying to install a suitable app.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), mimeType);
				((Activity) context).startActivityForResult(intent, 11);
			} catch (Exception e) {
				AlertHelper.showAlert(context, "提示",
						"无法打开，请安装相应的软件！");
			}
		} else {
			// Directories and missing paths end here with an alert saying the path is not a file.
			AlertHelper.showAlert(context, "提示",
					"对不起，这不是文件！！");
		}
	}

	/**
	 * Plays a voice clip, or stops it if the same clip is already playing, and keeps the database,
	 * the controller callback and the row animation in step.
	 */
	void startPlayback(Msg message, final TextView tv, View view2) {
		boolean isClicked = false;
		// Remembered before the status changes: a clip that was unheard when tapped may lead on to
		// the next unheard clip when it ends.
		if (!Msg.STATUS[5].equals(message.getStatus())) {
			isClicked = true;
		}
		// The clip counts as heard as soon as play starts, and the new status is written to this
		// user's chat database.
		message.setStatus(Msg.STATUS[5]);
		new ChatDatabase(context, 
				ChatUtils.getUserJid(context) + ".db").updateMessage(message,
						ChatUtils.getUsernameFromJid(peerJid));
		// Set before notifyDataSetChanged so the redraw shows the animation on this row.
		playingRowid  = message.getRowid();
		if (Msg.STATUS[5].equals(message.getStatus())
				&& Msg.MSG_TYPE[0].equals(message.getMsgType()) && Msg.FROM_TYPE[0].equals(message.getFrom())){
			view2.setVisibility(View.GONE);
		}
		final boolean found = isClicked;
		final String voicePath = message.getFilePath();
		final String from = message.getFrom();
		final Msg msg = message;
		
		// Speaker or earpiece choice comes from the ISSPEAKERPHONE preference, true by default,
		// and is passed to the controller's setBusy.
		SharedPreferences sp = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND);    
		final boolean isSpeakerPhone = sp.getBoolean("ISSPEAKERPHONE", true);
		
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Seeking to the end stops the current clip from being heard before the player is
			// released or left stopped.
			mediaPlayer.seekTo(mediaPlayer.getDuration());
			// Tapping the clip that is already playing stops it: the controller is reset, no row
			// animates and no new clip starts.
			if (voicePath.equals(playingFilePath)) {
				if (audioController != null) {
					audioController.onStop2();
					audioController.onReset();
					audioController.onRefresh();
				}
				playingRowid = -1;
				notifyDataSetChanged();
				notifyDataSetChanged();
				return;
			}
		}
		// The old player is released before a new one is made so only one MediaPlayer is held at a
		// time.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(voicePath);
			playingFilePath = voicePath;
			// prepare runs synchronously, so a bad or missing file fails here with IOException
			// before start.
			mediaPlayer.prepare();
			mediaPlayer.start();
			audioController.onClear();
			audioController.onStart2();
			audioController.setBusy(isSpeakerPhone);
			startVoiceAnimation(tv, from);
			// Both the completion and error listeners get found, so either end of play can go on
			// to the next unheard clip.
			mediaPlayer
					.setOnCompletionListener(new VoiceCompletionListener(this,
							tv, from, msg, found));
			mediaPlayer.setOnErrorListener(new VoiceErrorListener(this, tv,
					from, msg, found));

		} catch (IOException e) {
			// On a load failure the user sees a toast, the controller and animation are reset, and
			// the next unheard clip is tried as if this one had ended.
			e.printStackTrace();
			ToastUtil.show(context, R.string.audio_error_toast);
			audioController.onStop2();
			audioController.onReset();
			audioController.onRefresh();
			stopVoiceAnimation(tv, from);
			updatePlayingIcon(tv, msg, found);
		}
		// Redraws the list so the animation and new-message markers follow playingRowid and the
		// status just written.
		notifyDataSetChanged();
	}

	/**
	 * Incoming clips animate the left drawable and outgoing clips the right one; both resources
	 * must be animation drawables for the cast to work.
	 */
	private static void startVoiceAnimation(TextView tv, String from) {
		if (from.equals(Msg.FROM_TYPE[0])) {

			tv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.voice_playing_from, 0, 0, 0);
			AnimationDrawable animationDrawable = (AnimationDrawable) tv
					.getCompoundDrawables()[0];
			animationDrawable.start();

		} else {

			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.voice_playing_to, 0);
			AnimationDrawable animationDrawable = (AnimationDrawable) tv
					.getCompoundDrawables()[2];
			animationDrawable.start();

		}
	}

	/**
	 * Restarts the current clip from its start; it does nothing if no player exists yet.
	 */
	public final void rewindPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
		}
	}

	/**
	 * Puts back the still icon on the same side startVoiceAnimation used, left for incoming and
	 * right for outgoing.
	 */
	static void stopVoiceAnimation(TextView tv, String from) {
		if (from.equals(Msg.FROM_TYPE[0])) {
			tv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.adj_voice_playing_from_3, 0, 0, 0);

		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.adj_voice_playing_to_3, 0);

		}
	}

	public final void setActionListener(MessageListListener actionListener) {
		this.actionListener = actionListener;
	}
	
	public final void setAudioController(ChatViewCallback audioController) {
		this.audioController = audioController;
	}

	/**
	 * Row count of the current page: the number of messages left after the earlier pages, capped
	 * at pageSize.
	 */
	public final int getCount() {
		int count = 0;
		if (messages.size() == 0) {
			count = 0;
		} else {
			// Example: 25 messages on page 3 give p = 20, and 25 - 20 = 5 is below 10, so the page
			// shows 5 rows; on page 1 the count is capped at 10.
			int p = pageSize * (page - 1);
			count = messages.size() - p < pageSize ? messages.size() - p
					: pageSize;
		}
		return count;
	}

	/**
	 * The filter is made on first use and then reused.
	 */
	public final Filter getFilter() {
		if (filter == null) {
			filter = new MessageFilter(this, (byte) 0);
		}
		return filter;
	}

	public final Object getItem(int position) {
		return getMsgAt(position);
	}

	/**
	 * The id is the position on the page, not the message's row id.
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Combines message kind and direction into one number: the index of the type in MSG_TYPE plus
	 * 1, plus MSG_TYPE.length when the sender matches FROM_TYPE[1].
	 */
	public final int getItemViewType(int position) {
		Msg msg = getMsgAt(position);
		// Only a case-insensitive match with FROM_TYPE[1] gives direction 1; any other value
		// counts as direction 0.
		int dir = Msg.FROM_TYPE[1]
				.equalsIgnoreCase(msg.getFrom()) ? 1 : 0;
		int offset = Msg.MSG_TYPE.length * dir;
		// A type not found in MSG_TYPE is given 3, so it is drawn with the default text layout.
		int type = 3;
		String msgType = msg.getMsgType();
		for (int i = 0; i < Msg.MSG_TYPE.length; i++) {
			if (Msg.MSG_TYPE[i].equalsIgnoreCase(msgType)) {
				type = (i + 1);
				break;
			}
		}
		// The switch cases in getView pair values that differ by 11, such as 1 and 12, for the
		// same kind in the two directions.
		return type + offset;
	}

	/**
	 * Builds or reuses a row: a new row gets its layout and a holder stored as its tag, then every
	 * row is bound for the message at this position.
	 */
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The message and its view type must come from the same position, since reused rows are
		// cast to the holder of that type.
		Msg message1 = getMsgAt(position);

		final String from = message1.getFrom();
		final String msgType = message1.getMsgType();

		String jid = message1.getSender();

		final String username = ChatUtils.getUsernameFromJid(peerJid);

		View view = null;
		final int type = getItemViewType(position);
		int userimgHeight = context.getResources().getDimensionPixelSize(
				R.dimen.head_portraike_side);

		// Only newly inflated rows get a holder; the list reuses a row only for a position of the
		// same view type, so the tag cast below matches.
		if (convertView == null) {
			MessageViewHolder holder1 = null;
			// The outer layout follows the literal "IN", while the view type follows FROM_TYPE[1].
			if (from.equals("IN")) {
				view = inflater.inflate(R.layout.chat_item_from, null);
			} else {
				view = inflater.inflate(R.layout.chat_item_to, null);
			}
			ImageView imageView = (ImageView) view
					.findViewById(R.id.userimg);
			// The avatar and its profile click listener are set only when the row is inflated.
			XmppService.setUserImage(context, imageView,
					userimgHeight, jid);
			imageView.setOnClickListener(new ProfileOpenClickListener(this, message1, username));
			LinearLayout contextLayout = (LinearLayout) view
					.findViewById(R.id.context_layout);
			switch (type) {
			case 1:
			case 12:
				LinkHolder holder = new LinkHolder(this);
				view.setTag(holder);
				View itemView1 = inflater.inflate(R.layout.chat_item_audio, null);
				contextLayout.addView(itemView1);
				holder.contentLayout = contextLayout;
				holder.voiceText = (TextView) itemView1;
				break;
			case 2:
				case 13:
				ImageHolder holder2 = new ImageHolder(this);
				view.setTag(holder2);
				View itemView2 = inflater.inflate(R.layout.chat_item_other,
						null);
				contextLayout.addView(itemView2);
				ImageView imageview = (ImageView) itemView2
						.findViewById(R.id.image_message);
				TextView progressTextView = (TextView) itemView2
						.findViewById(R.id.progress_text);
				holder2.imageView = imageview;
				holder2.progressText = progressTextView;
				break;
			case 4:
			case 15:
				holder1 = new MessageViewHolder(this);
				view.setTag(holder1);
				View itemView3 = inflater.inflate(R.layout.chat_item_fileitem,
						null);
				contextLayout.addView(itemView3);
				TextView nameTextView = (TextView) itemView3
						.findViewById(R.id.tv_filename);
				TextView tvFilesize = (TextView) itemView3
						.findViewById(R.id.tv_file_size);
				TextView tvStatus = (TextView) itemView3
						.findViewById(R.id.tv_file_status);
				ImageView ivFile = (ImageView) itemView3
						.findViewById(R.id.iv_file);
				ProgressBar progressBar = (ProgressBar) itemView3
						.findViewById(R.id.progressBar);
				holder1.fileName = nameTextView;
				holder1.fileSize = tvFilesize;
				holder1.fileStatus = tvStatus;
				holder1.fileIcon = ivFile;
				holder1.progressBar = progressBar;
				break;
			case 5:
			case 16:
				PositionHolder holder5 = new PositionHolder(this);
				view.setTag(holder5);
				View itemView5 = inflater.inflate(R.layout.chat_item_position,
						null);
				contextLayout.addView(itemView5);
				TextView position_text = (TextView) itemView5
						.findViewById(R.id.position_text);
				holder5.positionText = position_text;
				break;
			case 6:
			case 17:
				CardHolder holder6 = new CardHolder(this);
				view.setTag(holder6);
				View itemView6 = inflater.inflate(R.layout.chat_item_card, null);
				contextLayout.addView(itemView6);
				TextView cardTextView = (TextView) itemView6
						.findViewById(R.id.tv_card);
				ImageView usercardImageView = (ImageView) itemView6
						.findViewById(R.id.image_message);
				holder6.cardText = cardTextView;
				holder6.cardImage = usercardImageView;
				break;
			case 7:
			case 18:
				TaskHolder holder7 = new TaskHolder(this);
				view.setTag(holder7);
				View itemView7 = inflater.inflate(R.layout.chat_item_task, null);
				contextLayout.addView(itemView7);
				TextView taskTextView = (TextView) itemView7
						.findViewById(R.id.tv_task);
				holder7.taskText =  taskTextView;
				break;
			// These view types get no holder and no bound content.
			case 9:
			case 20:
				break;
			case 10:
			case 21:
				// The notice and mail views are part of the row layout itself, so nothing is
				// inflated into the content area.
				final MailViewHolder holder10 = new MailViewHolder(this);
				view.setTag(holder10);
				final View itemView10 = view.findViewById(R.id.newsalert);
				final RelativeLayout mailLayout = (RelativeLayout) view.findViewById(R.id.mailsalert_tilte);
				TextView subjectTextView = (TextView) view.findViewById(R.id.subject);

				final TextView title = (TextView) itemView10.findViewById(R.id.email_titlename);
				final TextView timestamp = (TextView) itemView10.findViewById(R.id.timestamp);
				final ImageView iconImage = (ImageView) itemView10.findViewById(R.id.imageView1);
				final TextView contactNameText = (TextView) itemView10.findViewById(R.id.contacttName);
				holder10.title = title;
				holder10.timestamp = timestamp; 
				holder10.icon = iconImage; 
				holder10.contactName = contactNameText; 
				holder10.subject = subjectTextView;
				holder10.alertView = itemView10;
				holder10.mailLayout = mailLayout;
				break;
			case 11:
			case 22:
				// The video row is sized once, when it is inflated, from the clip's own width and
				// height.
				final VideoThumbnailHolder holder11 = new VideoThumbnailHolder(this);
				View itemView11 = inflater.inflate(R.layout.chat_item_video, null);
				contextLayout.addView(itemView11);
				VideoPlayTextureView videoView = (VideoPlayTextureView) itemView11.findViewById(R.id.videoView);
				final RelativeLayout videoChatThumbnail = (RelativeLayout) itemView11.findViewById(R.id.videoChatThumbnail);
				final RelativeLayout videoChat=(RelativeLayout)itemView11.findViewById(R.id.videoChat);
				// The clip is drawn at 60 percent of the screen width; the height keeps the clip's
				// aspect ratio.
				int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
				int maxWidth = (int)(screenWidth * 0.6);
				int width = 320;
				int height = 240;
				// The data source is set only if the file exists; otherwise metadata reads give
				// null and the 320 by 240 defaults stay.
				MediaMetadataRetriever retr = new MediaMetadataRetriever();
				if(new File(message1.getFilePath()).exists()){
					retr.setDataSource(message1.getFilePath());
				}
				String wm = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				width = wm != null ? Integer.valueOf(wm) : width;
				String hm = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				height = hm != null ? Integer.valueOf(hm) : height;
				try {
					retr.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example: a 1080-pixel screen gives a width of 648; a 640 by 480 clip has ratio
				// 1.333, so the height becomes 486.
				height = (int) (maxWidth / (width * 1.0f / height));
				width = maxWidth;
				videoChat.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
				videoChatThumbnail.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
				holder11.videoView = videoView;
				holder11.thumbnailLayout = videoChatThumbnail;
				holder11.videoLayout = videoChat;

				view.setTag(holder11);
				break;
			default:
				PlainTextHolder holder3 = new PlainTextHolder(this);
				view.setTag(holder3);
				TextView itemView = (TextView) inflater.inflate(
						R.layout.chat_item_text, null);
				contextLayout.addView(itemView);
				holder3.text = itemView;
				break;
			}
		} else {
			view = convertView;
		}
		
		// The binding below uses the reused or new row's holder from its tag and sets the click
		// listener on its content area.
		LinearLayout contextLayout = (LinearLayout) view
				.findViewById(R.id.context_layout);
		switch (type) {
		case 1:
			case 12:
			final LinkHolder holder = (LinkHolder) view.getTag();
			holder.voiceText.setText(message1.getMsg(), TextView.BufferType.SPANNABLE);
			holder.voiceText.setCompoundDrawablePadding(context.getResources()
					.getDimensionPixelOffset(R.dimen.margin_small));
			final long curMsgRowId = message1.getRowid();
			// Reused rows only animate if they show the clip now playing, so the animation does
			// not move with a recycled view.
			if(playingRowid == curMsgRowId){
				startVoiceAnimation(holder.voiceText, from);
			} else {
				stopVoiceAnimation(holder.voiceText, from);
			}
			final Msg curMsgClick = message1;
			contextLayout.setOnClickListener(new ImageClickListener(this, curMsgClick));
			break;
		case 2:
			final ImageHolder holder2 = (ImageHolder) view.getTag();
			int imageHeight = context.getResources().getDimensionPixelSize(
					R.dimen.head_portraike_side);

			// The status decides what shows: STATUS[3] shows the progress text, STATUS[0] loads
			// the picture, STATUS[4] hides both, and anything else clears the image.
			if (Msg.STATUS[3]
					.equals(message1.getStatus())) {
				holder2.progressText.setVisibility(View.VISIBLE);
				holder2.imageView.setVisibility(View.GONE);
			} else if (Msg.STATUS[0]
					.equals(message1.getStatus())) {
				holder2.imageView.setVisibility(View.VISIBLE);
				try {
					// The memory cache is keyed by file path and keeps the sampled bitmap;
					// rounding is redone on each bind and the rounded copy is not cached.
					Bitmap bitmap = XmppService.memoryCache
							.get(message1.getFilePath());
					if (bitmap == null) {
						bitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
								message1.getFilePath(), imageHeight,
								imageHeight);
						XmppService.memoryCache.put(
								message1.getFilePath(), bitmap);
					}
					if (bitmap != null) {
						bitmap = BitmapUtil.toRoundedCorner(bitmap,
								context.getResources().getDimension(R.dimen.im_chat_content_radius));
						holder2.imageView.setImageBitmap(bitmap);
						holder2.progressText.setVisibility(View.GONE);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			} else if (Msg.STATUS[4]
					.equals(message1.getStatus())) {
				holder2.progressText.setVisibility(View.GONE);
				holder2.imageView.setVisibility(View.GONE);
			} else {
				// For other statuses the picture is cleared so a reused row does not show the last
				// message's image.
				holder2.progressText.setVisibility(View.GONE);
				holder2.imageView.setImageBitmap(null);
			}
			final Msg curMsgClick2 = message1;
			contextLayout.setOnClickListener(new ReceivedImageClickListener(this, curMsgClick2));
			break;
		case 4:	
			final MessageViewHolder holder1 = (MessageViewHolder) view
					.getTag();
			File file = new File(message1.getFilePath());

			// For received files the size is the one in the message, not the length of any local
			// file.
			String size= FileUtils.formatSize(message1.getFileSize(), 0);
			holder1.fileSize.setText(size);
			int display_width = context.getResources()
					.getDisplayMetrics().widthPixels;
			// Space for the file name: screen width minus seven small margins, two icon widths and
			// the thumbnail size.
			int screenWidth = display_width
					- context.getResources().getDimensionPixelSize(
							R.dimen.margin_small) * 7
					- context.getResources().getDimensionPixelSize(
							R.dimen.chat_icon_width) * 2
					- context.getResources().getDimensionPixelSize(
							R.dimen.localfile_pic_heightwidth);
			// Long names are cut in the middle, so the start of the name and its extension stay in
			// view.
			CharSequence strmsg = TextUtils.ellipsize(message1.getMsg(),
					holder1.fileName.getPaint(), screenWidth,
					TextUtils.TruncateAt.MIDDLE);
			holder1.fileName.setText(strmsg);
			
			// If the file decodes as an image it is shown as a thumbnail of fixed size; otherwise
			// the icon for its name is shown at its own size.
			Bitmap bmp = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
					message1.getFilePath(), userimgHeight, userimgHeight);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder1.fileIcon
					.getLayoutParams();
			if (bmp == null) {
				rl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				rl.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				holder1.fileIcon.setLayoutParams(rl);
				holder1.fileIcon.setImageResource(FileUtils
						.getIconResId(message1.getMsg(),
								context.getResources()));
			} else {
				rl.height = (int) context.getResources()
						.getDimension(R.dimen.localfile_pic_heightwidth);
				rl.width = (int) context.getResources()
						.getDimension(R.dimen.localfile_pic_heightwidth);
				holder1.fileIcon.setLayoutParams(rl);
				holder1.fileIcon.setImageBitmap(bmp);
			}
			final Msg curMsgClick4 = message1;
			// The labels mean not downloaded, downloaded, downloading with progress, and download
			// failed.
			if (Msg.STATUS[3]
					.equals(curMsgClick4.getStatus())) {
				holder1.fileStatus.setText("未下载");
			} else if (Msg.STATUS[0]
					.equals(curMsgClick4.getStatus())) {
				holder1.fileStatus.setText("已下载");
				holder1.progressBar.setVisibility(View.GONE);
			} else if (Msg.STATUS[4]
					.equals(curMsgClick4.getStatus())) {
				holder1.fileStatus.setText("正在下载");
				holder1.progressBar.setVisibility(View.VISIBLE);
				holder1.progressBar.setProgress((int) curMsgClick4
						.getProgress());
			} else if (Msg.STATUS[2].equals(curMsgClick4.getStatus())) {
				holder1.fileStatus.setText("下载失败");
				holder1.progressBar.setVisibility(View.GONE);
			}
			// A downloaded file whose formatted size is ".0Bytes" is put back to STATUS[3] in the
			// row and in the database, so it shows as not downloaded.
			if (".0Bytes".equals(size) && Msg.STATUS[0].equals(curMsgClick4.getStatus())) {
				holder1.fileStatus.setText("未下载");
				curMsgClick4.setStatus(Msg.STATUS[3]);
				new ChatDatabase(context, 
						ChatUtils.getUserJid(context) + ".db").updateMessage(curMsgClick4,
								ChatUtils.getUsernameFromJid(curMsgClick4.getSender()));
			}
			contextLayout.setOnClickListener(new ReceivedFileClickListener(this, curMsgClick4));
			break;
		case 5:
			case 16:
			final PositionHolder holder5 = (PositionHolder) view.getTag();

			String temp = message1.getMsg();
			// The text before the first "#@#" is shown, while the click listener gets the whole
			// string.
			holder5.positionText.setText(temp.split("#@#")[0]);

			contextLayout.setOnClickListener(new LocationClickListener(this, temp, username));
			break;
		case 6:
			case 17:
			final CardHolder holder6 = (CardHolder) view
					.getTag();
			holder6.cardText.setText(message1.getMsg(),
					TextView.BufferType.SPANNABLE);
			// The card's text is turned into a user JID, used both for the avatar and for opening
			// the profile.
			final String userJid = ChatUtils.toUserJid(message1.getMsg());
			contextLayout.setOnClickListener(new ProfileClickListener(this, userJid, username));
			int cardImageLength = context.getResources().getDimensionPixelSize(
					R.dimen.head_portraike_side);
			XmppService.setUserImage(context,
					holder6.cardImage, cardImageLength, userJid);

			break;
		case 7:
			case 18:
			TaskHolder holder22 = (TaskHolder) view.getTag();
			// The row shows only the mail title parsed from the message; the parsed entity goes to
			// the detail listener.
			MailEntity mailEntity = MailTaskListActivity.parseMailEntity(message1);
			holder22.taskText.setText(mailEntity.getMailTitle());

			final Msg curMsgClick8 = message1;
			contextLayout.setOnClickListener(new MailDetailClickListener(this, curMsgClick8, mailEntity));
			break;
		case 9:
			case 20:
			break;
		case 10:
			case 21:
			final MailViewHolder holder10 = (MailViewHolder) view
			.getTag();
			// Msg.TYPE[1] messages hold JSON for a notice card; Msg.TYPE[0] messages show their
			// text as a subject line.
			if (message1.getType().equals(Msg.TYPE[1])) {
				holder10.alertView.setVisibility(View.VISIBLE);
				holder10.mailLayout.setVisibility(View.GONE);
				// The message text must be JSON that Gson can map to NotifyEntity, or fromJson
				// throws here.
				Gson gson = new Gson();
				final NotifyEntity notifyEntity = gson.fromJson(message1.getMsg(),
						new NotifyEntityTypeToken(this).getType());
				holder10.title.setText(notifyEntity.getTitle());
				holder10.timestamp.setText(notifyEntity.getTimestamp());
				holder10.alertView.setOnClickListener(new WebLinkClickListener(this, notifyEntity));
				holder10.alertView.setOnLongClickListener(new NoticeLongClickListener(this));
			} else if (message1.getType().equals(Msg.TYPE[0])) {
				// The notice card and mail header are hidden so only the subject shows.
				holder10.subject.setVisibility(View.VISIBLE);
				holder10.alertView.setVisibility(View.GONE);
				holder10.mailLayout.setVisibility(View.GONE);
				holder10.subject.setOnLongClickListener(new SubjectLongClickListener(this));
				holder10.subject.setText(message1.getMsg());				
			}
			break;
		case 11:
			case 22:
			final VideoThumbnailHolder holder1111 = (VideoThumbnailHolder) view
			.getTag();
			// The play icon background follows the literal "IN" direction, the same check as the
			// outer layout.
			if (from.equals("IN")) {
				holder1111.thumbnailLayout
						.setBackgroundResource(R.drawable.play_button_play_icon1);
			} else {
				holder1111.thumbnailLayout
						.setBackgroundResource(R.drawable.playhost_button_play_icon1);
			}
			holder1111.videoView.setOnTouchListener(new NoopTouchListener(this));
			final Msg curMsgVideo11 = message1;
			contextLayout.setOnClickListener(new VideoPlayClickListener(this, holder1111, curMsgVideo11));
			// Work for the video view is posted 400 milliseconds later through the view's message
			// queue rather than run during binding.
			holder1111.videoView.postDelayed(new VideoPlayRunnable(this, holder1111, message1), 400);
			break;
		// Outgoing images show the picture whatever their status, using the same cache and
		// rounding as the incoming case.
		case 13:
			final ImageHolder holder13 = (ImageHolder) view.getTag();
			int imageWidth = context.getResources().getDimensionPixelSize(
					R.dimen.head_portraike_side);
			try {
				Bitmap bitmap2 = XmppService.memoryCache
						.get(message1.getFilePath());
				if (bitmap2 == null) {
					bitmap2 = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
							message1.getFilePath(), imageWidth, imageWidth);
					XmppService.memoryCache.put(
							message1.getFilePath(), bitmap2);
				}
				if (bitmap2 != null) {
					bitmap2 = BitmapUtil.toRoundedCorner(bitmap2,
							context.getResources().getDimension(R.dimen.im_chat_content_radius));
					holder13.imageView.setImageBitmap(bitmap2);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			final Msg curMsgClick232 = message1;
			contextLayout.setOnClickListener(new SentImageClickListener(this, curMsgClick232));
			break;
		case 15:
			final MessageViewHolder holder23 = (MessageViewHolder) view
			.getTag();
			holder23.progressBar.setVisibility(View.VISIBLE);
			File file2 = new File(message1.getFilePath());
			holder23.progressBar.setVisibility(View.GONE);
			// For sent files the size is read from the local file's length.
			String size2= FileUtils.formatSize(file2.length(), 0);
			holder23.fileSize.setText(size2);
			int display_width2 = context.getResources()
					.getDisplayMetrics().widthPixels;
			int screenWidth2 = display_width2
					- context.getResources().getDimensionPixelSize(
							R.dimen.margin_small) * 7
					- context.getResources().getDimensionPixelSize(
							R.dimen.chat_icon_width) * 2
					- context.getResources().getDimensionPixelSize(
							R.dimen.localfile_pic_heightwidth);
			CharSequence strmsg2 = TextUtils.ellipsize(message1.getMsg(),
					holder23.fileName.getPaint(), screenWidth2,
					TextUtils.TruncateAt.MIDDLE);
			holder23.fileName.setText(strmsg2);
			
			Bitmap bmp2 = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(
					message1.getFilePath(), userimgHeight, userimgHeight);
			RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) holder23.fileIcon
					.getLayoutParams();
			if (bmp2 == null) {
				rl2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				rl2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				holder23.fileIcon.setLayoutParams(rl2);
				holder23.fileIcon.setImageResource(FileUtils
						.getIconResId(message1.getMsg(),
								context.getResources()));
			} else {
				rl2.height = (int) context.getResources()
						.getDimension(R.dimen.localfile_pic_heightwidth);
				rl2.width = (int) context.getResources()
						.getDimension(R.dimen.localfile_pic_heightwidth);
				holder23.fileIcon.setLayoutParams(rl2);
				holder23.fileIcon.setImageBitmap(bmp2);
			}
			final Msg curMsgClick45 = message1;
			// The labels mean sent, send failed, and sending with progress.
			if (Msg.STATUS[0].equals(curMsgClick45
					.getStatus())) {
				holder23.fileStatus.setText("已发送");
				holder23.progressBar.setVisibility(View.GONE);
			} else if (Msg.STATUS[2]
					.equals(curMsgClick45.getStatus())) {
				holder23.fileStatus.setText("发送失败");
				holder23.progressBar.setVisibility(View.GONE);
			} else if (Msg.STATUS[3].equals(curMsgClick45.getStatus())) {
				holder23.fileStatus.setText("正在发送");
				holder23.progressBar.setVisibility(View.VISIBLE);
				holder23.progressBar.setProgress((int) curMsgClick45.getProgress());
			}
			contextLayout.setOnClickListener(new SentFileClickListener(this, curMsgClick45));
			break;
		default:
			final PlainTextHolder holder55 = (PlainTextHolder) view.getTag();
			// Face codes become inline images, and the movement method lets links in the text
			// react to touch.
			SpannableStringBuilder span = parseFaces(message1.getMsg());
			holder55.text.setText(span);
			holder55.text.setMovementMethod(LinkTouchMethod.getInstance());
			
		}

		ImageView failedImageView = (ImageView) view
				.findViewById(R.id.iv_send_error);

		// The failure icon and progress layout are hidden first, so a reused row shows only what
		// the status checks below turn on.
		failedImageView.setVisibility(View.GONE);
		view.findViewById(R.id.chatlistitem_layout).setVisibility(
				View.GONE);
		// MSG_TYPE[1] and MSG_TYPE[3] skip the general status rules here and are handled by their
		// own checks further down.
		if (Msg.MSG_TYPE[3]
				.equals(msgType)
				|| Msg.MSG_TYPE[1]
						.equals(msgType)) {

		} else if (Msg.STATUS[3].equals(message1.getStatus())) {
			// STATUS[3] and STATUS[4] show the progress layout; STATUS[0] hides it, and for
			// incoming MSG_TYPE[0] also shows the new-message dot.
			view.findViewById(R.id.chatlistitem_layout).setVisibility(
					View.VISIBLE);
		} else if (Msg.STATUS[0].equals(message1.getStatus())) {
			view.findViewById(R.id.chatlistitem_layout).setVisibility(
					View.GONE);
			if (msgType != null
					&& msgType
							.equals(Msg.MSG_TYPE[0])
					&& from.equalsIgnoreCase("in")) {
				view.findViewById(R.id.newmsg).setVisibility(
						View.VISIBLE);
			}
		} else if (Msg.STATUS[4].equals(message1.getStatus())) {
			view.findViewById(R.id.chatlistitem_layout).setVisibility(
					View.VISIBLE);
		} else if (Msg.STATUS[5].equals(message1.getStatus())) {
			if (msgType != null
					&& msgType
							.equals(Msg.MSG_TYPE[0])
					&& from.equalsIgnoreCase("in")) {
				view.findViewById(R.id.newmsg).setVisibility(
						View.GONE);
			}
		} else {
			// Any status not handled above, null included, shows the failure icon.
			failedImageView.setVisibility(View.VISIBLE);
		}
		// Incoming MSG_TYPE[1] shows progress only for STATUS[4]; STATUS[3] and STATUS[0] hide it
		// and any other status shows the failure icon.
		if (Msg.MSG_TYPE[1]
				.equals(msgType)
				&& Msg.FROM_TYPE[0].equals(from)) {
			if (Msg.STATUS[3].equals(message1.getStatus())) {
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[0].equals(message1.getStatus())) {
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[4].equals(message1.getStatus())) {
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.VISIBLE);
			} else {
				failedImageView.setVisibility(View.VISIBLE);
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.GONE);
			}
		} else if (Msg.MSG_TYPE[1]
				.equals(msgType)
				&& Msg.FROM_TYPE[1].equals(from)) {

			// Outgoing MSG_TYPE[1] shows progress for STATUS[3] and a failure icon for STATUS[2];
			// other statuses leave the earlier settings.
			if (Msg.STATUS[3].equals(message1.getStatus())) {
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.VISIBLE);
			} else if (Msg.STATUS[0].equals(message1.getStatus())) {
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[2].equals(message1.getStatus())) {
				failedImageView.setVisibility(View.VISIBLE);
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.GONE);

			}
		}
		// MSG_TYPE[3] never shows progress; only STATUS[2] shows the failure icon.
		if (Msg.MSG_TYPE[3].equals(msgType)) {
			if (Msg.STATUS[0].equals(message1.getStatus())) {
				failedImageView.setVisibility(View.GONE);
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.GONE);
			} else if (Msg.STATUS[2].equals(message1.getStatus())) {
				failedImageView.setVisibility(View.VISIBLE);
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.GONE);
			} else {
				failedImageView.setVisibility(View.GONE);
				view.findViewById(R.id.chatlistitem_layout).setVisibility(
						View.GONE);
			}
		}
		TextView timeStampTextView = (TextView) view
				.findViewById(R.id.timestamp);
		long dateValue = message1.getDate();
		// The time text is always set, even when it is then hidden, so a reused row never keeps
		// the last message's time.
		timeStampTextView.setText(DateUtils.formatSmartDateTime(dateValue));

		// The first row always shows its time; later rows show it only when at least timeGap has
		// passed since the row above.
		if (position == 0 && getCount() == 1 || position <= 0) {
			timeStampTextView.setVisibility(View.VISIBLE);
		} else {
			Msg prMsg = getMsgAt(position - 1);
			long dateValuePr = prMsg.getDate();
			// Example: the row above at 10:00:00 and this one at 10:00:45 give 45 000 ms, under 60
			// 000, so the time is hidden.
			if (dateValue - dateValuePr < timeGap) {
				timeStampTextView.setVisibility(View.GONE);
			} else {
				timeStampTextView.setVisibility(View.VISIBLE);
			}
		}

		// The long-click listener is set on every bind, whatever the type.
		contextLayout.setOnLongClickListener(new ContentLongClickListener(this));

		if (selectMode) {
			final CheckBox selectCheckBox = (CheckBox) view
					.findViewById(R.id.select_check);
			selectCheckBox.setVisibility(View.VISIBLE);
			// The old listener is removed before setChecked so restoring the saved state on a
			// reused row does not fire it.
			selectCheckBox.setOnCheckedChangeListener(null);
			// Ticked state comes from the selection map keyed by the row id as a String, so it
			// follows the message rather than the row view.
			selectCheckBox.setChecked(selectedRowids.getMessageMap()
					.containsKey(String.valueOf(message1.getRowid())));
			view.findViewById(R.id.checkbox_panel)
					.setVisibility(View.VISIBLE);
			final Msg curMsgClick1 = message1;
			view.findViewById(R.id.checkbox_panel)
					.setOnClickListener(
							new SelectCheckClickListener(this, curMsgClick1, selectCheckBox));
		} else {

			// Outside select mode both the checkbox and its panel are hidden so reused rows drop
			// them.
			view.findViewById(R.id.select_check).setVisibility(View.GONE);
			view.findViewById(R.id.checkbox_panel).setVisibility(View.GONE);

		}

		return view;
	}

	/**
	 * One more than the largest type getItemViewType can return (2 * MSG_TYPE.length), so every
	 * value fits the range from 0 to this count minus one that the list needs.
	 */
	public final int getViewTypeCount() {
		return Msg.MSG_TYPE.length * 2 + 1;
	}

}
