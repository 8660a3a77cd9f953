/*
 * Binds a list of Msg records to chat rows in a ListView, and plays voice messages through one
 * shared MediaPlayer. getView picks a left or right row layout from the message's sender side,
 * then fills a content area chosen by getItemViewType. That area may hold emoticon text, voice,
 * picture, file progress, location, card, video or mail, and its views are cached in a holder kept
 * in the row's tag. playVoice marks a voice message as played in ChatDatabase, then records
 * playingRowid and playingPath. getView reads playingRowid to animate the playing row. When
 * playback ends, the next unplayed incoming voice can be chained through playNextVoice. In edit
 * mode each row shows a checkbox whose state comes from the SelectionCallback, so that callback
 * must be set before edit mode is turned on.
 */
package lorvilix.usion.activity.muc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.xmppmanager.XmppService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are recycled by view type, so the holder stored in a tag always matches the cast in the
 * second switch of getView for the same type. That only holds while the first and second switches
 * list the same cases.
 */
public final class ChatMessageAdapter extends BaseAdapter
{
    /**
     * Used for resources, assets, preferences and the database. It is also cast to Activity in
     * openFile; if the cast fails, it fails inside that method's try block and the alert is shown.
     */
    Context context;
    /**
     * The caller's list is held by reference, not copied. getCount, getView's date-gap check and
     * playNextVoice's scan all read it directly.
     */
    private List<Msg> messages;
    private LayoutInflater inflater;
    /**
     * One player serves every voice row. playVoice releases the old instance before creating a new
     * one, while stopPlayback only stops it and keeps the instance.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Path of the file last loaded into mediaPlayer. A tap on a voice message with the same path
     * while audio plays is treated as a stop.
     */
    private String playingPath;
    /**
     * 60,000 ms, one minute. getView hides a row's date when the message is less than this long
     * after the previous one.
     */
    private long timeGapThreshold = 1000 * 60;
    String ownerJid;
    String account;
    GestureDetector gestureDetector;
    GestureHandler gestureHandler;
    /**
     * Supplies the selected-message map, keyed by rowid as a string. getView reads it on every
     * bind in edit mode, so it must not be null then.
     */
    SelectionCallback selectionListener;
    /**
     * Receives input-panel callbacks around playback. playVoice calls it without a null check when
     * a file loads or fails to load, so it must be set before any voice is played.
     */
    ChatInputCallback voicePlayController;
    
    /**
     * Lets playNextVoice find the on-screen row of the next voice message, using its child index.
     */
    ListView listView;
    
    /**
     * Read on every getView call. Views already on screen only change after the list is redrawn,
     * for example via notifyDataSetChanged.
     */
    boolean editMode = false;
    /**
     * Rowid of the voice message now playing, or -1 for none. getView animates the voice row whose
     * rowid matches.
     */
    long playingRowid = -1;
    
    /**
     * Only stores the references. The gesture handler is given this adapter and wrapped in a
     * GestureDetector built on the same context.
     */
    public ChatMessageAdapter(Context context,List<Msg> messages,String account,String ownerJid, ListView listView)
    {
        this.context = context;
        this.messages = messages;
        this.account = account;
        this.ownerJid = ownerJid;
        this.listView = listView;
        gestureHandler = new GestureHandler(this);
        gestureDetector =new  GestureDetector(context,gestureHandler);
    }

    /**
     * Replaces each mapped emoticon mark with a PNG scaled to the medium font size. The regex
     * matches a colon, a number from 0 to 99 written without a leading zero, then ")". So ":5)"
     * and ":12)" match, while ":05)" does not.
     */
    SpannableStringBuilder buildFaceText(String content)
    {
            SpannableStringBuilder span = new SpannableStringBuilder(content);

            Pattern pattern = Pattern.compile(":([1-9]\\d|\\d)\\)");
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) 
            {
                    String mark = matcher.group();
                            // A mark missing from the application's face map is left as plain
                            // text.
                            if(UsionApplication.getInstance().getFaceMap().containsKey(mark))
                            {
                                    String faceName = UsionApplication.getInstance().getFaceMap().get(mark);
                                    try {
                                            // The bitmap is scaled to a square of this many
                                            // pixels, so the emoticon sits at text height.
                                            int row_ID = context.getResources().getDimensionPixelOffset(R.dimen.font_size_medium);
                                            String path="face/png/face"+faceName+".png";
                                            InputStream inputStream = context.getAssets().open(path);
                                            Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                                            inputStream.close();
                                            Bitmap bitmap = Bitmap.createScaledBitmap(decoded, row_ID, row_ID, false);
                                            ImageSpan span2=new ImageSpan(context, bitmap);
                                            span.setSpan(span2, matcher.start(),matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } catch (IOException e) {
                                            // An IOException or an Error, such as running out of
                                            // memory while decoding, only skips this mark; the
                                            // rest of the text is still processed.
                                            e.printStackTrace();
                                    } catch (Error e) {
                                            e.printStackTrace();
                                    }
                            }
            }
            return span;
    }
    /**
     * Stops audio without releasing the player, so the next playVoice call releases it.
     */
    public final void stopPlayback()
    {
        if(mediaPlayer !=null){
            // Clearing playingRowid and refreshing makes getView put the still icon back on the
            // row that was animating.
            mediaPlayer.stop();
            playingRowid = -1;
            notifyDataSetChanged();
        }
    }
    public final void setSelectionListener(SelectionCallback listener)
    {
        selectionListener = listener;
    }
    public final void setVoicePlayController(ChatInputCallback listener)
    {
        voicePlayController = listener;
    }
    public final void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
    }
    /**
     * Restarts the current clip from the start if a player exists; otherwise it does nothing.
     */
    public final void rewindPlayback()
    {
        if(mediaPlayer != null){
            mediaPlayer.seekTo(0);
        }
    }
    public final boolean isEditMode()
    {
        return editMode;
    }
    /**
     * Plays the next unplayed incoming voice message after msg in list order, or clears
     * playingRowid when there is none. The flag comes from playVoice and is true only if msg was
     * not in STATUS[5] before it played. So chaining continues only after a message that was heard
     * for the first time.
     */
    void playNextVoice(TextView text,Msg msg,boolean isFromMe)
    {
        if(isFromMe)
        {
            int position = 0;
            //查找
            for(Msg message:messages)
            {
                // A candidate has a larger rowid, is MSG_TYPE[0] from FROM_TYPE[0], and is not yet
                // STATUS[5]. The first such entry in list order wins.
                if(message.getRowid() > msg.getRowid() && Msg.MSG_TYPE[0].equals(message.getMsgType()) && Msg.FROM_TYPE[0].equals(message.getFrom()) && !Msg.STATUS[5].equals(message.getStatus()))
                {
                    // List position minus the first visible position gives the child index. For
                    // example, position 7 with position 5 first on screen gives child 2.
                    // getChildAt returns null for an index outside the visible children, and then
                    // the previous row's TextView is used.
                    View v = listView.getChildAt(position - listView.getFirstVisiblePosition());
                    if(v != null && v.findViewById(R.id.tv_audio) !=null )
                        {
                            text = (TextView) v.findViewById(R.id.tv_audio);
                        }
                    // Goes up two parents from the voice text to reach the row part that holds the
                    // unplayed-dot view, then hides that dot through playVoice.
                    View tmp = (View) text.getParent().getParent();
                    View playicon = tmp.findViewById(R.id.iv_readstatus);
                    playVoice(message, text, playicon);
                    break;
                }
                position++;
            }
            // The loop reached the end without a break only when no candidate was found. A
            // successful chain keeps the rowid that playVoice set.
            if(position == messages.size())
            {
                playingRowid = -1;
            }
        }
        else
        {
            playingRowid = -1;
        }
    }
    /**
     * Marks msg as played, saves it, and then does one of three things. If the same file is
     * already playing, it stops playback. Otherwise it loads and starts the file with animation
     * and listeners. If loading fails, it shows a message and moves on to the next voice.
     */
    void playVoice(Msg msg, TextView text, View playicon) {
        
        boolean isFromMe;
        // Records whether the message was unplayed before this call. The completion and error
        // listeners and playNextVoice use this to decide whether to chain.
        if (!Msg.STATUS[5].equals(msg.getStatus())) {
            isFromMe = true;
        } else {
            isFromMe = false;
        }
        // The status is set and saved before playback starts, so a message counts as heard even
        // when its file is missing.
        msg.setStatus(Msg.STATUS[5]);
        // Opens the database named after the current user's JID and saves under the username taken
        // from ownerJid.
        new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db").updateMessage(msg, ChatUtils.getUsernameFromJid(ownerJid));
        this.playingRowid = msg.getRowid();
        
        // The status was just set to STATUS[5], so in effect this tests only the type and sender.
        // For an incoming voice message, the unplayed dot is hidden.
        if(Msg.STATUS[5].equals(msg.getStatus()) && Msg.MSG_TYPE[0].equals(msg.getMsgType()) && Msg.FROM_TYPE[0].equals(msg.getFrom()))
        {
            playicon.setVisibility(View.GONE);
        }
        
        
        
        String path = msg.getFilePath();
        String from = msg.getFrom();
        
        // Read from preferences with a default of true, and passed to the controller as the
        // input-enabled flag after playback starts.
        boolean isSpeakerPhone = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND).getBoolean("ISSPEAKERPHONE", true);

        // An active clip is cut off by seeking to its end. Its completion listener is removed
        // first, so cutting it off does not start the old clip's chaining.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.seekTo(mediaPlayer.getDuration());
            // Tapping the clip that is already playing acts as a stop. The controller is reset,
            // the animation state is cleared, and the method returns without releasing or
            // replacing the player.
            if(path.equals(playingPath)){
             
                if(voicePlayController!=null)
                {
                    voicePlayController.onRecordStart();
                    voicePlayController.onRecordStop();
                    voicePlayController.showOptions();
                }
                playingRowid = -1;
                 notifyDataSetChanged();
                 notifyDataSetChanged();
                 return;
            }
        }
        // Any older player, whether stopped, finished or cut off above, is released before a new
        // one is built.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // A fresh player per clip avoids reusing a player whose state after an error or completion
        // is unclear.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            playingPath = path;
            // prepare is synchronous, so a missing or unreadable file throws here and goes to the
            // IOException branch below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // After a successful start, the input options are hidden and the sensor listener is
            // registered. Both are undone through the controller when playback stops.
            voicePlayController.hideOptions();
            voicePlayController.registerSensorListener();
            voicePlayController.setInputEnabled(isSpeakerPhone);
            startPlayAnimation(text, from);
            // Both listeners get the same text view, sender side, message and unplayed flag. This
            // lets them restore the icon and chain on to the next voice.
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this, text, from, msg, isFromMe));
            mediaPlayer.setOnErrorListener(new AudioErrorListener(this, text, from, msg, isFromMe));

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(context, R.string.tip_voice_noexist);
            voicePlayController.onRecordStart();
            voicePlayController.onRecordStop();
            voicePlayController.showOptions();
            showStopIcon(text, from);
            playNextVoice(text, msg, isFromMe);
        }
        // The redraw lets getView show the animation on the row matching playingRowid and stop it
        // on every other row.
        notifyDataSetChanged();
    }
    /**
     * Opens a local file in another app with a VIEW intent of the given MIME type. If no app can
     * handle it, or if context is not an Activity, the thrown exception is caught and a "cannot
     * open, please install a suitable app" alert is shown.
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
            // A directory or missing path gets a "sorry, this is not a file" alert instead.
            AlertHelper.showAlert(context, "提示", "对不起，这不是文件！！");
        }
    }
    /**
     * Puts an animated voice drawable on the bubble's own side: left for FROM_TYPE[0], right
     * otherwise.
     */
    private static void startPlayAnimation(TextView text, String from) {
        if (from.equals(Msg.FROM_TYPE[0])) {
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_voice_left_animation, 0, 0, 0);
            // Index 0 of getCompoundDrawables is the left slot and index 2 the right slot. These
            // match where the drawable was just set. The cast only works because these resources
            // are animation drawables.
            AnimationDrawable drawable = (AnimationDrawable) text.getCompoundDrawables()[0];
            drawable.start();
        }else{
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play_voice_right_animation, 0);
            AnimationDrawable drawable = (AnimationDrawable) text.getCompoundDrawables()[2];
            drawable.start();
        }
    }
    
    /**
     * Puts the still voice icon in the same slot that startPlayAnimation uses, so a row switches
     * cleanly between the two.
     */
    static void showStopIcon(TextView text, String from) {
        if (from.equals(Msg.FROM_TYPE[0])) {
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice_left, 0, 0, 0);
        }else{
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_voice_right, 0);
        }
    }

    /**
     * Same emoticon replacement as buildFaceText, except that animated GIFs are used when the text
     * has at most seven marks and PNGs otherwise. A GIF that fails to load falls back to the PNG.
     * For example, text with eight marks such as ":1)" through ":8)" gets only PNGs. Null content
     * returns null.
     */
    private SpannableStringBuilder buildFaceTextWithLimit(TextView message, String content) {
        if (content == null) {
            return null;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(content);

        Pattern pattern = Pattern.compile(":([1-9]\\d|\\d)\\)");
        Matcher matcher = pattern.matcher(content);
        // The count includes every mark that matches the pattern, including those not in the face
        // map.
        int allCount = 0; // 表情的个数
        while (matcher.find()) {// 查找表情
            allCount++;
        }
        // The first matcher is used up by the counting loop, so a new one is made to walk the
        // marks again from the start.
        pattern = Pattern.compile(":([1-9]\\d|\\d)\\)");
        matcher = pattern.matcher(content);
        if (allCount <= 7) {// 如果表情个数小于8，则全部使用gif表情
            while (matcher.find()) {
                String key = matcher.group();
                if (UsionApplication.getInstance().getFaceMap().containsKey(key)) {
                    String faceName = UsionApplication.getInstance().getFaceMap().get(key);
                    // 看所有表情中有没有这个gif表情
                    try {
                        String faceNamePath = "face/gif/face" + faceName + ".gif";
                        // 读取.gif格式动画
                        InputStream is = context.getAssets().open(faceNamePath);

                        // Each GIF decoder gets an InvalidateCallback bound to this adapter and to
                        // the message TextView.
                        final GifDecoder decoder = new GifDecoder(context, is,
                                new InvalidateCallback(this, message));

 
                        // The span receives the strong reference right away, so the weak reference
                        // does not decide how long the drawable lives.
                        final WeakReference<GifImageSpanDrawable> ref = new WeakReference<GifImageSpanDrawable>(
                                new GifImageSpanDrawable(decoder));

                        GifImageSpanDrawable drawable = ref.get();


                        span.setSpan((Object) drawable, matcher.start(),
                                matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        is.close();
                    } catch (Exception e) {
                        // Any exception in the GIF path lands here. The PNG fallback is scaled to
                        // the large PNG size rather than the medium size that buildFaceText uses.
                        try {
                            int row_ID = context.getResources().getDimensionPixelOffset(R.dimen.font_size_large_png);
                            String faceNamePath = "face/png/face" + faceName + ".png";
                            InputStream inputStream = context.getAssets().open(faceNamePath);
                            Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            Bitmap bitmap = Bitmap.createScaledBitmap(
                                    decoded,
                                    row_ID, row_ID, false);
                            ImageSpan imageSpan = new ImageSpan(context, bitmap);
                            span.setSpan(imageSpan, matcher.start(),
                                    matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (Error e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // With eight or more marks, every mark gets a PNG and there is no map check.
            while (matcher.find()) {
                try {
                    String key = matcher.group();
                    // An unmapped mark gives a null name, so the asset path does not exist.
                    // Opening it throws an IOException, which is caught, and the mark stays as
                    // text.
                    String faceName = UsionApplication.getInstance().getFaceMap().get(key);
                    int row_ID = context.getResources().getDimensionPixelOffset(R.dimen.font_size_large_png);
                    String faceNamePath = "face/png/face" + faceName + ".png";
                    InputStream inputStream = context.getAssets().open(faceNamePath);
                    Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    Bitmap bitmap = Bitmap.createScaledBitmap(
                            decoded, row_ID,
                            row_ID, false);

                    ImageSpan imageSpan = new ImageSpan(context, bitmap);
                    span.setSpan(imageSpan, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
        return span;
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
        // The id is the position, not the message rowid, so ids move when messages are added or
        // removed.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the MSG_TYPE index plus one. Messages from FROM_TYPE[1], compared
        // case-insensitively, are moved up by MSG_TYPE.length. Every other sender value gets no
        // offset.
        Msg msg = messages.get(position);
        int fromOffset = 0;
        if (Msg.FROM_TYPE[1].equalsIgnoreCase(msg.getFrom())) {
            fromOffset = 1;
        } else {
            fromOffset = 0;
        }
        // getView's paired cases, 1 with 12 up to 11 with 22, match an offset of 11.
        fromOffset *= Msg.MSG_TYPE.length;
        String type = msg.getMsgType();
        for (int i = 0; i < Msg.MSG_TYPE.length; i++) {
            if (Msg.MSG_TYPE[i].equalsIgnoreCase(type)) {
                // The +1 keeps 0 unused, so results run from 1 to twice MSG_TYPE.length.
                return i + fromOffset + 1;
            }
        }
        // An unknown type maps to 3 plus the offset, the same type as MSG_TYPE[2]. Neither 3 nor
        // 14 has its own case in getView, so such rows use the default text bubble.
        return 3 + fromOffset;
    }

    @Override
    public final int getViewTypeCount() {
        // Twice the number of message types plus one. This covers the largest type getItemViewType
        // can return, because ListView expects types below this count.
        return Msg.MSG_TYPE.length * 2 + 1;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        // Fetched again on each call. The field is only used inside this method.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Msg msg = messages.get(position);

        ImageView userImage;

        String from = msg.getFrom();
        String sender = msg.getSender();
        String jid;
        String user = null;
        // Takes the part of the sender after its first "/" as the display user. If that part has
        // another "/", the piece before it becomes jid. For example, "a/b/c" gives user "b/c" and
        // jid "b", while "a/b" gives user "b" and jid null. A sender without "/" leaves user null,
        // and the resulting exception also leaves jid null.
        try {

            if (sender.contains("/")) {
                user = sender.substring(sender.indexOf("/") + 1);
            } else {
                user = null;
            }
            jid = user.contains("/") ? user.split("/")[0] : null;
        } catch (Exception e) {
            e.printStackTrace();
            jid = null;
        }

        // Prefers getRealFrom. Otherwise it builds a JID from the third "/" segment of the sender.
        // Either way, anything after the first "/" is cut off. A sender with too few segments
        // throws, the exception is caught, and userjid keeps whatever it held.
        String userjid = msg.getRealFrom();
        try {
            if (userjid == null) {
                String name = msg.getSender().split("/")[2];
                String userId = ChatUtils.toUserJid(name);
                userjid = userId;
            }
            userjid = userjid.split("/")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        // view types: MSG_TYPE index + 1, shifted by MSG_TYPE.length for FROM_TYPE[1]
        int type = getItemViewType(position);
        // Avatar size, reused as the decode bound for file thumbnails and card avatars.
        int userImageSize = context.getResources().getDimensionPixelSize(R.dimen.right_left_image_size);
        View owner;
        // New rows are inflated and given their holder here. Recycled rows have the same view
        // type, so their tag already holds the right holder.
        if (view == null) {
            // The layout side is chosen by an exact match on "IN". getItemViewType compares
            // FROM_TYPE[1] case-insensitively instead.
            if (msg.getFrom().equals("IN")) {
                owner = inflater.inflate(R.layout.chat_list_item_left, null);
            } else {
                owner = inflater.inflate(R.layout.chat_list_item_right, null);
            }
            userImage = (ImageView) owner.findViewById(R.id.user_image);
           
            // The avatar is bound once at inflation. A recycled view leaves userImage null, so the
            // avatar block after the switches binds it again for the new message.
            XmppService.setUserImage(context, userImage, userImageSize, userjid);

            userImage.setOnClickListener(new JidProfileClickListener(this, userjid, jid));

            LinearLayout main_container = (LinearLayout) owner.findViewById(R.id.ll_chat_item_container);
            // Each case adds its content view to the row container and stores the views it needs
            // in a holder, which goes into the row's tag. Cases 9 and 20 add nothing and set no
            // tag, and the second switch does nothing for them either.
            switch (type) {
            case 9:
            case 20:
                break;
            case 7:
            case 18: {
            	TimeHolder timeHolder =new TimeHolder(this);
                owner.setTag(timeHolder);
                View contianerView = inflater.inflate(R.layout.chat_sendrcy_card_item, null);
                main_container.addView(contianerView);
                timeHolder.time = (TextView) contianerView.findViewById(R.id.tv_mailrecvtime);
            }
                break;
            case 10:
            case 21: {
                BubbleHolder bubbleHolder = new BubbleHolder(this);
                owner.setTag(bubbleHolder);
                TextView text = (TextView) owner.findViewById(R.id.text_input);
                RelativeLayout bubble = (RelativeLayout) owner.findViewById(R.id.rl_bubble);
                bubbleHolder.text = text;
                bubbleHolder.bubble = bubble;
            }
                break;
            case 11:
            case 22:{
            	VideoPlayerHolder videoPlayerHolder = new VideoPlayerHolder(this); 
            	final View contianerView = inflater.inflate(R.layout.chat_item_video, null);
                main_container.addView(contianerView);
                final VideoPlayTextureView mVideoTextureView = (VideoPlayTextureView) contianerView.findViewById(R.id.vptv_play);
                final RelativeLayout mVileoContainer = (RelativeLayout) contianerView.findViewById(R.id.rl_mvideo_container);
                final RelativeLayout mTransparentLayer = (RelativeLayout) contianerView.findViewById(R.id.rl_transparent_layer);
                
                // The video box is 60% of the screen width. Its height follows the clip's aspect
                // ratio and falls back to 320x240 when the file is missing or has no size
                // metadata. For example, a 1080 px screen gives width 648; a 1280x720 clip then
                // gives height 364, and the fallback gives 486.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels*0.6);
                
                int videoWidth = 320;
                int videoHeight = 240;
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                File file = new File(msg.getFilePath());
                if (file.exists()) {
                    retr.setDataSource(msg.getFilePath());
                }
                String widthString = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                if (widthString != null) {
                    videoWidth = Integer.valueOf(widthString);
                }
                String heightString = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                if (heightString != null) {
                    videoHeight = Integer.valueOf(heightString);
                }
                // The release call is wrapped in a try block that catches IOException.
                try {
                    retr.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }

                float whRatio = videoWidth * 1.0f / videoHeight;

                // The same size goes on the overlay and the container so that the overlay exactly
                // covers the video.
                int height = (int) (width / whRatio);
                mTransparentLayer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                mVileoContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                
                videoPlayerHolder.player = mVideoTextureView;
                videoPlayerHolder.container = mVileoContainer;
                videoPlayerHolder.overlay = mTransparentLayer;
                
                // Sizing happens only at inflation, and the second switch does not resize, so a
                // recycled video row keeps the size from when it was created.
                owner.setTag(videoPlayerHolder);
            }
                break;
            case 6:
            case 17:{
            	TextImageHolder textImageHolder=new TextImageHolder(this);
                owner.setTag(textImageHolder);
                View contianerView = inflater.inflate(R.layout.chat_item_text_pic, null);
                main_container.addView(contianerView);
                TextView text = (TextView) contianerView.findViewById(R.id.text_image);
                ImageView image = (ImageView) contianerView.findViewById(R.id.iv_sendPicture);
               textImageHolder.text=text;
               textImageHolder.image=image;
            }
                break;
            case 4:
            case 15: {
            	ProgressHolder progressHolder=new ProgressHolder(this);
                owner.setTag(progressHolder);
                View contianerView = inflater.inflate(R.layout.chat_item_email_components, null);
                main_container.addView(contianerView);
                TextView title = (TextView) contianerView.findViewById(R.id.tv_mailtitle);
                TextView subtitle = (TextView) contianerView.findViewById(R.id.tv_mailsize);
                TextView sizeText = (TextView) contianerView.findViewById(R.id.tv_size);
                ImageView thumbnail = (ImageView) contianerView.findViewById(R.id.file_icon2);
                ProgressBar bar = (ProgressBar) contianerView.findViewById(R.id.pb_progress);
                progressHolder.title=title;
                progressHolder.subtitle=subtitle;
                progressHolder.sizeText=sizeText;
                progressHolder.thumbnail=thumbnail;
                progressHolder.progressBar=bar;
            }
                break;
            case 8:
            case 19:
            {
            	TextHolder textHolder=new TextHolder(this);
                owner.setTag(textHolder);
                TextView text = (TextView) inflater.inflate(R.layout.chat_item_text, null);
                main_container.addView(text);
                textHolder.text=text;
            }break;
            case 5:
            case 16:{
            	LabelHolder labelHolder=new LabelHolder(this);
            	owner.setTag(labelHolder);
                View contianerView = inflater.inflate(R.layout.chat_location, null);
                main_container.addView(contianerView);
                TextView label = (TextView) contianerView.findViewById(R.id.tv_location);
                labelHolder.label=label;
            }break;
            case 1:
            case 12:
            {
            	// Voice rows keep the container as well as the text, and the voice text is
            	// inflated directly as the content view.
            	FileBubbleHolder fileBubbleHolder=new FileBubbleHolder(this);
                owner.setTag(fileBubbleHolder);
                TextView text = (TextView) inflater.inflate(R.layout.chat_item_audio, null);
                main_container.addView(text);
                fileBubbleHolder.container=main_container;
                fileBubbleHolder.text =text;
            }
                break;
            case 2:
            case 13: {
            	ImageBubbleHolder imageBubbleHolder=new ImageBubbleHolder(this);
                owner.setTag(imageBubbleHolder);
                View contianerView = inflater.inflate(R.layout.chat_item_picture, null);
                main_container.addView(contianerView);
                ImageView image = (ImageView) contianerView.findViewById(R.id.iv_sendPicture);
                TextView text = (TextView) contianerView.findViewById(R.id.tv_loading);
                imageBubbleHolder.image=image;
                imageBubbleHolder.text=text;
            }
                break;
            // Every type without a case, including 3 and 14, gets a text bubble. That includes the
            // bubble and time views from the row layout, which the second switch's default case
            // switches between.
            default: {
            	TextBubbleHolder textBubbleHolder=new TextBubbleHolder(this);
                owner.setTag(textBubbleHolder);
                TextView text = (TextView) inflater.inflate(R.layout.chat_item_text, null);
                RelativeLayout bubble = (RelativeLayout) owner.findViewById(R.id.rl_bubble);
                TextView timeText = (TextView) owner.findViewById(R.id.tv_chattime);
                main_container.addView(text);
                textBubbleHolder.text=text;
                textBubbleHolder.bubble=bubble;
                textBubbleHolder.time=timeText;
            }
            }// switch
        } else {
            // A recycled row skips inflation. Setting userImage to null makes the avatar block
            // after the switches run for it.
            owner = view;
            userImage = null;
        }
        // Only incoming rows show a name label: the user part taken from the sender, which may be
        // null.
        if (msg.getFrom().equals("IN")) {
            ((TextView) owner.findViewById(R.id.label_groupbased_user)).setText(user);
        }
        
        
        
        
        String msgtype = msg.getMsgType();
        // The container is looked up again because the one in the inflation branch is out of
        // scope. Click and touch listeners are set on every bind, so recycled rows act for the
        // current message.
        LinearLayout main_container = (LinearLayout) owner.findViewById(R.id.ll_chat_item_container);
        
        
        // Binds the current message into the holder that the first switch stored. Every case
        // except 9 and 20 reads the tag.
        switch (type) {
        case 9:
        case 20:{}break;
        case 7:
        case 18:{
        	 // The message is parsed into a mail entity. Its title is shown and it is passed to
        	 // the forward click listener.
        	 TimeHolder timeHolder= (TimeHolder) owner.getTag();
	        MailEntity message = MailTaskListActivity.parseMailEntity(msg);
            timeHolder.time.setText(message.getMailTitle());
            main_container.setOnClickListener(new MailForwardClickListener(this,msg,message));
        }
            break;
        // Shows the plain text and hides the bubble for this type.
        case 10:
        case 21:{
        	BubbleHolder bubbleHolder=(BubbleHolder)owner.getTag();
            bubbleHolder.text.setVisibility(View.VISIBLE);
            bubbleHolder.text.setText(msg.getMsg());
            bubbleHolder.bubble.setVisibility(View.GONE);
        }
            break;
        case 11:
        case 22:{
            // The bubble background follows the sender side, matching the layout chosen at
            // inflation.
            VideoPlayerHolder videoPlayerHolder = (VideoPlayerHolder) owner.getTag();
            if (from.equals("IN")) {
            	videoPlayerHolder.container.setBackgroundResource(R.drawable.bg_left_image_note);
            } else {
            	videoPlayerHolder.container.setBackgroundResource(R.drawable.bg_right_case_message);
            }

            videoPlayerHolder.player.setOnTouchListener(new NoOpTouchListener(this));
            main_container.setOnClickListener(new ImagePagerClickListener(this,msg));
            
            // Each bind posts a new runnable, 400 ms later, on the texture view, carrying this
            // holder and message.
            Runnable run = new AudioPlayRunnable(this, videoPlayerHolder, msg);

            videoPlayerHolder.player.postDelayed(run, 400);
            
        }
            break;
        case 6:
        case 17: {
        	TextImageHolder textImageHolder=(TextImageHolder)owner.getTag();
            // A message containing "/" is treated as "nick/id". Splitting with limit -1 keeps
            // empty pieces, so "nick/" gives an empty id instead of an index error. Otherwise the
            // whole message is a user name, and the card nick is used as the display name when
            // set.
            if (msg.getMsg().contains("/")) {
            	String subjid = msg.getMsg().split("/", -1)[1];

                String nick = msg.getMsg().split("/", -1)[0];
                String subjid2 = ChatUtils.toUserJid(subjid);
                textImageHolder.text.setText(msg.getMsg(), TextView.BufferType.SPANNABLE);

                main_container.setOnClickListener(new FullProfileClickListener(this, subjid2, subjid, nick));
                XmppService.setUserImage(context, textImageHolder.image, userImageSize, subjid2);
            } else {
                String name = ChatUtils.toUserJid(msg.getMsg());
                String uName = ChatUtils.getUsernameFromJid(name);
                String nick = msg.getCardNick();
                if (nick == null) {
                    nick = uName;
                }
                String userName = nick;

                textImageHolder.text.setText(uName, TextView.BufferType.SPANNABLE);
                main_container.setOnClickListener(new FullProfileClickListener(this, name, uName, userName));
                XmppService.setUserImage(context, textImageHolder.image, userImageSize, name);
            }
        }
            break;
        // Case 15 is MSG_TYPE[3] with the FROM_TYPE[1] offset. Without a file URL it shows upload
        // state; with a URL it falls through to the download view of case 4.
        case 15:
            if(msg.getFileUrl() == null)
            {
                ProgressHolder progressHolder=(ProgressHolder)owner.getTag();
                progressHolder.progressBar.setVisibility(View.VISIBLE);
                File recordFile = new File(msg.getFilePath());

                progressHolder.progressBar.setVisibility(View.GONE);
                String size = FileUtils.formatSize(recordFile.length(), 0);
                progressHolder.subtitle.setText(size);
                // The title width is the screen width minus seven side paddings, two bubble
                // paddings and one thumbnail height. The file name is then cut in the middle to
                // fit, so both its start and its extension stay visible.
                int width_label = ( context.getResources().getDisplayMetrics().widthPixels 
                        - ( context.getResources().getDimensionPixelSize(R.dimen.right_left_padding) * 7
                            + context.getResources().getDimensionPixelSize(R.dimen.chat_bubble_padding) * 2 
                            + context.getResources().getDimensionPixelSize(R.dimen.list_item_height_middle) ));
                CharSequence title_text = TextUtils.ellipsize(msg.getMsg(), progressHolder.title.getPaint(), width_label, TextUtils.TruncateAt.MIDDLE);
                progressHolder.title.setText(title_text);
                // A file that decodes as an image is shown as a fixed-size square thumbnail.
                // Otherwise a file-type icon is shown at its own size. Layout params are set on
                // each bind because recycled rows keep the previous message's values.
                Bitmap thumbnailBitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(), userImageSize, userImageSize);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressHolder.thumbnail
                        .getLayoutParams();
                if (thumbnailBitmap == null) {
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    progressHolder.thumbnail.setLayoutParams(layoutParams);
                    progressHolder.thumbnail.setImageResource(FileUtils.getIconResId(msg.getMsg(), context.getResources()));
                } else {
                    layoutParams.height = (int) context.getResources().getDimension(R.dimen.list_item_height_middle);
                    layoutParams.width = (int) context.getResources().getDimension(R.dimen.list_item_height_middle);
                    progressHolder.thumbnail.setLayoutParams(layoutParams);
                    progressHolder.thumbnail.setImageBitmap(thumbnailBitmap);
                }
                // Upload labels: STATUS[0] is "sent", STATUS[2] is "send failed", and STATUS[3] is
                // "sending" with the progress bar. Any other status keeps the previous label.
                if (Msg.STATUS[0].equals(msg.getStatus())) {
                    progressHolder.sizeText.setText("已发送");
                    progressHolder.progressBar.setVisibility(View.GONE);
                } else if (Msg.STATUS[2].equals(msg.getStatus())) {
                    progressHolder.sizeText.setText("发送失败");
                    progressHolder.progressBar.setVisibility(View.GONE);
                } else if (Msg.STATUS[3].equals(msg.getStatus())) {
                    progressHolder.sizeText.setText("正在发送");
                    progressHolder.progressBar.setVisibility(View.VISIBLE);
                    progressHolder.progressBar.setProgress((int)msg.getProgress());
                }

                main_container.setOnClickListener(new FileOpenClickListener(this, msg));
                break;
            }
            // with a file URL, falls through to the same view as case 4
        case 4: {
            // Download view for incoming files, and for outgoing files that already have a URL.
            // The size shown is the local file's length, which File.length reports as 0 for a
            // missing file.
            ProgressHolder progressHolder=(ProgressHolder)owner.getTag();
            File recordFile = new File(msg.getFilePath());

            String size = FileUtils.formatSize(recordFile.length(), 0);
            progressHolder.subtitle.setText(size);
            int width_label = (context.getResources().getDisplayMetrics().widthPixels - (context
                    .getResources().getDimensionPixelSize(R.dimen.right_left_padding) * 7
                    + context.getResources().getDimensionPixelSize(R.dimen.chat_bubble_padding) * 2 + context
                    .getResources().getDimensionPixelSize(R.dimen.list_item_height_middle)));
            CharSequence title_text = TextUtils.ellipsize(msg.getMsg(), progressHolder.title.getPaint(), width_label, TextUtils.TruncateAt.MIDDLE);
            progressHolder.title.setText(title_text);
            Bitmap thumbnailBitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(), userImageSize, userImageSize);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressHolder.thumbnail.getLayoutParams();
            if (thumbnailBitmap == null) {
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                progressHolder.thumbnail.setLayoutParams(layoutParams);
                progressHolder.thumbnail.setImageResource(FileUtils.getIconResId(msg.getMsg(), context.getResources()));
            } else {
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.list_item_height_middle);
                layoutParams.width = (int) context.getResources().getDimension(R.dimen.list_item_height_middle);
                progressHolder.thumbnail.setLayoutParams(layoutParams);
                progressHolder.thumbnail.setImageBitmap(thumbnailBitmap);
            }
            // Download labels: STATUS[3] is "not downloaded", STATUS[0] is "downloaded", STATUS[4]
            // is "downloading" with progress, and STATUS[2] is "download failed".
            if (Msg.STATUS[3].equals(msg.getStatus())) {
                progressHolder.sizeText.setText("未下载");
            } else if (Msg.STATUS[0].equals(msg.getStatus())) {
                progressHolder.sizeText.setText("已下载");
                progressHolder.progressBar.setVisibility(View.GONE);
            } else if (Msg.STATUS[4].equals(msg.getStatus())) {
                progressHolder.sizeText.setText("正在下载");
                progressHolder.progressBar.setVisibility(View.VISIBLE);
                progressHolder.progressBar.setProgress((int)msg.getProgress());
            } else if (Msg.STATUS[2].equals(msg.getStatus())) {
                progressHolder.sizeText.setText("下载失败");
                progressHolder.progressBar.setVisibility(View.GONE);
            }
            // A message marked downloaded whose size formats as ".0Bytes" is set back to not
            // downloaded, and that is saved. Here the username comes from the sender, while
            // playVoice uses ownerJid.
            if (".0Bytes".equals(size) && Msg.STATUS[0].equals(msg.getStatus())) {
                progressHolder.sizeText.setText("未下载");
                msg.setStatus(Msg.STATUS[3]);
                new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db").updateMessage(
                        msg, ChatUtils.getUsernameFromJid(msg.getSender()));
            }
            main_container.setOnClickListener(new MsgFileStatusClickListener(this, msg));
        }
            break;
        case 8:
        case 19: {
        	
        	TextHolder textHolder=(TextHolder)owner.getTag();
            textHolder.text.setText(msg.getMsg(),TextView.BufferType.SPANNABLE);
            main_container.setOnClickListener(new AvatarClickListener(this, msg, from));
        }
            break;
        case 5:
        case 16:
        {
            // The location text is stored with "#@#" as separator. Only the first piece is shown,
            // and the whole string goes to the click listener.
            LabelHolder labelHolder=(LabelHolder)owner.getTag();
            String text = msg.getMsg();
            labelHolder.label.setText(text.split("#@#")[0]);
            main_container.setOnClickListener(new LocationClickListener(this,text));
        }break;
        case 1:
        case 12: {
        	FileBubbleHolder fileBubbleHolder=(FileBubbleHolder) owner.getTag();
            fileBubbleHolder.text.setText(msg.getMsg(),TextView.BufferType.SPANNABLE);
            fileBubbleHolder.text.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.right_left_padding));
            
            // Recycled voice rows must be reset on each bind. Without the else branch, a reused
            // row would keep the animation of the message it showed before.
            if(playingRowid == msg.getRowid())
            {
                startPlayAnimation(fileBubbleHolder.text, from);
            }
            else
            {
                showStopIcon(fileBubbleHolder.text, from);
            }
          main_container.setOnClickListener(new ViewTagClickListener(this, msg));
        }
            break;
        case 2: {
        	ImageBubbleHolder imageBubbleHolder =(ImageBubbleHolder) owner.getTag();

            // Incoming pictures: STATUS[3] shows the loading text, STATUS[0] shows the image,
            // STATUS[4] hides both, and any other status clears the image.
            int ivSize = context.getResources().getDimensionPixelSize(R.dimen.right_left_image_size);
            if (Msg.STATUS[3].equals(msg.getStatus())) {
                imageBubbleHolder.text.setVisibility(View.VISIBLE);
                imageBubbleHolder.image.setVisibility(View.GONE);
            } else if (Msg.STATUS[0].equals(msg.getStatus())) {
                imageBubbleHolder.image.setVisibility(View.VISIBLE);
                try {
                    // The shared cache is keyed by file path and stores the unrounded bitmap, so
                    // rounded corners are applied again on each bind.
                    Bitmap b = XmppService.memoryCache.get(msg.getFilePath());

                    if (b == null) {
                        b = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(), ivSize, ivSize);
                        XmppService.memoryCache.put(msg.getFilePath(), b);
                    }
                    if (b != null) {
                        b = BitmapUtil.toRoundedCorner(b, context.getResources().getDimension(R.dimen.chat_image_radius));
                        imageBubbleHolder.image.setImageBitmap(b);
                        imageBubbleHolder.text.setVisibility(View.GONE);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else if (Msg.STATUS[4].equals(msg.getStatus())) {
                imageBubbleHolder.text.setVisibility(View.GONE);
                imageBubbleHolder.image.setVisibility(View.GONE);
            } else {
                imageBubbleHolder.text.setVisibility(View.GONE);
                imageBubbleHolder.image.setImageBitmap(null);
            }

            main_container.setOnClickListener(new MsgStatusClickListener(this, msg));
        }
            break;
        // Outgoing pictures always load from the local path whatever their status. The decode and
        // cache steps are the same as case 2.
        case 13: {
        	ImageBubbleHolder imageBubbleHolder =(ImageBubbleHolder) owner.getTag();

            // 本地发送的图片
            int ivSize = context.getResources().getDimensionPixelSize(R.dimen.right_left_image_size);
            try {
                Bitmap b = XmppService.memoryCache.get(msg.getFilePath());

                if (b == null) {
                    b = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(msg.getFilePath(), ivSize, ivSize);
                    XmppService.memoryCache.put(msg.getFilePath(), b);
                }
                if (b != null) {
                    b = BitmapUtil.toRoundedCorner(b, context.getResources().getDimension(R.dimen.chat_image_radius));
                    imageBubbleHolder.image.setImageBitmap(b);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // 图片点击事件
            main_container.setOnClickListener(new ImageOpenClickListener(this, msg));
        }
            break;
        default: {
        	TextBubbleHolder textBubbleHolder = (TextBubbleHolder) owner.getTag();  
            // STATUS[6] messages are shown as a centered time-style line holding the message text
            // instead of a bubble.
            if (Msg.STATUS[6].equals(msg.getStatus())) {
                textBubbleHolder.bubble.setVisibility(View.GONE);
                textBubbleHolder.time.setVisibility(View.VISIBLE);
                textBubbleHolder.time.setText(msg.getMsg());
            } else {
                textBubbleHolder.bubble.setVisibility(View.VISIBLE);
                textBubbleHolder.time.setVisibility(View.GONE);
            }
            // The TextView is passed in so that GIF emoticons can redraw the view that shows them.
            SpannableStringBuilder span = buildFaceTextWithLimit(textBubbleHolder.text, msg.getMsg());
            textBubbleHolder.text.setText(span);
            textBubbleHolder.text.setMovementMethod(LinkTouchMethod.getInstance());

            // An empty click listener is set on the text, and separate touch listeners receive the
            // holder and message. The container's touch listener does the same.
            textBubbleHolder.text.setOnClickListener(new EmptyClickListener(this));
            textBubbleHolder.text.setOnTouchListener(new MsgTextTouchListener(this, textBubbleHolder, msg));
            main_container.setOnTouchListener(new SpanTouchListener(this, textBubbleHolder, msg));
        }
        }// switch

        // Binds the avatar again for recycled rows, skipping MSG_TYPE[9] rows and STATUS[6] rows.
        // For new rows userImage is already set, so this is skipped.
        if (!Msg.MSG_TYPE[9].equals(msgtype) && !Msg.STATUS[6].equals(msg.getStatus()) && userImage == null) {
            userImage = (ImageView) owner.findViewById(R.id.user_image);
            XmppService.setUserImage(context, userImage, userImageSize, userjid);

            userImage.setOnClickListener(new NickProfileClickListener(this, userjid, jid));
        }
        // The status icon and progress spinner are hidden first on every bind, so a recycled row
        // starts clean. The blocks below then show them again for each message type and status.
        ImageView status = (ImageView) owner.findViewById(R.id.iv_userstatus);
        TextView textTime = (TextView) owner.findViewById(R.id.tv_chattime);
        RelativeLayout bubble = (RelativeLayout) owner.findViewById(R.id.rl_bubble);

        status.setVisibility(View.GONE);
        status.setOnClickListener(new ToggleSelectClickListener(this, msg));
        owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);

        // For types other than MSG_TYPE[1] and MSG_TYPE[3], STATUS[3] and STATUS[4] show the
        // spinner. STATUS[0] shows the unplayed dot on incoming voice and STATUS[5] hides it. Any
        // other status shows the status icon.
        if (!Msg.MSG_TYPE[3].equals(msgtype) && !Msg.MSG_TYPE[1].equals(msgtype)) {

            if (Msg.STATUS[3].equals(msg.getStatus())) {
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.VISIBLE);
            } else if (Msg.STATUS[0].equals(msg.getStatus())) {
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);
                if (msgtype != null && msgtype.equals(Msg.MSG_TYPE[0])
                        && from.equalsIgnoreCase("in")) {
                    owner.findViewById(R.id.iv_readstatus).setVisibility(View.VISIBLE);
                }

            } else if (Msg.STATUS[4].equals(msg.getStatus())) {
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.VISIBLE);
            } else if (Msg.STATUS[5].equals(msg.getStatus())) {
                if (msgtype != null && msgtype.equals(Msg.MSG_TYPE[0])
                        && from.equalsIgnoreCase("in")) {
                    owner.findViewById(R.id.iv_readstatus).setVisibility(View.GONE);
                }// yuyin
            } else {
                status.setVisibility(View.VISIBLE);

            }
        }
        // MSG_TYPE[1] depends on the sender. From FROM_TYPE[0], only STATUS[4] shows the spinner
        // and any unlisted status shows the icon. From FROM_TYPE[1], STATUS[3] shows the spinner
        // and STATUS[2] shows the icon.
        if (Msg.MSG_TYPE[1].equals(msgtype) && Msg.FROM_TYPE[0].equals(from)) {
            if (Msg.STATUS[3].equals(msg.getStatus())) {
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);
            } else if (Msg.STATUS[0].equals(msg.getStatus())) {
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);
            } else if (Msg.STATUS[4].equals(msg.getStatus())) {
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.VISIBLE);
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);
            }
        } else if (Msg.MSG_TYPE[1].equals(msgtype) && Msg.FROM_TYPE[1].equals(from)) {

            if (Msg.STATUS[3].equals(msg.getStatus())) {
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.VISIBLE);
            } else if (Msg.STATUS[0].equals(msg.getStatus())) {
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);
            } else if (Msg.STATUS[2].equals(msg.getStatus())) {
                status.setVisibility(View.VISIBLE);
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);
            }

        }
        // MSG_TYPE[3] shows the status icon only for STATUS[2] and never shows the spinner.
        if (Msg.MSG_TYPE[3].equals(msgtype)) {
            if (Msg.STATUS[0].equals(msg.getStatus())) {
                status.setVisibility(View.GONE);
                owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);
            } else {
                if (Msg.STATUS[2].equals(msg.getStatus())) {
                    status.setVisibility(View.VISIBLE);
                    owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);
                } else {
                    status.setVisibility(View.GONE);
                    owner.findViewById(R.id.pb_readingstatus).setVisibility(View.GONE);
                }
            }
        }

        // Repeats the bubble and time switch for every type, not only the default text case.
        // MSG_TYPE[9] rows show neither.
        if (Msg.STATUS[6].equals(msg.getStatus())) {
            bubble.setVisibility(View.GONE);
            textTime.setVisibility(View.VISIBLE);
            textTime.setText(msg.getMsg());
        } else if(Msg.MSG_TYPE[9].equals(msg.getMsgType())){
            bubble.setVisibility(View.GONE);
            textTime.setVisibility(View.GONE);
        }
        else {
            bubble.setVisibility(View.VISIBLE);
            textTime.setVisibility(View.GONE);
        }

        // The date shows on the first row and whenever a message comes at least a minute after the
        // one before it. For example, a gap of 45,000 ms hides the date and 90,000 ms shows it.
        TextView dateText = (TextView) owner.findViewById(R.id.tv_time);
        long currTime = msg.getDate();
        dateText.setText(DateUtils.formatSmartDateTime(currTime));

        // The first row shows its date on both branches.
        if (position == 0 && messages.size() == 1) {// 第一行，并且只有一项数据
            dateText.setVisibility(View.VISIBLE);
        } else {
            if (position > 0) {
                long lastTime = messages.get(position - 1).getDate();
                // The gap is measured to the previous list entry, so out-of-order timestamps give
                // a negative gap and hide the date.
                if ((currTime - lastTime) < timeGapThreshold) {
                    dateText.setVisibility(View.GONE);
                } else {
                    dateText.setVisibility(View.VISIBLE);
                }
            } else {
                dateText.setVisibility(View.VISIBLE);
            }
        }
        // The long-click listener on the container is given only this adapter.
        main_container.setOnLongClickListener(new NoOpLongClickListener(this));

        if (editMode) {
            CheckBox checkBox = (CheckBox) owner.findViewById(R.id.cb_check);
            checkBox.setVisibility(View.VISIBLE);
            // The listener is cleared before setChecked, so no old listener on a recycled box
            // fires while it is set to this message's state.
            checkBox.setOnCheckedChangeListener(null);
            // Checked state comes from whether the message's rowid, as a string, is a key in the
            // selection map.
            checkBox.setChecked(selectionListener.getSelectedMessages().containsKey(
                    String.valueOf(msg.getRowid())));
            // The blank view covers the row in edit mode, and its click toggles the checkbox for
            // this message.
            owner.findViewById(R.id.v_blank).setVisibility(View.VISIBLE);
            owner.findViewById(R.id.v_blank).setOnClickListener(new CheckBoxClickListener(this, msg, checkBox));
        } else {
            owner.findViewById(R.id.cb_check).setVisibility(View.GONE);
            owner.findViewById(R.id.v_blank).setVisibility(View.GONE);
        }

        return owner;
    }
}
