/*
 * Shows the recent-conversation list and, when the list is pulled down, a camera panel that
 * records a short square video and then plays it back beside a list of repost targets. The
 * conversation rows come from a per-user ChatDatabase and are copied into one shared list that the
 * adapter displays. Swipe menus, clicks and broadcasts reach back into the fragment through small
 * listener classes that each hold it. Opening the pull-down creates a CameraNdkView and a
 * MediaRecordUtil, whose record and encoding callbacks move the panel from recording to playback,
 * and resetRecordView or closeRecordView tears the panel down again. A version check result is
 * stored in default SharedPreferences, and startUpdate later reads the same keys to install or
 * download the update.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import lorvilix.usion.R;
import lorvilix.usion.activity.adapter.MessageListAdapter;
import lorvilix.usion.activity.adapter.RepostAdapter;
import lorvilix.usion.activity.download.UpdateDownloadActivity;
import lorvilix.usion.activity.muc.MultiUserChatActivity;
import lorvilix.usion.activity.techFAQ.TechRecentActivity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.Global;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.RepostEntity;
import lorvilix.usion.microvideo.MediaRecordUtil;
import lorvilix.usion.microvideo.ProgressView;
import lorvilix.usion.selfview.PullDownView;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.RawMessageSender;

import com.lorvilix.fdmail.receiver.HomeWatcherReceiver;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dk.view.drop.CoverManager;
import com.yixia.camera.view.CameraNdkView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the recorder state, pull-down and camera error/prepared callbacks, so the one
 * instance is both the screen and the listener handed to MediaRecordUtil.
 */
public class ConversationFragment extends Fragment
        implements MediaRecordUtil.OnRecordStateListener, PullDownView.OnPullDownOpen, com.yixia.camera.OnErrorListener,
        com.yixia.camera.OnPreparedListener
{
    VideoView videoView;
    /**
     * True while a recording gesture is in progress; while it is set, switchCamera does nothing,
     * and onPause or pausePlayback tears the whole record view down.
     */
    boolean isRecording = false;
    /**
     * Set once an encoded video is loaded into videoView; onResume restarts playback and onPause
     * pauses it only while this is true.
     */
    boolean videoReady = false;
    private TextView storageText;
    private ImageButton moreButton;
    FrameLayout previewContainer;
    private Button actionButton;
    private Button captureButton;
    View rootView;
    Button toggleButton;
    Button retryButton;
    private RelativeLayout bottomLayout;
    private LinearLayout controlLayout;
    private TextView leftTip;
    private TextView rightTip;
    private RelativeLayout playerLayout;
    private ListView resultList;
    ProgressView progressView;
    private LoadingDialog encodingDialog;
    SwipeMenuListView swipeListView;
    /**
     * 0 when the pull-down panel is closed or cancelled, 2 once a pull starts, 1 once the panel is
     * open with the camera attached.
     */
    int pullState = 0;
    VisibilityCallback controller;
    /**
     * When set, onRecordEnd stops the recording without starting encoding.
     */
    boolean recordCancelled = false;
    /**
     * Set by onRecordEnd when it starts encoding for the current gesture, and cleared by
     * finishEncoding and resetFlags.
     */
    boolean encodeRequested = false;
    RepostAdapter repostAdapter;
    /**
     * The same list object the adapter was given, so refreshConversations and removeConversation
     * change it in place instead of reassigning it.
     */
    List<Map<String, Object>> conversations;
    MessageListAdapter conversationAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
    TextView headerText;
    PullDownView pullDownView;
    /**
     * Path of the last encoded video, set in onEncodingEnd only when the path is non-null.
     */
    String videoPath;
    ImageView arrowImage;
    int lastState = 0;
    private boolean initialized = false;

    static boolean enabled = true;
    ChatDatabase database;
    PopupWindow popupWindow;
    int count;
    RawMessageSender chatHelper;
    boolean flashOn = false;

    /**
     * Created lazily and kept across resume/pause cycles, so the same instance is registered again
     * on each resume.
     */
    private NetworkReceiver connectivityReceiver;
    private AvatarUpdateReceiver updateReceiver;
    private IntentFilter updateFilter;
    private DispatchReceiver fileDispatchReceiver;

    /**
     * version check
     */
    public static VersionHandler handler;
    /**
     * Built on first use in handleVersionResult and reused afterwards, so later results only
     * re-show them with their first title and description.
     */
    Dialog optionalUpdateDialog;
    Dialog forceUpdateDialog;

    /**
     * The host activity, cast in onAttach; its onFinished is called after a conversation is
     * deleted.
     */
    ConversationCallback listener;

    /**
     * The camera library's error and prepared callbacks are accepted with no effect here.
     */
    @Override
    public void onAudioError(int what, String info)
    {

    }

    @Override
    public void onVideoError(int what, int extra)
    {

    }

    @Override
    public void onPrepared()
    {

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement ConversationCallback, otherwise this cast throws
        // ClassCastException during attach.
        listener = (ConversationCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The field is static, so any code reading ConversationFragment.handler reaches the
        // handler of the most recently created fragment.
        handler = new VersionHandler(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_input, container, false);
        actionButton = (Button) rootView.findViewById(R.id.button_start);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);
        rightTip = (TextView) rootView.findViewById(R.id.tip_right);
        leftTip = (TextView) rootView.findViewById(R.id.tip_left);
        // Both tip views must be looked up before this call, which hides them.
        updateTips(0);

        controlLayout = (LinearLayout) rootView.findViewById(R.id.input_layout);
        toggleButton = (Button) rootView.findViewById(R.id.toggle_button);
        toggleButton.setVisibility(View.VISIBLE);
        previewContainer = (FrameLayout) rootView.findViewById(R.id.window_left);
        captureButton = (Button) rootView.findViewById(R.id.button_capture);
        progressView = (ProgressView) rootView.findViewById(R.id.capture_progress);
        swipeListView = (SwipeMenuListView) rootView.findViewById(R.id.input_list);
        TextView emptyView = (TextView) rootView.findViewById(R.id.input_empty);
        swipeListView.setEmptyView(emptyView);
        moreButton = (ImageButton) rootView.findViewById(R.id.more_button);
        headerText = (TextView) rootView.findViewById(R.id.text_header);
        storageText = (TextView) rootView.findViewById(R.id.test_storage);

        pullDownView = (PullDownView) rootView.findViewById(R.id.pull_down_view);

        arrowImage = (ImageView) rootView.findViewById(R.id.arrow_image);
        playerLayout = (RelativeLayout) rootView.findViewById(R.id.player_relative_layout);
        resultList = (ListView) rootView.findViewById(R.id.label_switch_list);
        videoView = (VideoView) rootView.findViewById(R.id.video_view);

        // These parameters make the player square below: both sides take the window width, e.g.
        // 1080 x 1080 on a screen 1080 pixels wide.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        retryButton.setVisibility(View.GONE);

        layoutParams.width = MediaRecordUtil.getWindowWidthAndHeight(getActivity())[0];
        layoutParams.height = MediaRecordUtil.getWindowWidthAndHeight(getActivity())[0];
        videoView.setLayoutParams(layoutParams);
        progressView.setProgressPaintColor(ContextCompat.getColor(getActivity(), R.color.yzx_primary));

        // showRetryButton(false) runs after showTopLayout(true) and sets controlLayout back to
        // GONE, so the panel starts with its recording controls hidden; the order of the two calls
        // decides the result.
        showTopLayout(true);
        showRetryButton(false);

        // One database file per user, named after the user's jid plus .db, so a different account
        // reads a different conversation history.
        database = new ChatDatabase(getActivity(), ChatUtils.getUserJid(getActivity()) + ".db");
        chatHelper = RawMessageSender.init(getActivity(), database);
        conversations = database.getRecentList();
        CoverManager.getInstance().init(getActivity());
        conversationAdapter = new MessageListAdapter(getActivity(), conversations);
        swipeListView.setAdapter(conversationAdapter);

        // Registers the two row view types, 0 and 1, that the swipe menu distinguishes.
        List<Integer> viewTypes = new ArrayList<>();
        viewTypes.add(0);
        viewTypes.add(1);
        swipeListView.setMenuViewTypes(viewTypes);

        ConversationMenuCreator creator = new ConversationMenuCreator(this);
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));

        CoverManager.getInstance().clear();

        swipeListView.setOnItemClickListener(itemClickListener);
        rootView.findViewById(R.id.bottom_layout).setOnTouchListener(new TouchBlockListener(this));

        rootView.findViewById(R.id.input_add_button).setOnClickListener(new ConversationActionListener(this));

        toggleButton.setOnClickListener(new FlashToggleListener(this));
        swipeListView.setOnScrollListener(new ConversationScrollListener(this));

        captureButton.setOnTouchListener(new RecordTouchListener(this));

        pullDownView.setOnPullChangeListener(new PullChangeListener(this));
        rootView.setOnTouchListener(new SlideTouchListener(this));
        actionButton.setOnClickListener(new ConversationClickListener(this));
        pullDownView.setOnPullDownOpen(this);

        retryButton.setOnClickListener(new StartHistoryTaskClickListener(this));
        moreButton.setOnClickListener(new MorePopupClickListener(this));

        headerText.setOnClickListener(new ToggleClickListener(this));

        String ip = ChatUtils.getUsername(getActivity());
        String name = ChatUtils.getName(getActivity());

        // Shows the display name and the user name joined by a slash.
        storageText.setText(name + "/" + ip);
        return rootView;
    }

    void hideRecordControls()
    {
        showRetryButton(false);
    }

    /**
     * Same teardown as resetRecordView, except that Global.recordViewOpen is cleared before
     * resetFlags instead of after it.
     */
    void closeRecordView()
    {
        pullState = 0;
        showTopLayout(true);
        videoView.stopPlayback();
        pullDownView.setY(0.0F);
        controller.onVisibilityChanged(false);
        Global.recordViewOpen = false;
        resetFlags();
        // mediaRecorder stays null until the first onPullDownOpen, so closing before any pull
        // skips the release.
        if (mediaRecorder != null)
        {
            mediaRecorder.release();
        }
        showTopLayout(true);
        showRetryButton(false);
        onVisibilityChanged(false);
        previewContainer.removeAllViews();
    }

    void openContacts()
    {
        Intent intent = new Intent(getActivity(), ContactsActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("isShow", true);
        startActivity(intent);
    }

    void openScanner()
    {
        // Started with request code 1, which onActivityResult does not handle, so the scanner's
        // result reaches only the super call.
        startActivityForResult(new Intent(getActivity(), ScannerActivity.class), 1);
    }

    void openNetworkSettings()
    {
        // API levels above 10 open the general settings screen; older ones open the wireless
        // settings screen.
        if (Build.VERSION.SDK_INT > 10)
        {
            startActivity(new Intent("android.settings.SETTINGS"));
        } else
        {
            startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        }
    }

    /**
     * Installs the already downloaded apk, or starts downloading the update.
     */
    void startUpdate()
    {
        // Reads back the keys that handleVersionResult stores; before any version check has
        // succeeded, the defaults given here apply.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String updateUrl = preferences.getString("update_url", "http://update.example/");
        String version = preferences.getString("version", "1.4.2.0");
        String targetMD5 = preferences.getString("targetMD5", "");
        String patchMD5 = preferences.getString("patchMD5", "");
        // Both file names are built from the stored version, e.g. version 2.0 gives usion2.0.apk
        // and usion2.0.patch in their directories, so a finished download is found again under the
        // same name.
        String apkPath = UsionApplication.apkDir + "usion" + version + ".apk";
        String patchPath = UsionApplication.patchDir + "usion" + version + ".patch";
        boolean fullPacket = preferences.getBoolean("fullPacket", false);
        // The label passed to the download screen depends on whether a full apk or a patch is
        // fetched.
        String showName = fullPacket ? "apk\u4e0b\u8f7d\u4e2d" : "\u589e\u91cf\u5305\u4e0b\u8f7d\u4e2d";
        File file = new File(apkPath);
        // An existing apk for this version is opened for installation instead of being downloaded
        // again.
        if (file.exists())
        {
            try
            {
                // The file name is URL-encoded before MimeTypeMap extracts its extension, and the
                // MIME type is then looked up from that extension.
                String extension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode("usion" + version
                        + ".apk", "UTF-8"));
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                // A directory at the apk path shows an error toast instead of launching anything.
                if (file.isFile())
                {
                    try
                    {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), mimeType);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e)
                    {
                        // Any failure to start the viewer, such as no activity handling the type,
                        // ends in a toast.
                        e.printStackTrace();
                        Toast.makeText(getActivity(),
                                "\u65e0\u6cd5\u6253\u5f00\uff0c\u8bf7\u5b89\u88c5\u76f8\u5e94\u7684\u8f6f\u4ef6\uff01",
                                Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    Toast.makeText(getActivity(),
                            "\u5bf9\u4e0d\u8d77\uff0c\u8fd9\u4e0d\u662f\u6587\u4ef6\uff01", Toast.LENGTH_SHORT).show();
                }
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        } else
        {
            // With no apk yet, the download screen receives both target paths, the URL, the MD5
            // values and whether to fetch the full package; it is started with request code 0,
            // which onActivityResult does not handle.
            Intent intent = new Intent(getActivity(), UpdateDownloadActivity.class);
            intent.putExtra("path", apkPath);
            intent.putExtra("patchPath", patchPath);
            intent.putExtra("showName", showName);
            intent.putExtra("downUrl", updateUrl);
            intent.putExtra("fullPacket", fullPacket);
            intent.putExtra("patchMD5", patchMD5);
            intent.putExtra("targetMD5", targetMD5);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Mirrors the media part of onPause: an active recording tears down the whole record view,
     * which clears videoReady through resetFlags, before the player checks run.
     */
    void pausePlayback()
    {
        if (isRecording)
        {
            resetRecordView();
        }
        if (videoReady)
        {
            videoView.pause();
        }
        // Checked separately from videoReady, so a view that is still playing is paused even when
        // the flag is clear.
        if (videoView.isPlaying())
        {
            videoView.pause();
        }
    }

    /**
     * 0 hides both tips, 1 shows only the left one, 2 only the right one; any other value leaves
     * them unchanged.
     */
    void updateTips(int position)
    {
        if (position == 0)
        {
            leftTip.setVisibility(View.INVISIBLE);
            rightTip.setVisibility(View.INVISIBLE);
        }
        else if (position == 1)
        {
            leftTip.setVisibility(View.VISIBLE);
            rightTip.setVisibility(View.INVISIBLE);
        }
        else if (position == 2)
        {
            leftTip.setVisibility(View.INVISIBLE);
            rightTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position must be a valid index into conversations; the row is deleted from the database by
     * its jid entry and removed from the shared list, and then the host and the adapter are told.
     */
    void removeConversation(int position)
    {
        Map map = conversations.get(position);
        database.deleteConversation(map.get("jid").toString());
        conversations.remove(map);
        listener.onFinished();
        conversationAdapter.notifyDataSetChanged();
    }

    void openGroupChat(String room)
    {
        Intent intent = new Intent(getActivity(), MultiUserChatActivity.class);
        intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, room);
        startActivity(intent);
    }

    void openMailTasks(String type, int count)
    {
        Intent intent = new Intent(getActivity(), MailTaskListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("count", count);
        startActivity(intent);
    }

    void openChat(String user, String nick)
    {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // The intent carries both the full user id and the name ChatUtils derives from it.
        String name = ChatUtils.getUsernameFromJid(user);
        intent.putExtra("user", user);
        intent.putExtra("name", name);
        intent.putExtra("nick", nick);
        startActivity(intent);
    }

    void openTechRecent(String contactType, String title, String jid)
    {
        Intent intent = new Intent(getActivity(), TechRecentActivity.class);
        intent.putExtra("contactType", contactType);
        intent.putExtra("title", title);
        startActivity(intent);
        // The unread count for jid is reset to 0 after the screen starts; jid itself is not passed
        // to the new activity.
        database.updateRecentNum(jid, 0);
    }

    void openNewFriends(String type)
    {
        Intent intent = new Intent(getActivity(), NewFriendActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Draws a ring over the pull indicator once the pull distance passes 1.5 times the arrow's height.
     */
    Bitmap createPullIndicator(int distance)
    {
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.pull_indicator);
        // The result has the source's size; at or below the threshold it is returned with nothing
        // drawn on it.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        if (distance > arrowImage.getHeight() * 1.5F)
        {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(-16777216);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawBitmap(source, 0.0F, 0.0F, paint);
            // The stroke narrows as the pull grows: with a 40-pixel source height and a distance
            // of 80 it is 60 - 40 = 20, reaching 0 at a distance of 120. The threshold uses the
            // arrow view's height, while the width uses the bitmap's height.
            paint.setStrokeWidth(source.getHeight() * 1.5F - distance * 0.5F);
            // A 360-degree arc inscribed in the bitmap's bounds draws a closed ring.
            canvas.drawArc(new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight()), 0.0F, 360.0F, false,
                    paint);
        }
        return result;
    }

    /**
     * Stores the server's version info and shows the matching update dialog
     * (type 1: optional update, type 2: forced update).
     */
    void handleVersionResult(String result)
    {
        // Empty responses and responses containing html are ignored, so nothing is stored or shown
        // for them.
        if (!result.equals("") && !result.contains("html"))
        {
            try
            {
                // Each field below is read with a getter that throws JSONException when the key is
                // missing; the catch then skips both the preference write and the dialog.
                JSONObject object = new JSONObject(result);
                if (object.getBoolean("success"))
                {
                    String description = object.getString("description");
                    int type = object.getInt("type");
                    String targetVersion = object.getString("targetVersion");
                    String downloadPath = object.getString("downloadPath");
                    boolean fullPacket = object.getBoolean("fullPacket");
                    String patchMD5 = object.getString("patchMD5");
                    String targetMD5 = object.getString("targetMD5");
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit();
                    editor.putInt("version_state", type);
                    editor.putString("version", targetVersion);
                    editor.putString("patchMD5", patchMD5);
                    editor.putString("targetMD5", targetMD5);
                    editor.putString("update_url", downloadPath);
                    editor.putBoolean("fullPacket", fullPacket);
                    // Stored before any dialog is shown, under the keys startUpdate reads back; a
                    // type other than 1 or 2 is still stored but shows nothing.
                    editor.apply();
                    switch (type)
                    {
                        case 1:
                            // The dialog is built once; a later result with a new version or
                            // description only re-shows this existing instance.
                            if (optionalUpdateDialog == null)
                            {
                                optionalUpdateDialog = new Dialog(getActivity(), R.style.UpdateDialog);
                                // Not cancellable, so the back key does not dismiss it.
                                optionalUpdateDialog.setCancelable(false);
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update,
                                        (ViewGroup) optionalUpdateDialog.getWindow().getDecorView(), false);
                                Button confirmButton = (Button) view.findViewById(R.id.dialog_confirm);
                                Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
                                TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
                                TextView messageText = (TextView) view.findViewById(R.id.dialog_message);
                                titleText.setText(String.format(getString(R.string.update_version_title), targetVersion));
                                messageText.setText(description);
                                messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
                                confirmButton.setText(getString(R.string.update_confirm));
                                cancelButton.setText(getString(R.string.update_cancel));
                                confirmButton.setOnClickListener(new DismissSecondRefreshListener(this));
                                cancelButton.setOnClickListener(new DismissSecondDialogListener(this));
                                optionalUpdateDialog.setContentView(view);
                            }
                            if (!optionalUpdateDialog.isShowing())
                            {
                                optionalUpdateDialog.show();
                            }
                            break;
                        case 2:
                            // Built the same way as the optional dialog, but with the update-now
                            // label and its own pair of listeners.
                            if (forceUpdateDialog == null)
                            {
                                forceUpdateDialog = new Dialog(getActivity(), R.style.UpdateDialog);
                                forceUpdateDialog.setCancelable(false);
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update,
                                        (ViewGroup) forceUpdateDialog.getWindow().getDecorView(), false);
                                Button confirmButton = (Button) view.findViewById(R.id.dialog_confirm);
                                Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
                                TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
                                TextView messageText = (TextView) view.findViewById(R.id.dialog_message);
                                titleText.setText(String.format(getString(R.string.update_version_title), targetVersion));
                                messageText.setText(description);
                                messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
                                confirmButton.setText(getString(R.string.update_now));
                                cancelButton.setText(getString(R.string.update_cancel));
                                confirmButton.setOnClickListener(new ConfirmRefreshListener(this));
                                cancelButton.setOnClickListener(new ConfirmExecuteListener(this));
                                forceUpdateDialog.setContentView(view);
                            }
                            if (!forceUpdateDialog.isShowing())
                            {
                                forceUpdateDialog.show();
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flash toggle is hidden when switching to the front camera.
     */
    void switchCamera()
    {
        // Does nothing while recording; mediaRecorder must already exist, which means
        // onPullDownOpen has run.
        if (!isRecording)
        {
            // The camera is read before changePreview switches it, so a back camera here means the
            // switch goes to the front one: the flash toggle is hidden and the flash state is
            // cleared.
            if (!mediaRecorder.isFronCamera())
            {
                rootView.findViewById(R.id.toggle_button).setVisibility(View.GONE);
                flashOn = false;
                toggleButton.setSelected(false);
            } else
            {
                rootView.findViewById(R.id.toggle_button).setVisibility(View.VISIBLE);
            }
            mediaRecorder.changePreview();
        }
    }

    /**
     * Like createPullIndicator past its threshold, but always drawn, and with the default stroke
     * width of a new Paint.
     */
    Bitmap createDefaultIndicator()
    {
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.pull_indicator);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(-16777216);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        canvas.drawArc(new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight()), 0.0F, 360.0F, false, paint);
        return result;
    }

    void showCameraLayout()
    {
        showTopLayout(true);
    }

    /**
     * Refills the list the adapter already holds rather than replacing it, so the adapter shows
     * the new rows after notifyDataSetChanged.
     */
    final void refreshConversations()
    {
        conversations.clear();
        conversations.addAll(database.getRecentList());
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops pending messages with what 1 from the shared static handler.
        handler.removeMessages(1);
        System.gc();
    }

    /**
     * Switches the top area to the player; with a non-null path it loads the recent repost targets
     * and starts playing the new video.
     */
    @Override
    public void onEncodingEnd(String videoPath)
    {
        showTopLayout(false);
        if (videoPath != null)
        {
            this.videoPath = videoPath;
            List<RepostEntity> list = database.getRecentRepostList();
            repostAdapter = new RepostAdapter(getActivity(), database, list,
                    new SearchBarListener(this));

            resultList.setAdapter(repostAdapter);
            videoView.setVideoPath(videoPath);
            videoView.start();
            videoReady = true;

            resultList.setOnItemClickListener(new PlayerItemClickListener(this));

            videoView.setOnCompletionListener(new PlayerCompletionListener(this));
        }

        // The recorder is released and the camera preview removed whether or not a path arrived.
        mediaRecorder.release();

        previewContainer.removeAllViews();
        // encodingDialog is created in onEncodingStart, so this dismiss and the one in
        // onEncodingFail rely on that callback having run first.
        encodingDialog.dismiss();
    }

    @Override
    public void onEncodingFail()
    {
        encodingDialog.dismiss();
    }

    @Override
    public void onEncodingStart()
    {
        encodingDialog = new LoadingDialog(getActivity(), getString(R.string.message_encoding));
        encodingDialog.show();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Undoes what onResume registered; homeWatcher is replaced on each resume, so the receiver
        // registered last is the one removed here.
        Context context = getActivity();

        if (homeWatcher != null)
        {
            context.unregisterReceiver(homeWatcher);
        }

        // An active recording is torn down completely before the player is paused.
        if (isRecording)
        {
            resetRecordView();
        }

        if (videoReady)
        {
            videoView.pause();
        }
        if (videoView.isPlaying())
        {
            videoView.pause();
        }

        if (fileDispatchReceiver != null)
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; here such an exception is printed and ignored.
            try
            {
                getActivity().unregisterReceiver(fileDispatchReceiver);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (connectivityReceiver != null)
        {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onPullDownCancel()
    {
        pullState = 0;
    }

    @Override
    public void onPullDownOpen()
    {
        // State 1 marks the panel as open; both layout calls with true make the recording controls
        // visible.
        pullState = 1;
        showTopLayout(true);
        showRetryButton(true);

        // A new camera view and recorder are created on each open; resetRecordView and
        // closeRecordView release the recorder and remove the view again.
        cameraView = new CameraNdkView(getActivity());

        // A square preview whose sides equal the window width, matching the player size set in
        // onCreateView.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                MediaRecordUtil.getWindowWidthAndHeight(getActivity())[0],
                MediaRecordUtil.getWindowWidthAndHeight(getActivity())[0]);
        cameraView.setLayoutParams(layoutParams);
        previewContainer.addView(cameraView);
        // This fragment is passed as both the error listener and the prepared listener, and it is
        // then registered for record state callbacks.
        mediaRecorder = new MediaRecordUtil(getActivity(), this, this, cameraView);
        mediaRecorder.setOnRecordStateListener(this);
    }

    @Override
    public void onRecordEnd()
    {
        // The progress bar stops in both the end case and the fail case.
        progressView.setCurrentState(ProgressView.State.PAUSE);
        mediaRecorder.stopRecord();
        // A cancelled gesture stops the recording without encoding it.
        if (!recordCancelled)
        {
            mediaRecorder.startEncoding();
            encodeRequested = true;
        }
    }

    @Override
    public void onRecordFail()
    {
        progressView.setCurrentState(ProgressView.State.PAUSE);
    }

    @Override
    public void onRecordStart()
    {

    }

    /**
     * Recreated on every onResume and unregistered in onPause.
     */
    private HomeWatcherReceiver homeWatcher = null;

    @Override
    public void onResume()
    {
        super.onResume();
        Context context = getActivity();

        // Hands ACTION_CLOSE_SYSTEM_DIALOGS broadcasts to a ConversationRefreshCallback bound to
        // this fragment.
        homeWatcher = new HomeWatcherReceiver(new ConversationRefreshCallback(this));
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, filter);

        // The list is reloaded from the database on every resume.
        refreshConversations();

        // An already encoded video resumes the playback that onPause paused.
        if (videoReady)
        {
            videoView.start();
        }

        if (fileDispatchReceiver == null)
        {
            fileDispatchReceiver = new DispatchReceiver(this);
        }
        // A fresh filter is built each time, while the receivers themselves are reused.
        IntentFilter fileDispatchFilter = new IntentFilter();
        fileDispatchFilter.addAction("lorvilix.wesion.chat.file.dispatch");
        getActivity().registerReceiver(fileDispatchReceiver, fileDispatchFilter);

        if (connectivityReceiver == null)
        {
            connectivityReceiver = new NetworkReceiver(this, (byte) 0);
        }
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(connectivityReceiver, connectivityFilter);
    }

    /**
     * Hides the activity's bottom bar when true, shows it otherwise.
     */
    final void onVisibilityChanged(boolean visible)
    {
        if (visible)
        {
            getActivity().findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        } else
        {
            getActivity().findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart()
    {
        // The receiver and its two-action filter are built once; each onStart registers them and
        // the matching onStop unregisters them.
        if (updateReceiver == null)
        {
            updateReceiver = new AvatarUpdateReceiver(this, (byte) 0);
            updateFilter = new IntentFilter();
            updateFilter.addAction("lorvilix.wesion.activity.ConversationFragment.update");
            updateFilter.addAction("lorvilix.wesion.avatar.update");
        }
        getActivity().registerReceiver(updateReceiver, updateFilter);
        super.onStart();
    }

    @Override
    public void onStartChange()
    {
        // isChanging stays true between this callback and onChangeEnd; resetFlags also clears it.
        isChanging = true;
    }

    @Override
    public void onChangeEnd()
    {
        isChanging = false;
    }

    @Override
    public void onStartPullDown()
    {
        // State 2 while a pull is in progress, before it opens or is cancelled.
        pullState = 2;
    }

    @Override
    public void onStop()
    {
        if (updateReceiver != null)
        {
            getActivity().unregisterReceiver(updateReceiver);
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 2 is handled; codes 0 and 1 from the update and scanner screens fall
        // through to the super call.
        switch (requestCode)
        {
            case 2:
                if (resultCode == Activity.RESULT_OK)
                {
                    // repostList is the adapter's target list and list is its current selection.
                    List<RepostEntity> repostList = repostAdapter.getEntries();
                    List<RepostEntity> list = repostAdapter.getSelected();
                    List<String> checkedList = data.getStringArrayListExtra("checkedList");
                    try
                    {
                        Map<String, String> nameMap = (HashMap<String, String>) data
                                .getSerializableExtra("nameMap");
                        // Each checked id gets the @bs201 suffix before it is compared. For
                        // example, with checked a and targets [x, a@bs201], a@bs201 is added to
                        // the selection if it is absent and moved to the front, giving [a@bs201,
                        // x].
                        for (int i = 0; i < checkedList.size(); i++)
                        {
                            boolean found = false;
                            for (int j = 0; j < repostList.size(); j++)
                            {
                                if (repostList.get(j).getId()
                                        .equals(checkedList.get(i) + "@bs201"))
                                {
                                    found = true;
                                    if (!list.contains(repostList.get(j)))
                                    {
                                        repostAdapter.addSelected(repostList.get(j));
                                    }
                                    RepostEntity entity = repostList.get(j);
                                    repostList.remove(j);
                                    repostList.add(0, entity);
                                }
                            }
                            // An id with no matching target becomes a new type 0 entity named from
                            // nameMap; it is selected and put first.
                            if (!found)
                            {
                                RepostEntity entity = new RepostEntity();
                                entity.setId(checkedList.get(i) + "@bs201");
                                entity.setDisplayName(nameMap.get(checkedList.get(i)));
                                entity.setType("0");
                                repostAdapter.addSelected(entity);
                                repostList.add(0, entity);
                            }
                        }
                        repostAdapter.notifyDataSetChanged();
                    } catch (ClassCastException e)
                    {
                        // The cast runs before the loop, so when nameMap is not a HashMap nothing
                        // is changed and the adapter is not notified.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the recording controls when true, the recorded video player otherwise.
     *
     * @param show if true, show the recording controls
     */
    final void showTopLayout(boolean show)
    {
        if (show)
        {
            controlLayout.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            playerLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        } else
        {
            controlLayout.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
            playerLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The finger is lifted after onRecordEnd already started the encoding: only the flags of the
     * gesture are cleared.
     */
    static void finishEncoding(ConversationFragment fragment)
    {
        fragment.isRecording = false;
        fragment.encodeRequested = false;
        fragment.updateTips(0);
    }

    /**
     * Clears every playback and gesture flag; both teardown methods call it, so the next pull
     * starts with all flags false.
     */
    final void resetFlags()
    {
        videoReady = false;
        isRecording = false;
        flashOn = false;
        recordCancelled = false;
        encodeRequested = false;
        isChanging = false;
        isPressing = false;
    }

    final void showRetryButton(boolean show)
    {
        // The retry button is hidden and the flash toggle shown whatever the argument; only the
        // three views below follow it.
        retryButton.setVisibility(View.GONE);
        toggleButton.setVisibility(View.VISIBLE);

        if (show)
        {
            controlLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        } else
        {
            controlLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Tears down the pull-down panel: playback stops, the panel returns to y 0, the flags clear,
     * the recorder is released, the camera view is removed, and the activity's bottom bar
     * reappears.
     */
    final void resetRecordView()
    {
        pullState = 0;
        showTopLayout(true);
        videoView.stopPlayback();
        pullDownView.setY(0.0F);
        // controller must have been set through setVisibilityCallback before the panel is reset,
        // or this call throws NullPointerException.
        controller.onVisibilityChanged(false);
        resetFlags();
        Global.recordViewOpen = false;
        // The recorder is released before its camera view is removed from previewContainer.
        if (mediaRecorder != null)
        {
            mediaRecorder.release();
        }
        // The same layout pair as in onCreateView, which leaves the recording controls hidden.
        showTopLayout(true);
        showRetryButton(false);
        onVisibilityChanged(false);
        previewContainer.removeAllViews();
    }

    final void setVisibilityCallback(VisibilityCallback callback)
    {
        // Must be called before the record view is reset or closed, since both of those call into
        // controller.
        controller = callback;
    }

    private int screenHeight;
    float threshold = 500;

    private float scale = 0.6f;
    /**
     * Null until the first pull-down opens, and replaced on each later open.
     */
    MediaRecordUtil mediaRecorder;
    private CameraNdkView cameraView;
    boolean isChanging = false;
    boolean isPressing = false;
}
