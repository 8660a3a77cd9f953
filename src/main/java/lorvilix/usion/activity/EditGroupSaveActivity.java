/*
 * Shows one group's name and members, and lets the user rename the group, add members, switch the
 * member grid into edit mode, or delete the group. onCreate reads the group name from the
 * launching intent, loads that group's members from the database and binds them to the grid
 * through GroupMemberListAdapter. The later actions run in helper tasks and listeners that receive
 * this activity. Adding members is a round trip: onClick starts the contact picker with the
 * current member names, and onActivityResult hands the chosen names to AddFriendsTask.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.view.RoomUserGridView;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.FriendEntity;

import com.lorvilix.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改群组(群组成员展示界面)
 */
public class EditGroupSaveActivity extends UsionActivity implements
		View.OnClickListener {
	/** 添加成员 */
	static final int ADDFRIEND_ACTIVITY_REQUEST_CODE = 0;
	/** 群名称修改输入框 */
	ClearableEditText nameEdit;
	/** 群成员展示列表 */
	RoomUserGridView memberGrid;
	/** 保存新群名称 */
	Button saveButton;
	/** 删除本群按钮 */
	Button deleteButton;
	/** 添加成员按钮 */
	ImageView addMemberIcon;
	/** 编辑成员按钮 */
	ImageView editModeIcon;
	/** 群名称 */
	String groupName;
	/** 群成员集合 */
	List<FriendEntity> members;
	/** 显示群名称的View */
	TextView groupNameView;
	/** 成员展示的Adapter */
	GroupMemberListAdapter memberAdapter;
	/** 编辑模式 */
	boolean isEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_group_layout_save);

		groupNameView = (TextView) findViewById(R.id.group_name);
		nameEdit = (ClearableEditText) findViewById(R.id.et_new_room_name);
		memberGrid = (RoomUserGridView) findViewById(R.id.room_member_grid);
		saveButton = (Button) findViewById(R.id.btn_save);
		deleteButton = (Button) findViewById(R.id.btn_delete_room);
		addMemberIcon = (ImageView) findViewById(R.id.iv_add_member);
		editModeIcon = (ImageView) findViewById(R.id.iv_edit_mode);

		groupName = getIntent().getStringExtra("groupName");
		groupNameView.setText(groupName);
		nameEdit.setText(groupName);
		// If the intent carries no groupName, groupName is null and length() throws; the catch
		// keeps onCreate running with the cursor left at its default position.
		try {
			nameEdit.setSelection(groupName.length());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// members is loaded once here; the add-member branch of onClick reads it to tell the
		// picker who is already in the group.
		members = database.getFriendsInGroup(groupName);
		memberAdapter = new GroupMemberListAdapter(this);
		memberGrid.setAdapter(memberAdapter);

		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		addMemberIcon.setOnClickListener(this);
		editModeIcon.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 群成员列表添加成员回调,添加成员，确定按钮响应
		if (requestCode == ADDFRIEND_ACTIVITY_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			ArrayList<String> added = data.getStringArrayListExtra("contacts");
			// An empty selection starts no task, so confirming the picker without choosing anyone
			// changes nothing.
			if (added.size() > 0) {
				new AddFriendsTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, added);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 按钮点击监听器，响应编辑群信息界面的各点击事件。
	 * <ul>
	 * <li>保存按钮:保存最新的群名称</li>
	 * <li>添加成员按钮：跳转到添加群成员界面</li>
	 * <li>编辑模式切换按钮：切换编辑模式并刷新成员列表</li>
	 * <li>删除本群按钮：弹出确认删除本群对话框，删除本群</li>
	 * </ul>
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_save:
			// The name is trimmed first, so input made only of spaces counts as empty and is
			// rejected with a toast instead of being passed to EditGroupRenameTask.
			String newGroupName = nameEdit.getText().toString().trim();
			if (newGroupName.equals("")) {
				Toast.makeText(context,
						getResources().getString(R.string.myhxxg_id_kxg),
						Toast.LENGTH_SHORT).show();
				break;
			}
			new EditGroupRenameTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, newGroupName);
			break;
		case R.id.iv_add_member:
			ArrayList<String> oldList = new ArrayList<String>();
			for (int i = 0; i < members.size(); i++) {
				oldList.add(members.get(i).getName());
			}
			Intent intent = new Intent(context, SelectContactsActivity.class);
			intent.putExtra("type", "EditGroupSaveActivity");
			intent.putStringArrayListExtra("contacts", oldList);
			// Request code 0 equals ADDFRIEND_ACTIVITY_REQUEST_CODE, which is what
			// onActivityResult checks before reading the contacts extra.
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_edit_mode:
			isEditMode = !isEditMode;
			// Only the flag flips here; notifyDataSetChanged makes the grid rebind its cells after
			// the change.
			memberAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_delete_room:
			// Deletion runs only from the positive button; the negative button gets a null
			// callback, so no delete action is attached to it.
			new DialogBuilder(context)
					.setTitle("删除组确认")
					.setMessage("您确定要删除" + groupName + "吗?")
					.setNegativeButton((DialogCallback) null)
					.setPositiveButton(
							new GroupDeleteClickListener(this))
					.show();
			break;
		}
	};
}
