/*
 * Builds a searchable list screen over the account's group names. It loads those names from the
 * per-account database and reads a JID and a group list from the launching intent. It then hands
 * this activity to a list adapter and to the submit button's listener.
 */
package lorvilix.usion.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import lorvilix.usion.R;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class MoveGroupActivity extends UsionActivity {

    private View headerView;
    private ListView listView;
    private Button submitButton;

    List<String> groupNames;
    ClearableEditText searchBox;

    ChatDatabase database3;
    /**
     * Starts empty, but onCreate replaces it with the intent's groups extra, which is null when
     * that extra is absent.
     */
    ArrayList<String> groups = new ArrayList<String>();
    protected String jid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movegroup);

        headerView = LayoutInflater.from(context).inflate(R.layout.input_search_box, null);
        searchBox = (ClearableEditText) headerView.findViewById(R.id.search_input);
        submitButton = (Button) findViewById(R.id.submit);
        listView = (ListView) findViewById(R.id.listview);
        database3 = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
        groupNames = database3.getGroupNames();

        groups = getIntent().getStringArrayListExtra("groups");
        jid = getIntent().getStringExtra("jid");
        submitButton.setOnClickListener(new MoveGroupConfirmListener(this));
        // Added before setAdapter, which older ListView versions require, so the search box
        // scrolls with the list as its first row.
        listView.addHeaderView(headerView);
        listView.setAdapter(new MoveGroupListAdapter(this));

    }

}
