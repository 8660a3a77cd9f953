/*
 * Backs a chat ListView. It shows one page of a shared message list and picks a row layout and
 * holder for each message kind and direction. It binds text, images, files, video, location, mail
 * and voice rows, along with their status marks, timestamps and selection checkboxes. A row is
 * inflated, and its holder stored as the view tag, only when convertView is null; a recycled row
 * is cast back to the holder for its view type, which relies on getItemViewType and
 * getViewTypeCount. Voice playback keeps one MediaPlayer plus playingPath and playingRowId as
 * shared state; getView reads playingRowId to redraw the animation, and playVoice and
 * playNextVoice call back into the ChatListActions given to setVoicePlayer.
 */
package lorvilix.usion.activity.muc.adapter;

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
import android.util.DisplayMetrics;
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
import lorvilix.usion.selfview.VideoPlayTextureView;
import lorvilix.usion.util.BitmapUtil;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.util.FileUtils;
import lorvilix.usion.util.LinkTouchMethod;
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.xmppmanager.XmppService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MessageAdapter extends BaseAdapter implements
		Filterable {
	Context context;
	private LayoutInflater inflater;
	List<Msg> messages;
	private MessageFilter filter;
	/**
	 * Path given to the current MediaPlayer by playVoice; playVoice compares it with a tapped
	 * message's file so that tapping the message that is playing stops it instead of restarting
	 * it.
	 */
	private String playingPath;
	MediaPlayer mediaPlayer = null;
	ChatDatabase database;
	/**
	 * A row hides its timestamp when its message is less than this many milliseconds (one minute)
	 * after the message in the row above.
	 */
	private long timeGapMillis = 60 * 1000;
	MessagesLoadedListener actionListener;
	String accountJid;
	String chatJid;
	/**
	 * When selectMode is true, getView shows a checkbox on every row and checks it when selector's
	 * selected map holds the message's rowid as a string.
	 */
	SelectionSource selector;
	ListView listView;
	boolean selectMode = false;
	ChatListActions voicePlayer;
	/**
	 * page is 1-based. With pageSize 10, page 1 covers list indices 0 to 9 and page 2 covers 10 to
	 * 19; getCount and getMessageAt both derive their index range from this pair.
	 */
	int pageSize = 10;
	int page;
	String avatarUrl = null;
	String lastSender = null;
	/**
	 * getView overwrites resource and userName for every row it binds, so they hold only the
	 * values parsed from the sender of the row bound most recently.
	 */
	String resource;
	String userName;
	String nameSuffix = null;

	/**
	 * Keeps the caller's list object itself, so changes made to it appear after
	 * notifyDataSetChanged. The database file is named after the current user's JID plus ".db".
	 */
	public MessageAdapter(Context context, List<Msg> messages,
			String accountJid, int page, String chatJid, ListView listView) {
		this.context = context;
		this.messages = messages;
		database = new ChatDatabase(context, ChatUtils.getUserJid(context)
				+ ".db");
		this.accountJid = accountJid;
		this.page = page;
		this.chatJid = chatJid;
		this.listView = listView;
	}

	/**
	 * Reverses order within the page. With 25 messages, page 1 and pageSize 10, getCount is 10:
	 * position 0 maps to index 10-1-0+0 = 9 and position 9 maps to index 0. On page 3, getCount is
	 * 5 and position 0 maps to 5-1-0+20 = 24.
	 */
	private Msg getMessageAt(int position) {
		return messages.get(getCount() - 1 - position + (page - 1) * pageSize);
	}

	private SpannableStringBuilder buildFaceSpan(String body) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				body);
		// Matches a colon, one digit or two digits without a leading zero, and a closing
		// parenthesis. For example ":5)" and ":12)" match, while ":05)" does not, because the
		// single-digit branch then meets "5" instead of ")".
		Pattern pattern = Pattern.compile(":([1-9]\\d|\\d)\\)");
		Matcher matcher = pattern.matcher(body);
		while (matcher.find()) {
			String key = matcher.group();
			// Text that matches the pattern but is not a key in the face map stays plain text.
			if (UsionApplication.getInstance().getFaceMap()
					.containsKey(key)) {// 只有是这个表情的key的,才把这个加入的spannableStringBuilder中去
				String temp = UsionApplication.getInstance().getFaceMap()
						.get(key);
				try {
					int mWidth = context.getResources()
							.getDimensionPixelOffset(R.dimen.face_width);
					// The face map's value for the key names the asset, so a value v loads
					// "face/png/face" + v + ".png".
					String facePath = "face/png/face" + temp
							+ ".png";
					InputStream faceStream = context.getAssets().open(facePath);
					Bitmap originalBmp;
					try {
						originalBmp = BitmapFactory.decodeStream(faceStream);
					} finally {
						faceStream.close();
					}
					// Scales each face to a square of face_width pixels and sets it as an
					// ImageSpan over exactly the matched characters. An IOException leaves that
					// match as plain text and the loop continues.
					Bitmap bitmap = Bitmap.createScaledBitmap(originalBmp,
							mWidth, mWidth, false);
					spannableStringBuilder.setSpan(new ImageSpan(context,
							bitmap), matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return spannableStringBuilder;
	}

	/**
	 * Rowid of the voice message that is playing, or -1 when none is. getView starts the animation
	 * only on the row with this rowid, so the animation follows the message and not the recycled
	 * view.
	 */
	long playingRowId = -1;

	@Override
	public final int getCount() {
		// Example: 25 messages, pageSize 10. Page 2 starts at index 10, leaving 15, so the count
		// is 10; page 3 starts at 20, leaving 5, so the count is 5.
		int startIndex = (page - 1) * pageSize;
		int maxCount = messages.size() - startIndex;
		if (maxCount < pageSize) {
			return maxCount;
		} else {
			return pageSize;
		}
	}

	@Override
	public final Filter getFilter() {
		// Created on first request and then reused, so every caller gets the same filter instance.
		if (filter == null)
			filter = new MessageFilter(this, (byte) 0);
		return filter;
	}

	@Override
	public final Object getItem(int position) {
		return getMessageAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they change whenever the list or page shifts.
		return (long) position;
	}

	// View type is the index in Msg.MSG_TYPE plus one (3 for unknown types),
	// shifted by Msg.MSG_TYPE.length for messages from Msg.FROM_TYPE[1].
	@Override
	public final int getItemViewType(int position) {
		Msg msg = getMessageAt(position);
		int offset = 0;
		// Messages whose from matches Msg.FROM_TYPE[1] get the upper range of view types; the
		// binding switch pairs each case in the lower range with a case 11 higher.
		if (Msg.FROM_TYPE[1].equalsIgnoreCase(msg.getFrom())) {
			offset = Msg.MSG_TYPE.length;
		}
		String msgType = msg.getMsgType();

		int typeIndex = 3;
		for (int i = 0; i < Msg.MSG_TYPE.length; i++) {
			if (Msg.MSG_TYPE[i].equalsIgnoreCase(msgType)) {
				typeIndex = i + 1;
				break;
			}
		}
		return typeIndex + offset;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		View view = null;
		ImageTextHolder imageTextHolder;
		DateHolder dateHolder;
		CaptionHolder captionHolder;
		FileMsgHolder fileMsgHolder;
		ImageMsgHolder imageMsgHolder;
		TextViewHolder textViewHolder;
		FileHolder fileHolder;
		TextMsgHolder textMsgHolder;
		SubtitleHolder subtitleHolder;
		VideoMsgHolder videoMsgHolder;
		String account;
		// Fetched on every call because the row and content layouts below are inflated from it.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int type;
		final Msg msg = getMessageAt(position);
		String from = msg.getFrom();
		String sender = msg.getSender();
		resource = null;
		this.userName = null;
		try {

		    // resource and userName are fields. They are cleared for each row, so when the sender
		    // has no "/" or parsing throws, they stay null.
		    if (sender.contains("/")) {
		        resource = sender.subSequence(sender.indexOf("/") + 1,
		                sender.length()).toString();
		    }
		    // userName is the part of the resource before its next "/". A resource without one
		    // leaves userName null.
		    if (resource.contains("/")) {
		        this.userName = resource.split("/")[0];
		    }
		} catch (Exception e) {
		}

		// Local copy of the parsed name, passed to the avatar click listeners built for this row.
		String userName = this.userName;
		account = msg.getRealFrom();

		String msgType;
		type = getItemViewType(position);

		int size = context.getResources().getDimensionPixelSize(
				R.dimen.avatar_size);

		// New rows use the left layout when from is "IN" and the right layout otherwise. The
		// switch then inflates the kind-specific part into list_item_content and stores the
		// matching holder as the tag.
		if (convertView == null) {
			if (from.equals("IN")) {
				view = inflater.inflate(R.layout.message_list_item_left, null);
			} else {
				view = inflater.inflate(R.layout.message_list_item_right, null);
			}

			ImageView avatarView = (ImageView) view
					.findViewById(R.id.avatarView);
			// Avatar loaded from the real sender account at avatar_size pixels.
			XmppService.setUserImage(context, avatarView, size, account);
			avatarView.setOnClickListener(new ActivityProfileClickListener(
					this, account, userName));
			LinearLayout container = (LinearLayout) view
					.findViewById(R.id.list_item_content);

			switch (type) {
			case 1:
			case 12:
				fileMsgHolder = new FileMsgHolder(this);
				view.setTag(fileMsgHolder);

				TextView voiceView = (TextView) inflater.inflate(
						R.layout.message_list_item_file_message, null);
				container.addView(voiceView);

				fileMsgHolder.container = container;
				fileMsgHolder.nameText = voiceView;
				break;
			case 2:
			case 13:
				imageMsgHolder = new ImageMsgHolder(this);
				view.setTag(imageMsgHolder);

				View imageMsgView = inflater.inflate(
						R.layout.message_list_item_image, null);
				container.addView(imageMsgView);

				ImageView imageView = (ImageView) imageMsgView
						.findViewById(R.id.imageView);
				TextView labelView = (TextView) imageMsgView
						.findViewById(R.id.labelView);
				imageMsgHolder.avatar = imageView;
				imageMsgHolder.label = labelView;
				break;
			case 4:
			case 15:
				fileHolder = new FileHolder(this);
				view.setTag(fileHolder);

				View fileView = inflater.inflate(
						R.layout.message_list_item_file, null);
				container.addView(fileView);

				TextView titleView = (TextView) fileView
						.findViewById(R.id.fileNameView);
				TextView sizeView = (TextView) fileView
						.findViewById(R.id.fileSizeView);
				TextView timeView = (TextView) fileView
						.findViewById(R.id.timeView);
				ImageView iconView = (ImageView) fileView
						.findViewById(R.id.iconView);
				ProgressBar progressBar = (ProgressBar) fileView
						.findViewById(R.id.progressView);
				fileHolder.titleView = titleView;
				fileHolder.sizeView = sizeView;
				fileHolder.timeView = timeView;
				fileHolder.iconView = iconView;
				fileHolder.progressBar = progressBar;

				break;
			case 5:
			case 16:
				dateHolder = new DateHolder(this);
				view.setTag(dateHolder);

				View textView = inflater.inflate(R.layout.message_list_item_text,
						null);
				container.addView(textView);

				dateHolder.dateView = (TextView) textView
						.findViewById(R.id.textView);
				break;
			case 6:
			case 17:
				imageTextHolder = new ImageTextHolder(this);
				view.setTag(imageTextHolder);

				View imgTextView = inflater.inflate(
						R.layout.message_list_item_image_text, null);
				container.addView(imgTextView);

				TextView textView1 = (TextView) imgTextView
						.findViewById(R.id.imageTextView);
				ImageView imageView1 = (ImageView) imgTextView
						.findViewById(R.id.imageView);

				imageTextHolder.text = textView1;
				imageTextHolder.image = imageView1;

				break;
			case 7:
			case 18:
				captionHolder = new CaptionHolder(this);
				view.setTag(captionHolder);

				View callView = inflater.inflate(R.layout.message_list_item_call,
						null);
				container.addView(callView);

				captionHolder.captionView = (TextView) callView
						.findViewById(R.id.callView);
				break;
			case 8:
			case 19:
				textViewHolder = new TextViewHolder(this);
				view.setTag(textViewHolder);

				TextView noticeView = (TextView) inflater.inflate(
						R.layout.message_list_item_subtitle, null);
				container.addView(noticeView);

				textViewHolder.text = noticeView;

				break;
			// Types 9 and 20 get no holder and no tag, and their binding case does nothing.
			case 9:
			case 20:
				break;
			case 10:
			case 21:
				// Types 10 and 21 inflate nothing extra and use the tip text and voice container
				// views that are already part of the row layout.
				textMsgHolder = new TextMsgHolder(this);
				view.setTag(textMsgHolder);

				TextView messageView = (TextView) view
						.findViewById(R.id.tipTextView);
				RelativeLayout fileContainer = (RelativeLayout) view
						.findViewById(R.id.voiceContainer);
				textMsgHolder.text = messageView;
				textMsgHolder.bubble = fileContainer;
				break;
			case 11:
			case 22:
				videoMsgHolder = new VideoMsgHolder(this);

				View videoMsgView = inflater.inflate(
						R.layout.message_list_item_video, null);
				container.addView(videoMsgView);
				VideoPlayTextureView videoView = (VideoPlayTextureView) videoMsgView
						.findViewById(R.id.videoView);
				RelativeLayout bubble_overlay = (RelativeLayout) videoMsgView
						.findViewById(R.id.bubble_overlay);
				RelativeLayout play_overlay = (RelativeLayout) videoMsgView
				        .findViewById(R.id.play_overlay);

				// The video box is 60% of the screen width, and its height keeps the video's
				// aspect ratio. Example: a 1080 px screen gives width 648; a 1920x1080 video gives
				// height 648 / 1.777… ≈ 364. When metadata is missing, 320x240 is used, giving 648
				// / 1.333… = 486.
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				int videoWidth;
				int width = (int) (dm.widthPixels * 0.6);

				MediaMetadataRetriever retr = new MediaMetadataRetriever();
				// Metadata is read only when the message's file exists locally.
				if (new File(msg.getFilePath()).exists()) {
				    String path = msg.getFilePath();
				    retr.setDataSource(path);
				}
				String widthAsString = retr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				if (widthAsString != null) {
					videoWidth = Integer.valueOf(widthAsString);
				} else {
					videoWidth = 320;
				}

				int videoHeight;
				String heightAsString = retr
						.extractMetadata((MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
				if (heightAsString != null) {
					videoHeight = Integer.valueOf(heightAsString);
				} else {
					videoHeight = 240;
				}
				try {
					retr.release();
				} catch (Exception e) {
				}
				int height = (int) (width / (videoWidth * 1.0F / videoHeight));
				RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
						width, height);
				play_overlay.setLayoutParams(overlayParams);
				RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
						width, height);
				// These sizes are set only when the row is first inflated; a recycled video row
				// keeps them.
				bubble_overlay.setLayoutParams(containerParams);

				videoMsgHolder.videoView = videoView;
				videoMsgHolder.container = bubble_overlay;
				videoMsgHolder.overlay = play_overlay;
				view.setTag(videoMsgHolder);

				break;
			default:
				subtitleHolder = new SubtitleHolder(this);
				view.setTag(subtitleHolder);

				TextView subtitleView = (TextView) inflater.inflate(
						R.layout.message_list_item_subtitle, null);
				container.addView(subtitleView);

				subtitleHolder.subtitleView = subtitleView;

				break;
			}
		} else {
			view = convertView;
		}
		// Only incoming rows show the resource parsed from the sender as the name.
		if (from.equals("IN")) {
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_name.setText(resource);
		}
		// Runs for every row, new or recycled, so the avatar and its click listener always belong
		// to the message being bound.
		final ImageView avatarView = (ImageView) view
				.findViewById(R.id.avatarView);
		XmppService.setUserImage(context, avatarView, size, account);

		avatarView.setOnClickListener(new ProfileClickListener(this, account,
				userName));

		msgType = msg.getMsgType();
		LinearLayout container = (LinearLayout) view
				.findViewById(R.id.list_item_content);
		// Binding switch. It reads the holder stored at inflation; types 2 and 13 and types 4 and
		// 15 are bound by separate cases, and any type without a case, such as 3, falls to the
		// default face-text case.
		switch (type) {
		case 1:
		case 12:
			fileMsgHolder = (FileMsgHolder) view.getTag();
			fileMsgHolder.nameText.setText(msg.getMsg(),
					TextView.BufferType.SPANNABLE);
			fileMsgHolder.nameText
					.setCompoundDrawablePadding(context.getResources()
							.getDimensionPixelOffset(R.dimen.item_padding));
			// A voice row shows the animated icon only when it is the playing message; otherwise
			// it shows the static icon, which clears any animation left on a recycled view.
			if (playingRowId == msg.getRowid()) {
				startPlayAnimation(fileMsgHolder.nameText, from);
			} else {
				showStopIcon(fileMsgHolder.nameText, from);
			}
			container.setOnClickListener(new DetailToggleListener(this, msg));
			break;
		case 2: {
			imageMsgHolder = (ImageMsgHolder) view.getTag();
			int pressSize = context.getResources().getDimensionPixelSize(
					R.dimen.avatar_size);

			// With STATUS[3], only the label shows; with STATUS[0], the image loads; with
			// STATUS[4], both are hidden; any other status shows no image.
			if (Msg.STATUS[3].equals(msg.getStatus())) {
				imageMsgHolder.label.setVisibility(View.VISIBLE);
				imageMsgHolder.avatar.setVisibility(View.GONE);
			} else if (Msg.STATUS[0].equals(msg.getStatus())) {
				imageMsgHolder.avatar.setVisibility(View.VISIBLE);
				try {

				    // Thumbnails are cached by file path. A miss decodes a sample of at most
				    // avatar_size on each side and caches it. A decode that fails puts null into
				    // the cache, and no image is shown.
				    Bitmap bitmap1 = XmppService.memoryCache.get(msg
				            .getFilePath());
				    if (null == bitmap1) {
				        bitmap1 = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(),
				                pressSize, pressSize);
				        XmppService.memoryCache
				                .put(msg.getFilePath(), bitmap1);
				    }
				    if (bitmap1 != null) {
				        Bitmap roundedBitmap = BitmapUtil.toRoundedCorner(
				                bitmap1, context.getResources().getDimension(
				                        R.dimen.imgRadius));
				        imageMsgHolder.avatar.setImageBitmap(roundedBitmap);
				        imageMsgHolder.label.setVisibility(View.GONE);
				    }
				} catch (OutOfMemoryError e) {
				    e.printStackTrace();
				}
			} else if (Msg.STATUS[4].equals(msg.getStatus())) { // 下载中
				imageMsgHolder.label.setVisibility(View.GONE);
				imageMsgHolder.avatar.setVisibility(View.GONE);
			} else {
				imageMsgHolder.label.setVisibility(View.GONE);
				imageMsgHolder.avatar.setImageBitmap(null);
			}
			container.setOnClickListener(new FileClickListener(this, msg));
			break;
		}
		case 4: {
			fileHolder = (FileHolder) view.getTag();
			new File(msg.getFilePath());
			String size1 = FileUtils.formatSize(msg.getFileSize(), 0);
			fileHolder.sizeView.setText(size1);
			// Reserves room for padding and icons: 7 paddings, 2 ic_size icons and one share icon.
			// Example: paddings of 8 px, icons of 24 px and a share icon of 40 px give 56 + 48 +
			// 40 = 144, leaving 936 px on a 1080 px screen. The file name is cut in the middle to
			// fit that width.
			int moreViewWidth = context.getResources()
					.getDimensionPixelSize(R.dimen.item_padding) * 7
					+ context.getResources()
							.getDimensionPixelSize(R.dimen.ic_size) * 2
					+ context.getResources().getDimensionPixelSize(
							R.dimen.share_ic_size);
			int maxWidth = context.getResources().getDisplayMetrics().widthPixels
					- moreViewWidth;

			CharSequence text = TextUtils.ellipsize(msg.getMsg(),
					fileHolder.titleView.getPaint(), maxWidth,
					TextUtils.TruncateAt.MIDDLE);
			fileHolder.titleView.setText(text);

			Bitmap bitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(), size,
					size);
			RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) fileHolder.iconView
					.getLayoutParams();
			// When the file decodes as an image, it is shown as a share_ic_size square thumbnail;
			// otherwise, a type icon chosen from the file name is shown at its natural size.
			if (bitmap == null) {
				iconParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				iconParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				fileHolder.iconView.setLayoutParams(iconParams);
				fileHolder.iconView.setImageResource(FileUtils
						.getIconResId(msg.getMsg(),
								context.getResources()));
			} else {
				iconParams.height = (int) context
						.getResources().getDimension(
								R.dimen.share_ic_size);
				iconParams.width = (int) context
						.getResources().getDimension(
								R.dimen.share_ic_size);
				fileHolder.iconView.setLayoutParams(iconParams);
				fileHolder.iconView.setImageBitmap(bitmap);
			}
			// Each of STATUS[3], [0], [4] and [2] gets its own label; only STATUS[4] shows the
			// progress bar, filled from the message's progress value.
			if (Msg.STATUS[3].equals(msg.getStatus())) {
				fileHolder.timeView.setText("未下载");
			} else if (Msg.STATUS[0].equals(msg.getStatus())) {
				fileHolder.timeView.setText("已下载");
				fileHolder.progressBar.setVisibility(View.GONE);
			} else if (Msg.STATUS[4].equals(msg.getStatus())) {
				fileHolder.timeView.setText("正在下载");
				fileHolder.progressBar.setVisibility(View.VISIBLE);
				fileHolder.progressBar.setProgress((int) msg.getProgress());
			} else if (Msg.STATUS[2].equals(msg.getStatus())) {
				fileHolder.timeView.setText("下载失败");
				fileHolder.progressBar.setVisibility(View.GONE);
			}
			// An empty file marked as downloaded is reset to "not downloaded"
			if (".0Bytes".equals(size1)
					&& Msg.STATUS[0].equals(msg.getStatus())) {
				// The reset status is written to the database, keyed by the sender's username, so
				// later loads also see it.
				fileHolder.timeView.setText("未下载");
				msg.setStatus(Msg.STATUS[3]);
				new ChatDatabase(context, ChatUtils.getUserJid(context)
						+ ".db").updateMessage(msg,
						ChatUtils.getUsernameFromJid(msg.getSender()));
			}
			container.setOnClickListener(new OpenFileClickListener(this, msg));
			break;
		}
		case 5:
		case 16:
			dateHolder = (DateHolder) view.getTag();

			String locationFullText = msg.getMsg();
			// Location text is stored with "#@#" separating parts. Only the part before the first
			// separator is shown, and the listener receives the whole text.
			dateHolder.dateView.setText(locationFullText.split("#@#")[0]);
			container.setOnClickListener(new MessageLocationClickListener(this,
					locationFullText));
			break;
		case 6:
		case 17:
			final ImageTextHolder imageTextHolder1 = (ImageTextHolder) view
					.getTag();
			imageTextHolder1.text.setText(msg.getMsg(),
					TextView.BufferType.SPANNABLE);
			container
					.setOnClickListener(new MessageProfileClickListener(this,
							msg));

			// The image comes from the avatarUrl field, not from the message.
			XmppService.setUserImage(context, imageTextHolder1.image,
					size, avatarUrl);
			break;
		case 7:
		case 18:
			captionHolder = (CaptionHolder) view.getTag();

			// The mail entity is parsed from the message on every bind; its title is shown, and
			// the click listener gets both.
			MailEntity mailEntity = MailTaskListActivity.parseMailEntity(msg);

			captionHolder.captionView.setText(mailEntity.getMailTitle());
			container.setOnClickListener(new MailClickListener(this, msg,
					mailEntity));

			break;
		case 8:
		case 19:
			textViewHolder = (TextViewHolder) view.getTag();
			textViewHolder.text.setText(msg.getMsg(),
					TextView.BufferType.SPANNABLE);
			container.setOnClickListener(new SenderClickListener(this, msg,
					from));
			break;
		case 9:
		case 20:
			break;
		case 10:
		case 21:
			textMsgHolder = (TextMsgHolder) view.getTag();
			// Shows the text and hides the voice bubble, which belongs to the same row layout.
			textMsgHolder.text.setVisibility(View.VISIBLE);
			textMsgHolder.text.setText(msg.getMsg());
			textMsgHolder.bubble.setVisibility(View.GONE);
			break;
		case 11:
		case 22:
			videoMsgHolder = (VideoMsgHolder) view
                    .getTag();
			// The frame background follows the direction: the left style for "IN", the right style
			// otherwise.
			if (from.equals("IN")) {
				videoMsgHolder.container
						.setBackgroundResource(R.drawable.video_bg_left);
			} else {
				videoMsgHolder.container
						.setBackgroundResource(R.drawable.video_bg_right);
			}
			videoMsgHolder.videoView
					.setOnTouchListener(new VideoTouchListener(this));
			container.setOnClickListener(new ImageClickListener(this, msg));
			// Playback setup is posted 400 ms later on the video view rather than run during
			// getView.
			videoMsgHolder.videoView.postDelayed(new MediaPlayRunnable(
					this, videoMsgHolder, msg), 400);
			break;
		// Outgoing images load the same cached, rounded thumbnail as incoming ones, but with no
		// status branches.
		case 13: {
			imageMsgHolder = (ImageMsgHolder) view.getTag();
			int pressSize = context.getResources().getDimensionPixelSize(
					R.dimen.avatar_size);
			try {
				Bitmap bitmap1 = XmppService.memoryCache.get(msg
						.getFilePath());
				if (null == bitmap1) {
					bitmap1 = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(),
							pressSize, pressSize);
					XmppService.memoryCache.put(msg.getFilePath(),
							bitmap1);
				}
				if (bitmap1 != null) {
					Bitmap roundedBitmap = BitmapUtil.toRoundedCorner(bitmap1,
							context.getResources().getDimension(
									R.dimen.imgRadius));
					imageMsgHolder.avatar.setImageBitmap(roundedBitmap);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			container.setOnClickListener(new ImageClickListener(this,
					msg));
			break;
		}
		case 15: {
			fileHolder = (FileHolder) view.getTag();

			fileHolder.progressBar.setVisibility(View.VISIBLE);
			File file = new File(msg.getFilePath());

			fileHolder.progressBar.setVisibility(View.GONE);
			// The size comes from the local file's length, not from the stored file size as in
			// case 4.
			String size1 = FileUtils.formatSize(file.length(), 0);
			fileHolder.sizeView.setText(size1);
			int moreViewWidth = context.getResources()
					.getDimensionPixelSize(R.dimen.item_padding) * 7
					+ context.getResources()
							.getDimensionPixelSize(R.dimen.ic_size) * 2
					+ context.getResources().getDimensionPixelSize(
							R.dimen.share_ic_size);
			int maxWidth = context.getResources().getDisplayMetrics().widthPixels
					- moreViewWidth;

			CharSequence text = TextUtils.ellipsize(msg.getMsg(),
					fileHolder.titleView.getPaint(), maxWidth,
					TextUtils.TruncateAt.MIDDLE);
			fileHolder.titleView.setText(text);

			Bitmap bitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(), size,
					size);
			RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) fileHolder.iconView
					.getLayoutParams();
			if (bitmap == null) {
				iconParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				iconParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				fileHolder.iconView.setLayoutParams(iconParams);
				fileHolder.iconView.setImageResource(FileUtils
						.getIconResId(msg.getMsg(),
								context.getResources()));
			} else {
				iconParams.height = (int) context
						.getResources().getDimension(
								R.dimen.share_ic_size);
				iconParams.width = (int) context
						.getResources().getDimension(
								R.dimen.share_ic_size);
				fileHolder.iconView.setLayoutParams(iconParams);
				fileHolder.iconView.setImageBitmap(bitmap);
			}
			// Send states: STATUS[0] and [2] hide the progress bar, while STATUS[3] shows it with
			// the message's progress. Any other status leaves the bar hidden by the line above.
			if (Msg.STATUS[0].equals(msg.getStatus())) {
				fileHolder.timeView.setText("已发送");
				fileHolder.progressBar.setVisibility(View.GONE);
			} else if (Msg.STATUS[2].equals(msg.getStatus())) {
				fileHolder.timeView.setText("发送失败");
				fileHolder.progressBar.setVisibility(View.GONE);
			} else if (Msg.STATUS[3].equals(msg.getStatus())) {
				fileHolder.timeView.setText("正在发送");
				fileHolder.progressBar.setVisibility(View.VISIBLE);
				fileHolder.progressBar.setProgress((int) msg.getProgress());
			}
			container.setOnClickListener(new SentFileClickListener(this, msg));
			break;
		}
		// Default rows show the message text with face codes replaced by images, and they handle
		// links in it.
		default:
			subtitleHolder = (SubtitleHolder) view.getTag();

			SpannableStringBuilder span = buildFaceSpan(msg.getMsg());
			subtitleHolder.subtitleView.setText(span);
			subtitleHolder.subtitleView.setMovementMethod(LinkTouchMethod
					.getInstance());

			break;
		}
		// The status icon and progress spinner start hidden on every bind, so a recycled row never
		// keeps them from another message.
		ImageView statusView = (ImageView) view.findViewById(R.id.statusView);
		statusView.setVisibility(View.GONE);
		view.findViewById(R.id.progress).setVisibility(View.GONE);
		// Types other than MSG_TYPE[1] and [3] show the spinner for STATUS[3] or [4]. For
		// STATUS[0], an incoming MSG_TYPE[0] message shows the unread mark; for STATUS[5], it
		// hides that mark; any other status shows the status icon.
		if (!(Msg.MSG_TYPE[3].equals(msgType) || Msg.MSG_TYPE[1]
				.equals(msgType))) {
			if (Msg.STATUS[3].equals(msg.getStatus())) {
				view.findViewById(R.id.progress)
						.setVisibility(View.VISIBLE);

			} else if (Msg.STATUS[0].equals(msg.getStatus())) {
				view.findViewById(R.id.progress)
						.setVisibility(View.GONE);
				if (msgType != null && msgType.equals(Msg.MSG_TYPE[0])
						&& from.equalsIgnoreCase("in")) {
					view.findViewById(R.id.unreadView)
							.setVisibility(View.VISIBLE);
				}
			} else if (Msg.STATUS[4].equals(msg.getStatus())) {
				view.findViewById(R.id.progress)
						.setVisibility(View.VISIBLE);
			} else if (Msg.STATUS[5].equals(msg.getStatus())) {
				if (msgType != null && msgType.equals(Msg.MSG_TYPE[0])
						&& from.equalsIgnoreCase("in")) {
					view.findViewById(R.id.unreadView)
							.setVisibility(View.GONE);
				}
			} else {
				statusView.setVisibility(View.VISIBLE);
			}
		} else if (Msg.MSG_TYPE[1].equals(msgType) && Msg.FROM_TYPE[0].equals(from)) {
			if (Msg.STATUS[3].equals(msg.getStatus())) {
				view.findViewById(R.id.progress)
						.setVisibility(View.GONE);
			} else if (Msg.STATUS[0].equals(msg.getStatus())) {
				view.findViewById(R.id.progress)
						.setVisibility(View.GONE);
			} else if (Msg.STATUS[4].equals(msg.getStatus())) {
				view.findViewById(R.id.progress)
						.setVisibility(View.VISIBLE);
			} else {
				statusView.setVisibility(View.VISIBLE);
				view.findViewById(R.id.progress)
						.setVisibility(View.GONE);
			}
		} else if (Msg.MSG_TYPE[1].equals(msgType) && Msg.FROM_TYPE[1].equals(from)) {
			// MSG_TYPE[1] from FROM_TYPE[1] shows the spinner for STATUS[3] and the status icon
			// for STATUS[2].
			if (Msg.STATUS[3].equals(msg.getStatus())) {
				view.findViewById(R.id.progress)
						.setVisibility(View.VISIBLE);
			} else if (Msg.STATUS[0].equals(msg.getStatus())) {
				view.findViewById(R.id.progress)
						.setVisibility(View.GONE);
			} else if (Msg.STATUS[2].equals(msg.getStatus())) {
				statusView.setVisibility(View.VISIBLE);
				view.findViewById(R.id.progress)
						.setVisibility(View.GONE);
			}
		}
		final TextView timeView = (TextView) view
				.findViewById(R.id.timestampView);
		long messageDate = msg.getDate();
		timeView.setText(DateUtils.formatSmartDateTime(messageDate));

		// Position 0 always shows its time. A later row compares its time with the row above it,
		// which on screen is the next lower list index: a 30 000 ms gap is under timeGapMillis, so
		// the time is hidden, while a 90 000 ms gap shows it.
		if (position == 0 && getCount() == 1) {
			timeView.setVisibility(View.VISIBLE);
		} else if (position > 0) {
			Msg prev = getMessageAt(position - 1);
			if (messageDate - prev.getDate() < timeGapMillis) {
				timeView.setVisibility(View.GONE);
			} else {
				timeView.setVisibility(View.VISIBLE);
			}
		} else {
			timeView.setVisibility(View.VISIBLE);
		}

		// Each bind sets a new long-click listener on the content area.
		container.setOnLongClickListener(new ContentLongClickListener(this));
		if (selectMode) {
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.checkBox);
			checkBox.setVisibility(View.VISIBLE);
			// The old listener is removed before setChecked, so restoring the state of a recycled
			// checkbox cannot fire a listener left over from another row.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(selector.getSelectedMessages().containsKey(
					String.valueOf(msg.getRowid())));
			view.findViewById(R.id.checkBoxParent).setVisibility(View.VISIBLE);
			view.findViewById(R.id.checkBoxParent).setOnClickListener(
					new MessageCheckBoxClickListener(this, msg, checkBox));
		} else {
			view.findViewById(R.id.checkBox).setVisibility(View.GONE);
			view.findViewById(R.id.checkBoxParent).setVisibility(View.GONE);
		}
		return view;

	}

	@Override
	public final int getViewTypeCount() {
		// View types run from 1 up to twice MSG_TYPE's length, and ListView needs every type below
		// this count, so one is added.
		return Msg.MSG_TYPE.length * 2 + 1;
	}

	/**
	 * Plays a voice message and marks it STATUS[5] in memory and in the database. Tapping the
	 * message that is playing stops it; any other tap replaces the current playback.
	 */
	void playVoice(Msg msg, TextView voiceView, View unreadView) {
		boolean alreadyReaded = false;
		// alreadyReaded is true when the status was not STATUS[5] before this call. It is passed
		// to the completion and error listeners and decides whether playNextVoice moves on.
		if (!Msg.STATUS[5].equals(msg.getStatus())) {
			alreadyReaded = true;
		}
		// Mark the voice message as read
		msg.setStatus(Msg.STATUS[5]);
		ChatDatabase chatDatabase = new ChatDatabase(context,
				ChatUtils.getUserJid(context) + ".db");
		// The update is keyed by the username taken from chatJid, not from the message sender.
		chatDatabase.updateMessage(msg, ChatUtils.getUsernameFromJid(chatJid));

		playingRowId = msg.getRowid();

		// Hide the unread mark of an incoming voice message
		if (Msg.STATUS[5].equals(msg.getStatus())
				&& Msg.MSG_TYPE[0].equals(msg.getMsgType())
				&& Msg.FROM_TYPE[0].equals(msg.getFrom())) {
			unreadView.setVisibility(View.GONE);
		}

		String voiceFilePath = msg.getFilePath();
		String playingDirection = msg.getFrom();
		// isSpeakerPhone defaults to true when the preference has never been stored, and it is
		// passed to setEditable after playback starts.
		SharedPreferences sp = context.getSharedPreferences("Wesion_M",
				Context.MODE_APPEND);
		boolean isSpeakerPhone = sp.getBoolean("ISSPEAKERPHONE", true);
		// The completion listener is removed before seeking to the end, so its handling does not
		// run for playback that is being replaced.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.seekTo(mediaPlayer.getDuration());

			// Tapping the message that is playing stops it
			if (voiceFilePath.equals(playingPath)) {
				if (null != voicePlayer) {
					voicePlayer.hideInputMethod();
					voicePlayer.stopPlayback();

					voicePlayer.scrollToBottom();
				}
				// Clearing playingRowId and refreshing makes getView draw the static icon on the
				// stopped row.
				playingRowId = -1;
				notifyDataSetChanged();
				notifyDataSetChanged();
				return;
			}
		}
		// The previous player is released before a new one is made, so only one MediaPlayer is
		// held at a time.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(voiceFilePath);
			playingPath = voiceFilePath;

			mediaPlayer.prepare();
			mediaPlayer.start();
			// playVoice calls voicePlayer without a null check on this path, so setVoicePlayer
			// must have been called before playback.
			voicePlayer.loadMore();

			voicePlayer.refreshList();
			voicePlayer.setEditable(isSpeakerPhone);

			startPlayAnimation(voiceView, playingDirection);
			// The listeners are set after start and receive alreadyReaded, so when playback
			// finishes or fails they can continue with the next message.
			mediaPlayer
					.setOnCompletionListener(new PlaybackCompletionListener(
							this, voiceView, playingDirection, msg,
							alreadyReaded));
			mediaPlayer
					.setOnErrorListener(new PlaybackErrorListener(this,
							voiceView, playingDirection, msg, alreadyReaded));

		} catch (IOException e) {
			e.printStackTrace();
			// When the file cannot be set or prepared, the user is told, the row shows the static
			// icon, and the next unread voice message is tried.
			ToastUtil.show(context, R.string.voice_not_available);

			voicePlayer.hideInputMethod();
			voicePlayer.stopPlayback();
			voicePlayer.scrollToBottom();
			showStopIcon(voiceView, playingDirection);
			// Play the next voice

			playNextVoice(voiceView, msg, alreadyReaded);
		}
		notifyDataSetChanged();
	}

	// Plays the next unread incoming voice message after the given one
	void playNextVoice(TextView voiceView, Msg msg,
			boolean alreadyReaded) {
		// Searches only when the finished message was not already STATUS[5]; otherwise, playback
		// just ends.
		if (alreadyReaded) {
			int messageCount = 0;
			// Picks the first message in list order with a larger rowid that is an incoming
			// MSG_TYPE[0] not yet STATUS[5]. messageCount counts the messages passed before it.
			for (Msg m : messages) {
				if (m.getRowid() > msg.getRowid()
						&& Msg.MSG_TYPE[0].equals(m.getMsgType())
						&& Msg.FROM_TYPE[0].equals(m.getFrom())
						&& !Msg.STATUS[5].equals(m.getStatus())) {
					// The child is looked up by the adapter position of the list index minus the
					// first visible position. When no such child has a messageView, the voiceView
					// passed in is used instead.
					View messageListItem = listView
							.getChildAt(getCount() - 1 - messageCount
									+ (page - 1) * pageSize
									- listView.getFirstVisiblePosition());
					// Example: getCount 10 on page 1, messageCount 3 and first visible position 2
					// give child 10-1-3+0-2 = 4.
					if (null != messageListItem
							&& null != messageListItem
									.findViewById(R.id.messageView)) {
						voiceView = (TextView) messageListItem
								.findViewById(R.id.messageView);

					}
					// The unread mark is found two parents above the voice view, so this depends
					// on the row's view nesting.
					View unreadView = ((View) voiceView.getParent()
							.getParent()).findViewById(R.id.unreadView);

					// Recursion through playVoice repeats the search when that message finishes,
					// so unread voice messages play one after another.
					playVoice(m, voiceView, unreadView);
					break;
				}
				messageCount++;
			}
			// messageCount reaches the list size only when no match was found, and then nothing is
			// playing.
			if (messageCount == messages.size()) {
				playingRowId = -1;
			}
			return;
		} else {
			playingRowId = -1;
		}
	}

	/**
	 * Opens only regular files, using a view intent with a file Uri and the given MIME type;
	 * context must be an Activity, and request code 11 is used. Any exception, or a path that is
	 * not a file, shows an alert instead.
	 */
	void openFile(File file, String mimeType) {
		if (file.isFile()) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), mimeType);
				((Activity) context).startActivityForResult(intent, 11);
			} catch (Exception e) {
				AlertHelper.showAlert(context, "提示",
						"无法打开，请安装相应的软件！");
			}
		} else {
			AlertHelper.showAlert(context, "提示", "对不起，这不是文件！！");
		}
	}

	/**
	 * Incoming voice rows animate the left drawable (index 0) and others animate the right one
	 * (index 2). The cast works only when these drawables are animation lists.
	 */
	private static void startPlayAnimation(TextView voiceView, String from) {
		if (from.equals(Msg.FROM_TYPE[0])) {
			voiceView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.voice_animation_list_left, 0, 0, 0);
			AnimationDrawable animation = (AnimationDrawable) voiceView
					.getCompoundDrawables()[0];
			animation.start();
		} else {
			voiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.voice_animation_list_right, 0);
			AnimationDrawable animation = (AnimationDrawable) voiceView
					.getCompoundDrawables()[2];
			animation.start();
		}
	}

	/**
	 * Shows the static voice icon on the same side that startPlayAnimation uses, which replaces
	 * the animated drawable.
	 */
	static void showStopIcon(TextView voiceView, String from) {
		if (from.equals(Msg.FROM_TYPE[0])) {
			voiceView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.voice_msg_blue_3, 0, 0, 0);
		} else {
			voiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.voice_msg_white_3, 0);
		}
	}

	/**
	 * Seeks the current player back to the start without stopping or releasing it.
	 */
	public final void resetPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
		}
	}

	public final void setActionListener(MessagesLoadedListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Needed before playVoice starts playback, which calls this object's list and input methods.
	 */
	public final void setVoicePlayer(ChatListActions voicePlayer) {
		this.voicePlayer = voicePlayer;
	}
}
