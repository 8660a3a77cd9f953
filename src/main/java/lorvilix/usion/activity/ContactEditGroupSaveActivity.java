/*
 * One text-entry screen serves several edits, chosen by the "TYPE" extra. "2" edits a group name,
 * "3" edits a roster contact's display name, and "4" renames a group chat. The mode prefills the
 * input and the title. The two button listeners built with this activity then work from nameInput,
 * groupName, jid and editType.
 */
package lorvilix.usion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.RosterEntry;

public class ContactEditGroupSaveActivity extends UsionActivity {
	EditText nameInput;
	Button confirmButton;
	Button cancelButton;
	TextView titleView;
	
	String groupName;
	/**
	 * Overwritten in onCreate by the "TYPE" extra. That extra is required, because equals is
	 * called on it directly.
	 */
	String editType = "1";
	
	String jid;
	
	ChatDatabase dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_edit_group_save_activity);
		
		nameInput = (EditText) findViewById(R.id.add_group_edit);
		confirmButton = (Button) findViewById(R.id.save_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		titleView = (TextView) findViewById(R.id.title_text);
		
		editType = getIntent().getStringExtra("TYPE");
		
		dbHelper = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
		
		// Only mode "2" makes the confirm button visible here. For modes "2" and "4", the caret is
		// moved to the end of the prefilled name, which must be present because its length is
		// read.
		if (editType.equals("2")) {
		    confirmButton.setVisibility(View.VISIBLE);
		    groupName = getIntent().getStringExtra("GROUPNAME");
		    nameInput.setText(groupName);
		    nameInput.setSelection(groupName.length());
		    titleView.setText("编辑分组");
		} else if (editType.equals("3")) {
		    titleView.setText(R.string.contact_edit_title);
		    nameInput.setHint(R.string.contact_edit_hint);
		    jid = getIntent().getStringExtra("jid");
		    // The prefill comes from the shared roster. When the roster has no entry for the jid,
		    // the field stays empty and shows only the hint.
		    RosterEntry entry = XmppService.roster.getEntry(jid);
			if (entry != null) {
				nameInput.setText(entry.getName());
				nameInput.setSelection(nameInput.getText().length());
			}
		} else if (editType.equals("4")) {
		    titleView.setText("修改群聊名称");
		    groupName = getIntent().getStringExtra("roomname");
            nameInput.setText(groupName);
            nameInput.setSelection(groupName.length());
		}

		confirmButton.setOnClickListener(new DeleteGroupClickListener(this));
		cancelButton.setOnClickListener(new SaveGroupClickListener(this));
	}
}
