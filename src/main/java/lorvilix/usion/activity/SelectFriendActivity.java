/*
 * Lists the user's friends from a per-user database, with a SearchTextWatcher on the search field
 * and SelectFriendItemClickListener handling taps on rows.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import lorvilix.usion.R;
import lorvilix.usion.activity.adapter.FriendListAdapter;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

public class SelectFriendActivity extends UsionActivity{
	
	FriendListAdapter adapter;
	EditText searchEditText;

	/**
	 * Hides the soft keyboard opened from the search field before finishing, so it does not stay
	 * up over the previous screen.
	 */
	public void cancel(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_friends);
		
		ListView friendList = (ListView) findViewById(R.id.friends);
		// Each user has a separate database file named after the jid: jid J opens the file "J.db".
		ChatDatabase database = new ChatDatabase(context, ChatUtils
				.getUserJid(context) + ".db");
		adapter = new FriendListAdapter(SelectFriendActivity.this,
				database.getFriends());
		friendList.setAdapter(adapter);
		friendList.setOnItemClickListener(new SelectFriendItemClickListener(this));
		searchEditText = (EditText) findViewById(R.id.keywords);
		
		SearchTextWatcher searchWatcher = new SearchTextWatcher(this);
		searchEditText.addTextChangedListener(searchWatcher);
	}
}
