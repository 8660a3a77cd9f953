/*
 * Shows the stored notices of one kind in a list and keeps them marked read; the "type" extra
 * picks the kind. onCreate opens the per-user database, marks that kind read and loads it.
 * loadMessages repeats this when a started activity returns. A receiver registered in onStart and
 * removed in onStop listens for the new-friend action.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends UsionActivity {
	NewFriendReceiver receiver;
	BaseAdapter adapter;
	List<Msg> messages = new ArrayList<Msg>();
	ListView listView;
	private ChatDatabase database4;
	/** The notices shown: new friends (TYPE[4]) or rooms (TYPE[6]), as the conversation row opened. */
	String type;
	
	/**
	 * Refills the list in place, then marks the kind read and redraws.
	 */
	final void loadMessages() {
		messages.clear();
		messages.addAll(database4.getMessagesByReceiver(type));
		database4.markMessagesRead(type);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK and result code 1 both trigger the same reload; any other code leaves the list
		// as it is.
		if(RESULT_OK == resultCode) {
			loadMessages();
		} else if(1 == resultCode) {
			loadMessages();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Empties only the in-memory list; the database rows stay, so the next reload brings them
	 * back.
	 */
	public void onClickClear(View view) {
		messages.clear();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfriendactivity);
		listView = (ListView)findViewById(R.id.newFriendList);
		// Each account has its own database file, named after the user's JID plus ".db".
		database4 = new ChatDatabase(this, ChatUtils.getUserJid(context) + ".db");
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.title)).setText(Msg.TYPE[4].equals(type) ? "好友通知" : "群通知");
		database4.markMessagesRead(type);
		messages = database4.getMessagesByReceiver(type);
		adapter = new NewFriendMsgAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onStart() {
		// The receiver is built once and reused; each registration here is matched by the
		// unregister in onStop.
		if(null == receiver) {
			receiver = new NewFriendReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("lorvilix.wesion.new.friend");
		registerReceiver(receiver, filter);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		if(null != receiver) {
			unregisterReceiver(receiver);
		}
		super.onStop();
	}

}
