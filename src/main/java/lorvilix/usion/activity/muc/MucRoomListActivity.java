/*
 * Lists the user's group rooms, with a search field, a back button and a create button whose
 * layout depends on the "type" extra. onCreate builds a footer text view, arranges the header for
 * the caller, wires the click and text listeners, and starts LoadRoomsTask on the thread pool. The
 * searching flag decides what back does: it first closes search and only then finishes. A
 * broadcast receiver for refresh and rename actions is registered once in onStart and unregistered
 * in onDestroy.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.ContactsActivity;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.muc.packet.RoomInfo;

import com.lorvilix.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class MucRoomListActivity extends UsionActivity implements View.OnClickListener {
    ListView roomList;
    RoomListAdapter adapter;
    List<RoomInfo> rooms = new ArrayList<RoomInfo>();
    TextView emptyView;
    private ClearableEditText searchEdit;
    private Button backButton;
    private Button createButton;
    private ImageButton searchButton;
    /**
     * True while the search field is open; it is a boxed Boolean that onClickBack unboxes.
     */
    private Boolean searching = false;

    /**
     * Back closes search first, hiding the keyboard, restoring the search button and emptying the
     * field; a second back finishes the activity.
     */
    private void onClickBack() {
        if (searching) {
            searchButton.setVisibility(View.VISIBLE);
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searching = false;
            searchEdit.setVisibility(View.GONE);
            // Emptying the text also notifies the RoomSearchWatcher added in onCreate.
            searchEdit.setText("");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same two-step rule as the on-screen back button.
        onClickBack();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.muc_btn_add:
                intent = new Intent(context, ContactsActivity.class);
                // ContactsActivity receives type as an int extra, while this activity reads its
                // own type as a String.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.btn_search:
                searching = true;
                searchEdit.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                searchEdit.requestFocus();
                showSoftInput(searchEdit);
                break;
            case R.id.btn_back:
                onClickBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.muc_roomlist);
        roomList = (ListView) findViewById(R.id.gulist_listview);
        // Added as a footer rather than through setEmptyView, so it stays at the end of the list
        // whether or not rooms are present.
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(context.getResources().getColor(R.color.chat_log_grey));
        // getDimension already returns pixels, so the size is applied in raw pixels instead of
        // being scaled again.
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.muc_empty_notice));
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.default_padding);
        emptyView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        emptyView.setBackgroundResource(R.drawable.muc_list_bg);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        emptyView.setLayoutParams(layoutParams);
        roomList.addFooterView(emptyView);

        createButton = (Button) findViewById(R.id.muc_btn_add);
        searchButton = (ImageButton) findViewById(R.id.btn_search);
        searchEdit = (ClearableEditText) findViewById(R.id.edt_search);
        backButton = (Button) findViewById(R.id.btn_back);
        String type = getIntent().getStringExtra("type");
        // Throws NullPointerException if the "type" extra is absent; values other than the two
        // handled leave the create button as the layout defines it.
        if (type.equals("ContactsActivity")) {
            createButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Rule 11 is ALIGN_PARENT_RIGHT, which pins the search button to the right edge now
            // that the create button is gone.
            params.addRule(11);
            searchButton.setLayoutParams(params);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rules 1 and 15 are RIGHT_OF the back button and CENTER_VERTICAL. The new params
            // replace the ones from the XML, so the search field fills the space after the back
            // button with a right margin.
            layoutParams2.addRule(1, backButton.getId());
            layoutParams2.addRule(15);
            layoutParams2.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.default_padding), 0);
            searchEdit.setLayoutParams(layoutParams2);
        } else if (type.equals("ContactFragment")) {
            createButton.setVisibility(View.VISIBLE);
        }
        createButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new RoomSearchWatcher(this));
        // Uses the thread pool so loading does not queue behind other tasks on the serial
        // executor.
        new LoadRoomsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        roomList.setOnItemClickListener(new RoomItemClickListener(this));
    }

    private RoomListRefreshReceiver receiver;

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is built and registered once and unregistered in onDestroy, so a room
        // left, dissolved or joined while another screen covers the list reaches it too.
        if (this.receiver == null) {
            this.receiver = new RoomListRefreshReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("lorvilix.wesion.muc.refreshroomlist");
            intentFilter.addAction("lorvilix.wesion.muc.updateroomname");
            registerReceiver(this.receiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy can run without onStart having registered anything, and unregistering a
        // receiver that was never registered throws.
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }
}
