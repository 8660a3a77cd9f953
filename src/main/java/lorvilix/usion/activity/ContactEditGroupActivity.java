/*
 * Shows the contact group names from the database, with item-click editing and a button for a new
 * group. groupNames is refilled from the database on every resume, so returning from an edit
 * screen shows the current names.
 */
package lorvilix.usion.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import lorvilix.usion.R;

import java.util.ArrayList;
import java.util.List;

public class ContactEditGroupActivity extends UsionActivity{
    private Button newGroupButton;
    private ListView groupList;
	private GroupListAdapter groupAdapter;
    List<String> groupNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_edit_group_activity);
		
		newGroupButton = (Button) findViewById(R.id.new_group_btn);
		groupList = (ListView) findViewById(R.id.group_list);
		
		groupAdapter = new GroupListAdapter(this);
		groupList.setAdapter(groupAdapter);
		
		groupList.setOnItemClickListener(new EditGroupItemClickListener(this));
		newGroupButton.setOnClickListener(new NewGroupClickListener(this));
	}
	
	@Override
	protected void onResume() {
	    // The list is cleared and refilled in place rather than replaced, and notifyDataSetChanged
	    // runs only after the refill.
	    groupNames.clear();
	    groupNames.addAll(database.getGroupNames());
		groupAdapter.notifyDataSetChanged();
		super.onResume();
	}
}
