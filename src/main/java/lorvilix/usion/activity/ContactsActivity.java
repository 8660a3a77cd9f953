/*
 * Shows a contact picker used either to start a new group chat or to invite people into an
 * existing room. Contacts passed in the "contacts" extra are fixed. Checked contacts that are not
 * in the friend database get cells in the header, and fixed ones not in the database get cells in
 * the footer; createContactView builds both kinds from the checkedContacts and fixedContacts
 * lists. applySelectionResult replaces the checked set from an intent and refreshes the header
 * cells and the confirm button. onCreate must fill fixedContacts and names before it builds any
 * cell, and it hands list loading to ContactsLoadTask on the thread pool.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.view.MyLetterListView;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import com.baoyz.swipemenuexpandablelistview.SwipeMenuExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactsActivity extends UsionActivity implements
		ExpandableListView.OnGroupClickListener {

	private Button headerButton;
	private ImageButton backButton;
	private Button confirmButton;
	SwipeMenuExpandableListView listView;
	private ViewGroup headerView;
	private ViewGroup footerView;
	private MyLetterListView letterListView;
	/**
	 * Selection mode read from the "type" extra, default 0: 0 creates a new room from the
	 * selection, and any other value invites the selection into the room given by the "roomid"
	 * extra.
	 */
	private int type;  
	private ArrayList<String> addedContacts = new ArrayList<String>();  //headerView中listView的联系人

	
	// 使用快速索引时的显示快速提示信息
	TextView letterOverlay;
	 ContactsAdapter adapter;
	// 覆盖层的延时隐藏
	HideOverlayRunnable listener;

	// 群组与好友的列表容器
	List<String> groupTitles = new ArrayList<String>();
	List<List<FriendEntity>> groupChildren = new ArrayList<List<FriendEntity>>();

	List<FriendEntity> friends = new ArrayList<FriendEntity>();

	

	/**
	 * Replaced in onCreate by the "contacts" extra, or by an empty list when that extra is
	 * missing, so it is never null after onCreate. These contacts count toward the room size and
	 * are shown checked and disabled.
	 */
	ArrayList<String> fixedContacts = new ArrayList<String>();

	// 复选列表中选中的联系人列表
	ArrayList<String> checkedContacts = new ArrayList<String>();

	// 存储昵称
	private static HashMap<String, String> names = new HashMap<String, String>();

	String[] letters;
	Map<String, Integer> letterIndexMap;

	/**
	 * Groups with an index below this value get the default expand and collapse handling in
	 * onGroupClick; clicks on all later groups are consumed.
	 */
	int headerGroupCount;
	SparseArray<List<FriendEntity>> sectionMap = new SparseArray<List<FriendEntity>>();
	
	Handler handler = new Handler();

	/**
	 * Builds one contact cell. When deletable is false, the cell gets the fixed background. The
	 * checkbox shows checked when nameJid is in checkedContacts or fixedContacts. A fixed
	 * contact's row gets no click listener, so it can't be unchecked.
	 */
	private View createContactView(final String nameJid, String name,
			final boolean deletable) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.item_contact_cell, null);
		if (deletable) {
			v.setBackgroundResource(R.drawable.bg_contact_cell);
		} else {
			v.setBackgroundResource(R.drawable.bg_contact_cell_fixed);
		}
		int d = getResources().getDimensionPixelSize(R.dimen.contact_grid_padding);
		v.setPadding(d, d, 0, d);
		TextView nameText = (TextView) v.findViewById(R.id.cell_title);
		ImageView icon = (ImageView) v.findViewById(R.id.cell_avatar);
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.cell_layout);

		// The checkbox is made non-focusable and non-clickable, so taps go to the row layout and
		// its CheckItemListener rather than to the box itself.
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		checkBox.setChecked(false);
		checkBox.setEnabled(true);

		// The converted JID is used only for the avatar lookup; the checked and fixed lists are
		// keyed by the raw nameJid.
		String jid = ChatUtils.toUserJid(nameJid);
		nameText.setText(name);

		int size = getResources().getDimensionPixelSize(R.dimen.avatar_default);
		XmppService.setUserImage(context, icon, size, jid);

		checkBox.setChecked(this.checkedContacts.contains(nameJid));

		// The fixed check comes after the checked-list check so that it overrides it: a fixed
		// contact is always shown checked and disabled.
		if (this.fixedContacts.contains(nameJid)) {
			checkBox.setChecked(true);
			checkBox.setEnabled(false);
			layout.setOnClickListener(null);
		} else {
			layout.setOnClickListener(new CheckItemListener(this, nameJid));
		}
		return v;
	}

	// 取首字母作为索引，非字母返回"#"
	static String getFirstLetter(String name) {
		// Whitespace is trimmed first, so "  bob" gives "B", while "张三", "1x", null and blank
		// names all give "#".
		if (name != null && name.trim().length() != 0) {
			char c = name.trim().substring(0, 1).charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(c))
					.matches()) {
				return String.valueOf(c).toUpperCase(Locale.ENGLISH);
			}
		}
		return "#";
	}

	/**
	 * Shows the number of checked contacts only, not fixed ones: three checked gives "确定(3)", none
	 * gives plain "确定".
	 */
	final void updateConfirmButton() {
		int checkedCount = this.checkedContacts.size();
		if (checkedCount > 0)
			this.confirmButton.setText("确定(" + checkedCount + ")");
		else
			this.confirmButton.setText("确定");
	}

	/**
	 * Replaces checkedContacts with the "checkedList" extra, or clears it when that extra is
	 * absent. Names from "nameMap" are merged into the static names map. Existing header cells are
	 * then re-synced, cells are added for newly checked non-friends, and the button label is
	 * updated.
	 */
	private void applySelectionResult(Intent data) {
		ArrayList<String> checked = data.getStringArrayListExtra("checkedList");
		@SuppressWarnings("unchecked")
		HashMap<String, String> names = (HashMap<String, String>) data
				.getSerializableExtra("nameMap");
		checkedContacts.clear();
		if (checked != null)
			checkedContacts.addAll(checked);
		if (names != null)
			ContactsActivity.names.putAll(names);

		// Contact cells sit at the front of headerView, in the same order as addedContacts. The
		// loop relies on the header layout adding exactly two trailing children of its own, so
		// index i here matches addedContacts.get(i).
		int total = headerView.getChildCount();
		for (int i = 0; i < (total - 2); i++) {
			String nameJid = addedContacts.get(i);
			View v = headerView.getChildAt(i);
			CheckBox box = (CheckBox) v.findViewById(R.id.checkBox);
			box.setChecked(this.checkedContacts.contains(nameJid));
		}

		// A header cell is added only for a checked JID that is not a database friend and has no
		// cell yet, so calling this repeatedly creates no duplicates. Its label is "name/jid",
		// where name comes from the names map.
		for (String nameJid : this.checkedContacts) {
			if (database.getFriend(nameJid) == null
					&& !addedContacts.contains(nameJid)) {
				String desc = ContactsActivity.names.get(nameJid) + "/"
						+ nameJid;
				View v = createContactView(nameJid, desc, true);
				// Inserting at addedContacts.size() before adding the JID keeps new cells in front
				// of the layout's own trailing children and keeps the two sequences aligned.
				headerView.addView(v, addedContacts.size());
				addedContacts.add(nameJid);
			}
		}
		updateConfirmButton();
	}

	// 创建快速索引的覆盖层
	static void initOverlay(ContactsActivity activity) {
		// The overlay is inflated against the decor view only for its layout params and is not
		// attached there. It is added straight to the WindowManager as an avatar-sized, vertically
		// centred square. The not-touchable and not-focusable flags let touches pass through to
		// the list.
		activity.letterOverlay = (TextView) LayoutInflater.from(activity.context)
				.inflate(R.layout.overlay, (ViewGroup) activity.getWindow()
						.getDecorView(), false);
		activity.letterOverlay.setVisibility(View.GONE);
		int size = activity.getResources().getDimensionPixelSize(
				R.dimen.avatar_default);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size,
				size, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		WindowManager wm = (WindowManager) activity.context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.addView(activity.letterOverlay, lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 5 is applied; its intent carries the same
		// "checkedList" and "nameMap" extras as the launch intent.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			this.applySelectionResult(data);
		}
	}

	public void onClickCreate(View view) {
		if (this.type == 0) {
			// The current user is added to fixed plus checked contacts: one fixed and one checked
			// gives 2+1=3 and creates the room, while one fixed alone gives 1+1=2 and shows the
			// error dialog.
			List<String> users = new ArrayList<String>();
			users.addAll(fixedContacts);
			users.addAll(checkedContacts);
			// 不包括自己的总和
			if (users.size()+1 < 3) {
				new DialogBuilder(context).setTitle(R.string.error)
						.setMessage(R.string.error_contact_select)
						.setPositiveButton((DialogCallback) null).show();
			} else {
				new ContactsCreateRoomTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "未命名" });
			}
		} else {
			// In invite mode the size check is skipped, and the room id comes straight from the
			// launch intent.
			String room = getIntent().getStringExtra("roomid");
			new CheckInviteTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[] { room });
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);

		confirmButton = (Button) findViewById(R.id.btnConfirm);
		backButton = (ImageButton) findViewById(R.id.ib_search);
		listView = (SwipeMenuExpandableListView) findViewById(R.id.friendList);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		// Letter selections from the side index bar go to LetterSelectListener.
		letterListView.setOnLetterChangedListener(new LetterSelectListener(this, (byte) 0));
		// 群点击事件
		listView.setOnGroupClickListener(this);
		
		headerView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.header_listview, listView, false);
		headerButton = (Button) headerView.findViewById(R.id.headerButton1);
		// The header button is shown only when the launch intent sets "isShow" to true.
		if(getIntent().getBooleanExtra("isShow",false)){
			headerButton.setVisibility(View.VISIBLE);
		}else{
			headerButton.setVisibility(View.GONE);
		}
		listView.addHeaderView(headerView);
		footerView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.footer_listview, listView, false);
		listView.addFooterView(footerView);
		
		backButton.setOnClickListener(new OpenSearchListener(this));
		headerButton.setOnClickListener(new OpenMucRoomListener(this));

		// fixedContacts must be set here, before any createContactView call, because that method
		// reads it to lock fixed cells.
		this.fixedContacts = getIntent().getStringArrayListExtra("contacts");
		if (this.fixedContacts == null) {
			this.fixedContacts = new ArrayList<String>();
		}

		// A missing or wrongly typed "names" extra makes the cast or putAll throw; the exception
		// is caught, so the static names map simply keeps what it already had.
		try {
			@SuppressWarnings("unchecked")
			HashMap<String, String> temp = (HashMap<String, String>) getIntent()
					.getSerializableExtra("names");
			ContactsActivity.names.putAll(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only fixed contacts that are not in the friend database get a footer cell; their label
		// is the plain name, without the JID.
		for (String nameJid : this.fixedContacts) {
			if (database.getFriend(nameJid) == null) {
				String desc = ContactsActivity.names.get(nameJid);
				View v = createContactView(nameJid, desc, false);
				footerView.addView(v, footerView.getChildCount());
			}
		}
		// The launch intent's own "checkedList" and "nameMap" extras preselect contacts. If they
		// are absent, checkedContacts starts empty.
		applySelectionResult(getIntent());

		// 进入选择好友类型
		this.type = getIntent().getIntExtra("type", 0);

		// The loading layout stands in for the list until the adapter has data.
		View emptyView = LayoutInflater.from(context).inflate(
				R.layout.loading_layout, listView, false);
		listView.addEmptyView(emptyView);

		// 给ListView设置适配器
		this.adapter = new ContactsAdapter(this);
		listView.setAdapter(adapter);

		this.listener = new HideOverlayRunnable(this, (byte) 0);

		// Contacts load off the main thread, and onCreate returns before the data arrives.
		new ContactsLoadTask(this, (byte) 0).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	protected void onDestroy() {
		// 移除覆盖层
		if (this.letterOverlay != null) {
			// The overlay was added directly to the WindowManager rather than to the activity's
			// layout, so it must be removed here, or the window would outlive the activity.
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(this.letterOverlay);
		}
		super.onDestroy();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		// Returning true consumes the click, so groups at or beyond headerGroupCount never expand
		// or collapse on tap.
		if (groupPosition >= headerGroupCount) {
			return true;
		}
		return false;
	}

}
