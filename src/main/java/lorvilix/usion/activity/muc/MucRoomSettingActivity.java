/*
 * Shows and edits the settings of one group room, identified by the ROOM_ID_EXTRA of the launching
 * intent. onCreate fills the name, size and directory text from the database, restores the pin and
 * notify toggles from preferences, and starts LoadMembersTask and GenerateAvatarTask on the thread
 * pool. It also attaches click handlers to the text rows and layouts, and a leave or dissolve
 * handler to the bottom button depending on whether the user created the room. onUserSelected
 * removes a member through RemoveUserTask. onActivityResult refreshes the name or regenerates the
 * avatar. A receiver for member status updates is registered once in onStart and unregistered in
 * onDestroy.
 */
package lorvilix.usion.activity.muc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.muc.adapter.RoomUsersAdapter;
import lorvilix.usion.activity.muc.adapter.UserSelectListener;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.List;

public class MucRoomSettingActivity extends UsionActivity implements UserSelectListener {

    private TextView clearHistoryText;
    private TextView ownerText;
    private TextView exitText;
    private TextView memberCountText;
    private TextView nameText;
    private Button quitButton;
    private CheckBox topCheck;
    GridView memberGrid;
    private CheckBox notifyCheck;
    RoomUsersAdapter adapter;
    private LinearLayout searchLayout;
    private RelativeLayout clearLayout;
    private ScrollView scrollView;
    String roomId;
    private RoomUserStatusReceiver statusReceiver;
    public static boolean isForeground = false;

    CheckBox blockCheck;

    List<RoomUsersIQ.User> users;


    /**
     * Tries three sources in order: the memory cache under username plus avatar hash, then
     * XmppService.getUserImage at medium_image_size, then the bundled default avatar. If anything
     * throws, it returns whatever was found so far, which may be null.
     */
    final Bitmap loadAvatar(String username) {
        Bitmap bitmap = null;
        try {
            int size = getResources().getDimensionPixelSize(R.dimen.medium_image_size);
            String avatar = database.getAvatarHash(username);
            // The cache key joins name and hash, so a new hash misses the old entry: "bob" with
            // hash "h2" looks up "bobh2".
            bitmap = XmppService.memoryCache.get(username + avatar);
            if (bitmap == null) {
                bitmap = XmppService.getUserImage(size, username + avatar);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defaultavatar);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    @Override
    public final void onUserSelected(String username) {
        // The task's two parameters are the string "0" and the selected username, in that order.
        new RemoveUserTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "0", username });
    }

    @Override
    protected void onActivityResult(int i, int resultCode, Intent intent) {
        super.onActivityResult(i, resultCode, intent);
        // A RESULT_OK reply to request code 1 re-reads the room name from the database.
        if (resultCode == Activity.RESULT_OK && i == 1) {
            nameText.setText(database.getRoomName(roomId));
        }
        // A separate check from the one above: request code 0 regenerates the room avatar whatever
        // the result code.
        if (i == 0) {
            new GenerateAvatarTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.muc_setting);
        memberGrid = (GridView) findViewById(R.id.muc_set_member_grid);
        nameText = (TextView) findViewById(R.id.muc_textview_name);
        memberCountText = (TextView) findViewById(R.id.muc_textview_num);
        ownerText = (TextView) findViewById(R.id.muc_textview_owner);
        clearHistoryText = (TextView) findViewById(R.id.muc_textview_clear);
        exitText = (TextView) findViewById(R.id.muc_textview_exit);
        topCheck = (CheckBox) findViewById(R.id.cbox_top);
        notifyCheck = (CheckBox) findViewById(R.id.cbox_notify);
        quitButton = (Button) findViewById(R.id.muc_set_button);
        searchLayout = (LinearLayout) findViewById(R.id.muc_set_search_layout);
        clearLayout = (RelativeLayout) findViewById(R.id.clear_history_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setOnTouchListener(new MoveTouchListener(this));

        blockCheck = (CheckBox) findViewById(R.id.cbox_block);
        blockCheck.setOnCheckedChangeListener(new SelectModeCheckListener(this));
        roomId = getIntent().getStringExtra(MultiUserChatActivity.ROOM_ID_EXTRA);
        // Both tasks run on the thread pool, so they can load at the same time.
        new LoadMembersTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new GenerateAvatarTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Preferences are opened under the user's JID, so each account keeps its own settings. Pin
        // is stored as an int under roomId + "_top" (1 means checked, default 0).
        topCheck.setChecked(1 == getSharedPreferences(ChatUtils.getUserJid(context), Context.MODE_APPEND).getInt(roomId + "_top", 0));
        // Each listener is attached after setChecked, so restoring a saved value does not fire it.
        topCheck.setOnCheckedChangeListener(new TopCheckListener(this));
        // Notify is a boolean under roomId + "_notify" and defaults to true when never stored.
        notifyCheck.setChecked(getSharedPreferences(ChatUtils.getUserJid(context), Context.MODE_APPEND).getBoolean(roomId + "_notify", true));
        notifyCheck.setOnCheckedChangeListener(new NotifyCheckListener(this));
        memberCountText.setText(database.getRoomSize(roomId) + "人群");
        nameText.setText(database.getRoomName(roomId));
        ownerText.setText(MucRoomManager.getInstance().getRoomDirectory(context));
        clearHistoryText.setOnClickListener(new SearchRecordClickListener(this));
        exitText.setOnClickListener(new ClearHistoryClickListener(this));
        // The room creator gets a dissolve action, and every other member gets leave.
        if (database.isRoomCreator(roomId)) {
            quitButton.setText(R.string.dissolve_group);
            quitButton.setOnClickListener(new DissolveClickListener(this));
        } else {
            quitButton.setText(R.string.leave_group);
            quitButton.setOnClickListener(new LeaveClickListener(this));
        }
        memberGrid.setOnTouchListener(new ItemTouchListener(this));
        searchLayout.setOnClickListener(new EditRoomNameClickListener(this));
        clearLayout.setOnClickListener(new RoomQrClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // statusReceiver is still null if onStart never ran, and unregistering an unregistered
        // receiver throws.
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps repeated onStart calls from registering a second receiver; it stays
        // registered until onDestroy.
        if (statusReceiver == null) {
            statusReceiver = new RoomUserStatusReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("lorvilix.wesion.muc.updateroomuserstatus");
            registerReceiver(statusReceiver, intentFilter);
        }
    }
}
