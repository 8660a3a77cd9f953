/*
 * Shows the user's friends in a list with a letter index strip, lets them pick people, and then
 * either creates a new group chat or invites the picks to an existing room, depending on the
 * "type" extra. onCreate builds the views, adds a floating letter overlay through WindowManager,
 * reads the current member IDs from the "friends" extra and starts LoadFriendsTask to fill the
 * list. Picks collect in selectedIds through addMember and removeFriend, which also keep the
 * confirm button's count label current. Contacts returned with request code 2 go through the same
 * addMember path. onClickCreate merges memberIds with selectedIds to check the size before running
 * CreateRoomTask or InviteTask, and onDestroy removes the overlay window that onCreate added.
 */
package lorvilix.usion.activity.muc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.mail.entity.MailPerson;
import lorvilix.usion.activity.muc.view.MyLetterListView;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class MucInviteCreateRoomActivity extends UsionActivity {

    private MyLetterListView letterListView;
    private RelativeLayout rootLayout;
    HideLetterRunnable sideLetterListener;
    Map<String, Integer> letterIndex;
    String[] sections;
    TextView letterOverlay;
    ListView friendList;
    List<FriendEntity> friends;

    Button confirmButton;
    private String type;
    InviteFriendAdapter adapter;
    /**
     * Names picked on this screen. addMember appends without a membership check, so a name can
     * appear twice, and removeFriend drops one occurrence per call.
     */
    ArrayList<String> selectedIds;
    /**
     * Filled from the "friends" extra in onCreate and joined with selectedIds when the group size
     * is checked in onClickCreate.
     */
    ArrayList<String> memberIds;

    public final String tag = "InviteToCreateGroupActivity";

    Handler handler = new Handler();

    // Returns the upper-case first letter of the name, or "#" if it does not start with a latin letter
    static String getSectionLetter(String name) {
        if (name != null && name.trim().length() != 0) {
            // The name is trimmed first, so leading spaces don't send it to "#": "  bob" gives
            // "B", while a name starting with a digit or a non-latin character gives "#". The
            // pattern is matched against one character, so "+" never matches more than that
            // letter.
            char first = name.trim().substring(0, 1).charAt(0);
            if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()) {
                return String.valueOf(first).toUpperCase(Locale.ENGLISH);
            }
        }
        return "#";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.muc_start);

        confirmButton = (Button) findViewById(R.id.confirm_add_button);
        friendList = (ListView) findViewById(R.id.letterListViewUser);
        letterListView = (MyLetterListView) findViewById(R.id.reciplist);
        letterListView.setOnLetterChangedListener(new InviteLetterSelectListener(this));
        // Alpha 0 makes the index strip's background fully transparent while its letters stay
        // visible.
        letterListView.getBackground().setAlpha(0);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        friends = new ArrayList<FriendEntity>();

        sideLetterListener = new HideLetterRunnable(this);
        // Inflated with a null parent because it is attached to the window manager below, not to
        // this layout.
        letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        int size = getResources().getDimensionPixelSize(R.dimen.tip_size);
        // A square of tip_size pixels that is neither focusable nor touchable, so the overlay
        // never takes touches or key input from the list underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The overlay is its own window, so it must be removed in onDestroy or it outlives the
        // activity.
        windowManager.addView(letterOverlay, lp);

        adapter = new InviteFriendAdapter(this, context);
        friendList.setAdapter(adapter);

        memberIds = new ArrayList<String>();
        // addAll throws NullPointerException if the "friends" extra is absent, so every caller has
        // to send that list.
        memberIds.addAll(getIntent().getStringArrayListExtra("friends"));
        type = getIntent().getStringExtra("type");
        selectedIds = new ArrayList<String>();
        // Started last, so the adapter, both ID lists and type are set before loading begins.
        new LoadFriendsTask(this).execute();
    }

    /**
     * Relabels the button from what is left: with 2 names remaining it reads "确定(2)", with none
     * just "确定".
     */
    public final void removeFriend(FriendEntity friend) {
        selectedIds.indexOf(friend.getName());
        selectedIds.remove(friend.getName());
        int size = selectedIds.size();
        if (size > 0) {
            confirmButton.setText("确定(" + size + ")");
        } else {
            confirmButton.setText("确定");
        }
    }

    public final void addMember(String name) {
        selectedIds.add(name);
        int size = selectedIds.size();
        if (size > 0) {
            confirmButton.setText("确定(" + size + ")");
        } else {
            confirmButton.setText("确定");
        }

        ArrayList<String> usernames = new ArrayList<String>();
        usernames.addAll(memberIds);
        usernames.addAll(selectedIds);
        // The check runs after the add, so the count on the button already includes the user's own
        // name while the dialog is shown; the name is handed to RemoveFromListCallback.
        if (name.equals(ChatUtils.getUsername(context))) {
            DialogBuilder dialog = new DialogBuilder(context);
            dialog.setTitle(R.string.dialog_title);
            dialog.setMessage("您不能邀请自己");
            dialog.setPositiveButton(new RemoveFromListCallback(this, name));
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int i, int resultCode, Intent intent) {
        // Only a RESULT_OK reply to request code 2 is handled here; other codes and cancelled
        // results go to the superclass.
        if (resultCode == Activity.RESULT_OK && 2 == i) {
            Serializable serializable = intent.getSerializableExtra("contacts");
            // instanceof also rejects a missing extra, since null is not an instance. The cast is
            // unchecked, so an element that is not a MailPerson fails at it.next().
            if (serializable instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<MailPerson> contacts = (ArrayList<MailPerson>) serializable;
                for (Iterator<MailPerson> it = contacts.iterator(); it.hasNext(); ) {
                    MailPerson contact = it.next();
                    contact.getName();
                    // Each contact's ID, not its name, goes through addMember, so the self-invite
                    // check compares the user's name against that ID.
                    addMember(contact.getId());
                }
                // The list is refreshed once after the whole batch instead of once per contact.
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(i, resultCode, intent);
        }
    }

    public void onClickCreate(View view) {
        final ArrayList<String> usernames = new ArrayList<String>();
        usernames.addAll(memberIds);
        usernames.addAll(selectedIds);
        // "0" creates a room and "1" invites to an existing one; any other type makes the button
        // do nothing.
        if ("0".equals(type)) {
            // Existing members plus picks must reach 3: 1 member and 1 pick gives 2, which shows
            // the invaite notice and returns without creating.
            if (usernames.size() < 3) {
                DialogBuilder dialog = new DialogBuilder(context);
                dialog.setTitle(R.string.dialog_title);
                dialog.setMessage(R.string.invaite);
                dialog.setPositiveButton((DialogCallback) null);
                dialog.show();
                return;
            }
            // Runs on the thread pool, so it doesn't wait behind tasks started with execute(),
            // such as LoadFriendsTask; a fixed default name is its single parameter.
            new CreateRoomTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "未命名" });
        } else if ("1".equals(type)) {
            // The target room comes from the "roomid" extra of the launching intent.
            new InviteTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { getIntent().getStringExtra("roomid") });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(letterOverlay);
    }
}
