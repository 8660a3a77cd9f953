/*
 * Lets the user pick friends from an alphabetically indexed list and create a new group chat from
 * them. onCreate sets up the list, the letter strip with its listener, and a floating overlay
 * added through WindowManager, then starts LoadContactsTask. Picks collect in selectedIds through
 * addMember, both from list taps and from contacts returned with request code 2, and the confirm
 * button shows the running count. onClickCreate checks that the group will have at least three
 * people before starting CreateMucTask, and onDestroy removes the overlay window.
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

public class MucMainActivity extends UsionActivity {

    MyLetterListView letterListView;
    private RelativeLayout rootLayout;
    HideTipTask letterListener;
    Map<String, Integer> letterIndex;
    String[] sections;
    TextView letterOverlay;
    ListView friendList;
    FriendListAdapter adapter;
    Button confirmButton;
    List<FriendEntity> friends;
    /**
     * Usernames picked so far; addMember appends without checking for duplicates, and a duplicate
     * counts toward the size check in onClickCreate.
     */
    ArrayList<String> selectedIds;

    public final String tag = "InviteToCreateGroupActivity";

    Handler handler = new Handler();

    // Returns the upper-case first letter of the name, or "#" if it does not start with a latin letter
    static String getSectionLetter(String name) {
        if (name != null && name.trim().length() != 0) {
            // Trimming first means "  anna" gives "A"; a name starting with a digit or a non-latin
            // character falls through to "#".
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
        letterListView.setOnLetterChangedListener(new IndexTipListener(this));
        // Alpha 0 leaves only the strip's letters visible over the list.
        letterListView.getBackground().setAlpha(0);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        friends = new ArrayList<FriendEntity>();

        this.letterListener = new HideTipTask(this);
        letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        int size = getResources().getDimensionPixelSize(R.dimen.tip_size);
        // A square of tip_size pixels, neither focusable nor touchable, so the overlay never
        // intercepts input meant for the list.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Added as its own window, which is why onDestroy must call removeView.
        windowManager.addView(letterOverlay, lp);

        adapter = new FriendListAdapter(this, context);
        friendList.setAdapter(adapter);

        selectedIds = new ArrayList<String>();

        // Started after selectedIds exists, so picks made while loading have a list to go into.
        new LoadContactsTask(this).execute();
    }

    public final void addMember(String username) {
        selectedIds.add(username);
        int size = selectedIds.size();
        if (size > 0) {
            confirmButton.setText("确定(" + size + ")");
        } else {
            confirmButton.setText("确定");
        }

        // Checked after the add, so the count already includes the user's own name;
        // RemoveMemberCallback receives that name for the dialog's button.
        if (username.equals(ChatUtils.getUsername(context))) {
            DialogBuilder dialog = new DialogBuilder(context);
            dialog.setTitle(R.string.dialog_title);
            dialog.setMessage("您不能邀请自己");
            dialog.setPositiveButton(new RemoveMemberCallback(this, username));
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int i, int resultCode, Intent intent) {
        // Only a RESULT_OK reply to request code 2 with a "contacts" list is handled; everything
        // else goes to the superclass.
        if (resultCode == Activity.RESULT_OK && 2 == i) {
            Serializable serializable = intent.getSerializableExtra("contacts");
            if (serializable instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<MailPerson> persons = (ArrayList<MailPerson>) serializable;
                for (Iterator<MailPerson> it = persons.iterator(); it.hasNext(); ) {
                    MailPerson person = it.next();
                    person.getName();
                    // Each contact is added by its ID, and the adapter is notified once after the
                    // loop.
                    addMember(person.getId());
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(i, resultCode, intent);
        }
    }

    public void onClickCreate(View view) {
        // The +1 counts the creator, so at least 2 picks are needed: 1 pick gives 2, which is
        // below 3 and shows the invaite notice.
        if (selectedIds.size() + 1 < 3) {
            DialogBuilder dialog = new DialogBuilder(context);
            dialog.setTitle(R.string.dialog_title);
            dialog.setMessage(R.string.invaite);
            dialog.setPositiveButton((DialogCallback) null);
            dialog.show();
        } else {
            // Runs on the thread pool rather than the serial executor used by LoadContactsTask; a
            // fixed default name is its only parameter.
            new CreateMucTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "未命名" });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(letterOverlay);
    }
}
