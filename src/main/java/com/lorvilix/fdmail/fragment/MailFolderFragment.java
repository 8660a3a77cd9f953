package com.lorvilix.fdmail.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.SlidingBaseActivity;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.adapter.ContactListAdapter;
import com.lorvilix.fdmail.adapter.ItemListAdapter;
import com.lorvilix.fdmail.entity.MailContact;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.entity.MailTag;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.mailaccount.MailAccountActivity;
import com.lorvilix.fdmail.mailcompose.MailComposeActivity;
import com.lorvilix.fdmail.mailfolder.MailFolderActivity;
import com.lorvilix.fdmail.mailfolder.items.FolderItem;
import com.lorvilix.fdmail.mailfolder.items.TagItem;
import com.lorvilix.fdmail.mailfolder.items.TextItem;
import com.lorvilix.fdmail.maillist.MailListActivity;
import com.lorvilix.fdmail.mailsearch.MailAdvancedSearchActivity;
import com.lorvilix.fdmail.mailsettings.MailSettingsActivity;
import com.lorvilix.fdmail.view.ItemViewFactory;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.image.AccountPreferences;
import com.ixretro.util.LogUtil;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.util.ArrayList;
import java.util.List;

import lorvilix.usion.util.ChatUtils;

/**
 * Drawer-style folder list. It shows the built-in folders, a "标签" header followed by the user's
 * tags, and a contact list with account buttons. List order matters: refreshUnreadCounts and
 * onCreateView read entries at fixed indices.
 */
public class MailFolderFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, com.github.amlcurran.showcaseview.ShowcaseEventListener {
	ListView folderListView;
	ItemListAdapter itemListAdapter;
	Button addAccountButton, moreButton, switchButton;
	ImageButton settingsButton;
	CheckBox accountCheckBox;
	List<ItemViewFactory> itemViewFactories = new ArrayList<ItemViewFactory>();
	View emptyView;
	Context context;
	public static final String userProxyUrl = MyApplication.webBaseUrl
			+ "/webmail/userproxy.do";
	Activity activity;
	String customDirUrl = MyApplication.webBaseUrl
			+ "/webmail/module/mail.do?method=getCustomDirTypePhone";
	MailTagLoadTask contactTask;
	List<MailContact> contacts;
	protected ShowcaseView guideView;
	ContactListAdapter contactAdapter;
	ListView contactListView;
	private FolderActionReceiver folderReceiver;
	static FolderItem pendingFolderItem;
	UserProxySwitchTask refreshTask;

	FolderCallback listener;

	static MailFolderEntity createFolderEntity(String title, int icon,
			String type) {
		MailFolderEntity entity = new MailFolderEntity();
		entity.setIcon(icon);
		entity.setTitle(title);
		entity.setType(type);
		return entity;
	}

	// Folder entity with a fixed icon
	static MailFolderEntity createCustomFolderEntity(String title, String type) {
		return createFolderEntity(title, R.drawable.mail_folder_custom_icon, type);
	}

	/**
	 * Count text paint: white, bold, anti-aliased, size 18.
	 */
	public static Paint createCountPaint() {
		Paint textPaint = new Paint();
		textPaint.setARGB(225, 75, 75, 75);
		textPaint.setStyle(textPaint.getStyle());
		textPaint.setTextSize(18);
		textPaint.setColor(android.graphics.Color.WHITE);
		textPaint.setFakeBoldText(true);
		textPaint.setAntiAlias(true);
		return textPaint;
	}

	/**
	 * Appends to itemViewFactories without clearing it first. Names, icons and types come from
	 * three resource arrays read in step by index, so the icon and type arrays need at least as
	 * many entries as the name array. The final order is built-in folders, the text header, then
	 * tags.
	 */
	final void loadFolderItems() {
		Resources res = getResources();
		String strFolderNames[] = res.getStringArray(R.array.arrMailFolder);
		String strFolderIcons[] = res.getStringArray(R.array.arrMailFolderIcon);
		String strFolderTypes[] = res.getStringArray(R.array.arrMailFolderId);
		for (int i = 0; i < strFolderNames.length; i++) {
			// getIdentifier returns 0 when no drawable has that name, so a misspelt icon name
			// gives an entity with no icon rather than an error.
			int icon = getActivity().getResources().getIdentifier(
					strFolderIcons[i], "drawable",
					getActivity().getPackageName());
			MailFolderEntity entity = createFolderEntity(strFolderNames[i],
					icon, strFolderTypes[i]);
			itemViewFactories.add(new FolderItem(entity));
		}
		itemViewFactories.add(new TextItem("标签"));
		String userName = AccountPreferences.getProxyUsername(context);
		MailDatabase database = new MailDatabase(context);
		List<MailTag> list = database.queryMailTags(userName);
		for (MailTag tag : list) {
			itemViewFactories.add(new TagItem(tag));
		}
		// The static pending folder goes in at index 3, shifting the rest down. It is skipped if
		// it is already there, so a second load does not insert it twice. get(3) needs at least
		// four entries at this point.
		if (pendingFolderItem != null
				&& itemViewFactories.get(3) != pendingFolderItem) {
			itemViewFactories.add(3, pendingFolderItem);
		}
		refreshUnreadCounts();
	}

	/**
	 * Counts are stored per user, in preferences named by the chat JID; a missing key reads as 0.
	 * Index 0 takes key 2, index 2 takes key 12, and index 3 takes key 11 only when its type is
	 * "11". Indices 0, 2 and 3 must be FolderItems or the casts fail.
	 */
	public final void refreshUnreadCounts() {
		SharedPreferences mSp = context.getSharedPreferences(
				ChatUtils.getUserJid(context), Context.MODE_APPEND);
		int count = mSp.getInt("unreadMailCount2", 0);
		((FolderItem) itemViewFactories.get(0)).getEntity().setNum(count);
		count = mSp.getInt("unreadMailCount12", 0);
		((FolderItem) itemViewFactories.get(2)).getEntity().setNum(count);
		FolderItem item = (FolderItem) itemViewFactories.get(3);
		String type = item.getEntity().getType();
		if ("11".equalsIgnoreCase(type)) {
			count = mSp.getInt("unreadMailCount11", 0);
			item.getEntity().setNum(count);
		}
		// Null on the first call, because loadFolderItems runs in onCreateView before the adapter
		// is built.
		if (itemListAdapter != null) {
			itemListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * With no logged-in user, only the cookie check runs. Contacts and the switch/add buttons are
	 * left untouched.
	 */
	final void loadContacts() {
		String userName = AccountPreferences.getUsername(context);
		if (userName == null || userName.isEmpty()) {
			MailOpsHelper.checkCookieExpired(context, userName);
			return;
		}
		String proxyName = AccountPreferences.getProxyUsername(context);
		MailDatabase database = new MailDatabase(context);
		contacts = database.queryContacts(userName);
		MailContact myContact = new MailContact();
		if (AccountPreferences.getName(context) != null) {
			myContact.setTitle(AccountPreferences.getName(context));
		} else {
			myContact.setTitle(userName);
		}
		// Acting as yourself shows "add account". Acting under another user's proxy shows "switch"
		// instead.
		if (userName.equalsIgnoreCase(proxyName)) {
			switchButton.setVisibility(View.GONE);
			addAccountButton.setVisibility(View.VISIBLE);
		} else {
			switchButton.setVisibility(View.VISIBLE);
			addAccountButton.setVisibility(View.GONE);
		}
		myContact.setUser(userName);
		// The user's own entry always goes last, titled with the display name if one is set, else
		// the user name.
		contacts.add(myContact);
		contactAdapter = new ContactListAdapter(context, contacts);
		contactListView.setAdapter(contactAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.folder_activity, container, false);
		accountCheckBox = (CheckBox) view.findViewById(R.id.account);
		folderListView = (ListView) view.findViewById(R.id.listview);
		emptyView = view.findViewById(R.id.empty);
		contactListView = (ListView) view.findViewById(R.id.gridview);
		settingsButton = (ImageButton) view.findViewById(R.id.settings);
		addAccountButton = (Button) view.findViewById(R.id.addAccount);
		moreButton = (Button) view.findViewById(R.id.more);
		switchButton = (Button) view.findViewById(R.id.switchButton);
		settingsButton.setOnClickListener(this);
		addAccountButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		loadFolderItems();
		// The flag is cleared on the activity's intent so recreating the view does not open the
		// mail list again.
		if (activity.getIntent().getBooleanExtra("isOpen", false)) {
			activity.getIntent().putExtra("isOpen", false);
			MailFolderEntity entity = ((FolderItem) itemViewFactories.get(0))
					.getEntity();
			// Opens a copy of the first folder's icon and count under a WD type. A missing type
			// defaults to "WD"; WD1 and WD2 get their own titles.
			if (activity.getIntent().getBooleanExtra("isWD", false)) {
				activity.getIntent().putExtra("isWD", false);
				String type = activity.getIntent().getStringExtra("type");
				if (type == null) {
					type = "WD";
				}
				MailFolderEntity allEntity = new MailFolderEntity();
				allEntity.setIcon(entity.getIcon());
				allEntity.setNum(entity.getNum());
				String title = context.getResources().getString(
						R.string.mail_folder_all);
				if ("WD1".equalsIgnoreCase(type)) {
					title = context.getString(R.string.wd_urgentDoAll);
				} else if ("WD2".equalsIgnoreCase(type)) {
					title = context.getString(R.string.wd_legalCheckAll);
				}
				allEntity.setTitle(title);
				allEntity.setType(type);
				Intent intent = new Intent(context, MailListActivity.class);
				intent.putExtra("MailFolderEntity", allEntity);
				startActivityForResult(intent, 3);
			} else {
				Intent intent = new Intent();
				// 跳转到邮件列表
				intent.setClass(context, MailListActivity.class);
				intent.putExtra("MailFolderEntity", entity);
				startActivityForResult(intent, 3);
			}
		}
		itemListAdapter = new ItemListAdapter(context, itemViewFactories);
		folderListView.setAdapter(itemListAdapter);
		folderListView.setOnItemClickListener(this);
		String userName = AccountPreferences.getProxyUsername(context);
		// Label reads "proxy name/proxy user name" when a proxy display name is set.
		if (AccountPreferences.getProxyName(context) != null) {
			userName = AccountPreferences.getProxyName(context) + "/"
					+ userName;
		}
		accountCheckBox.setText(userName);
		LogUtil.e("18027 error log", "account:" + userName);
		accountCheckBox.setOnCheckedChangeListener(new FolderCheckedChangeListener(this));
		loadContacts();
		contactListView.setOnItemClickListener(new FolderContactClickListener(this));
		contactTask = new MailTagLoadTask(this);
		contactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// As a standalone screen this fragment only forwards the requested position, if there is
		// one. It then always finishes its host.
		if (context instanceof MailFolderActivity) {
			int pos = getActivity().getIntent().getIntExtra("position", -1);
			if (pos != -1) {
				onItemClick(null, null, pos, 0);
			}
			getActivity().finish();
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 is the account screen and code 3 the mail list, matching the
		// startActivityForResult calls here.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			loadContacts();
			contactListView.postDelayed(new FolderShowcaseRunnable(this), 300);
		}
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			refreshUnreadCounts();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addAccount:
			// The guide overlay sits on the decor view, so it must be removed from there before
			// leaving.
			if (guideView != null) {
				guideView.hide();
				((ViewGroup) getActivity().getWindow().getDecorView())
						.removeView(guideView);
				guideView = null;
			}
			Intent intent = new Intent(context, MailAccountActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.more:
			AlertDialogBuilder builder = new AlertDialogBuilder(context);
			builder.setTitle(R.string.mail_logout_title)
					.setMessage(R.string.mail_logout_message).addCancelButton()
					.setOnConfirmListener(new FolderLogoutListener(this, view)).show();
			break;
		case R.id.settings:
			intent = new Intent(context, MailSettingsActivity.class);
			startActivityForResult(intent, 7);
			break;
		case R.id.switchButton:
			// Cancels any switch still running, so at most one is in flight.
			if (refreshTask != null) {
				refreshTask.cancel(true);
			}
			refreshTask = new UserProxySwitchTask(this, "",
					AccountPreferences.getName(context));
			refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		this.activity = activity;
		// If the host does not implement FolderCallback, listener stays null and clicks are not
		// forwarded.
		if (context instanceof FolderCallback) {
			listener = (FolderCallback) activity;
		}
	}

	/**
	 * Also called from onCreateView with null parent and view, so only position may be used.
	 * Outside MailFolderActivity it only reports the index.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = null;
		int requestCode = 0;
		if (!(context instanceof MailFolderActivity)) {
			if (listener != null) {
				listener.onIndexChanged(position);
			}
		} else {
			intent = new Intent();
			intent.putExtra("back", "文件夹");
			Object item = itemListAdapter.getItem(position);
			if (item instanceof FolderItem) {
				MailFolderEntity entity = ((FolderItem) item).getEntity();
				// A numeric folder type, or the "重要" type, opens the mail list. Any other
				// non-numeric type opens advanced search with code 9.
				try {
					Integer.parseInt(entity.getType());
					intent.setClass(context, MailListActivity.class);
					intent.putExtra("MailFolderEntity", entity);
					requestCode = 3;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					if ("重要".equalsIgnoreCase(entity.getType())) {
						intent.setClass(context, MailListActivity.class);
						intent.putExtra("MailFolderEntity", entity);
						requestCode = 3;
					} else {
						intent.setClass(context, MailAdvancedSearchActivity.class);
						requestCode = 9;
					}
				}
			} else if (item instanceof TagItem) {
				// Tags have no separate type, so the tag name serves as both title and type.
				MailTag tag = ((TagItem) item).getTag();
				MailFolderEntity entity = new MailFolderEntity();
				entity.setTitle(tag.getTagName());
				entity.setType(tag.getTagName());
				entity.setAgent(tag.isAgent());
				entity.setOwner(tag.getOwner());
				intent.setClass(context, MailListActivity.class);
				intent.putExtra("MailFolderEntity", entity);
				requestCode = 3;
			}
			// Started from the activity, so the result goes to the activity and not to this
			// fragment's onActivityResult.
			getActivity().startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("usion.action.POST_MAILTAG");
		filter.addAction("usion.action.USER_NAME");
		filter.addAction("usion.action.POST_UNREADCOUNT");
		// The receiver is created once and reused. Each onStart registration is paired with the
		// unregister in onStop.
		if (folderReceiver == null) {
			folderReceiver = new FolderActionReceiver(this);
		}
		context.registerReceiver(folderReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (folderReceiver != null) {
			context.unregisterReceiver(folderReceiver);
		}
		// Nulled so a later stop does not cancel it again. It is only recreated in onCreateView.
		if (contactTask != null) {
			contactTask.cancel(true);
			contactTask = null;
		}
	}

	/**
	 * What compose does depends on the host: close the drawer, open the compose screen, or ask the
	 * listener to refresh.
	 */
	public void onClickCompose(View v) {
		if (context instanceof MailComposeActivity) {
			((SlidingBaseActivity) context).onClickCloseFolder(v);
		} else if (context instanceof MailFolderActivity) {
			Intent intent = new Intent(getActivity(), MailComposeActivity.class);
			startActivityForResult(intent, 1);
		} else if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * Left empty: this fragment does not react to these three callbacks.
	 */
	@Override
	public final void onShowcaseViewHide() {

	}

	@Override
	public final void onShowcaseViewDidHide() {

	}

	@Override
	public final void onShowcaseViewShow() {

	}

}
