/*
 * Shows one mail folder as a swipeable list with pull-to-refresh and load-more, and talks to the
 * rest of the app mostly through broadcast intents. loadFolder reads the folder's cached MailBean
 * from MailDatabase, may broadcast a refresh request, and calls refreshList, which rebuilds the
 * adapter while keeping select mode, highlight and scroll position. A receiver registered in
 * onCreate listens for four actions and is unregistered in onDestroy. The call order matters:
 * onAttach sets callback, onCreate sets context and mailDatabase, and onCreateView binds the
 * views, all before onResume calls loadFolder.
 */
package com.lorvilix.fdmail.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.adapter.MailListAdapter;
import com.lorvilix.fdmail.adapter.SelectionListener;
import com.lorvilix.fdmail.entity.MailBean;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.maildetail.MailDetailActivity;
import com.lorvilix.fdmail.mailsettings.MailOpsSettingsActivity;
import com.lorvilix.image.AccountPreferences;
import com.ixretro.util.LogUtil;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MailListFragment extends Fragment implements SelectionListener {
	SwipeListView listView;
	TextView emptyView;
	ShowcaseView guideView;
	MailListAdapter mailListAdapter;
	MailFolderEntity folderEntity;
	MailDatabase mailDatabase;
	Context context;
	MailListCallback callback;
	MailListReceiver receiver;
	MailBean mailBean;
	ProgressDialog progressDialog;
	private CharSequence prefix;
	ViewGroup bottomBar;
	View selectBar;
	ToggleButton selectAllToggle;
	Button deleteButton, replyButton, flagButton, cancelButton, moveButton;
	private SpringView springView;

	// Clears the highlighted item and asks for a refresh of the current folder
	static void requestRefresh(MailListFragment fragment) {
		if (fragment.mailListAdapter != null) {
			fragment.mailListAdapter.setHighlightPosition(-1);
		}
		Intent intent = new Intent("usion.action.REFRESH_MAILLIST");
		intent.putExtra("MailFolderEntity", fragment.folderEntity);
		// Marks this refresh with byUser true; the automatic refresh broadcasts in loadFolder
		// leave this extra out.
		intent.putExtra("byUser", true);
		fragment.context.sendBroadcast(intent);
	}

	/**
	 * Undoes multi-select: hides both bars, tells the activity callback, restores swipe mode 3 as
	 * set in onCreateView, and clears the adapter's selection before redrawing.
	 */
	public final void resetSelection() {
		bottomBar.setVisibility(View.GONE);
		selectBar.setVisibility(View.GONE);
		callback.onEmptyStateChanged();
		listView.setSwipeMode(3);
		mailListAdapter.setSelectMode(false);
		mailListAdapter.clearSelection();
		mailListAdapter.notifyDataSetChanged();
		selectAllToggle.setChecked(false);
	}

	public final void openDetail(int position) {
		mailListAdapter.setHighlightPosition(position);
		Intent intent = new Intent(context, MailDetailActivity.class);
		// Subtracts list header rows so the detail screen gets an index into the mail list; with
		// one header, a tap at position 3 sends 2.
		intent.putExtra("position", position - listView.getHeaderViewsCount());
		intent.putExtra("mailType", mailBean.getType());
		intent.putExtra("prefix", prefix);
		TextView titleView = (TextView) getActivity().findViewById(R.id.title);
		if (titleView != null) {
			intent.putExtra("back", titleView.getText());
		}
		// Started through the activity, so the result for code 5 goes to the activity's
		// onActivityResult and not to this fragment's, which handles only code 6.
		getActivity().startActivityForResult(intent, 5);
	}

	public final void setPrefix(CharSequence prefix) {
		this.prefix = prefix;
	}

	public final void loadFolder(String userName, MailFolderEntity entity) {
		LogUtil.e("MailFolderEntity", entity+"");
		LogUtil.e("name", userName);
		LogUtil.e("mailDataBase", mailDatabase+"");
		folderEntity = entity;
		// Looks up the cached bean by the exact folder type first.
		mailBean = mailDatabase.queryMailBean(userName, entity.getType());
		if (mailBean == null && prefix != null) {
			String type = entity.getType();
			// With a prefix set, falls back to the category before the first comma, so type
			// "INBOX,3" looks up "INBOX".
			String cat = type.substring(0, type.indexOf(","));
			mailBean = mailDatabase.queryMailBeanByPrefix(userName, cat);
		}
		// An empty bean keeps refreshList working when nothing is cached.
		if (mailBean == null) {
			mailBean = new MailBean();
			ArrayList<MailEntity> list = new ArrayList<MailEntity>();
			mailBean.setResult(list);
		}
		// Folder types containing a comma, and WD, WD1 or WD2 in any case, also ask for fresh
		// data; every other type shows only what is cached.
		if (entity.getType().contains(",")) {
			Intent intent = new Intent("usion.action.REFRESH_MAILLIST");
			intent.putExtra("MailFolderEntity", entity);
			context.sendBroadcast(intent);
		}
		String type = entity.getType();
		if ("WD".equalsIgnoreCase(type) || "WD1".equalsIgnoreCase(type) || "WD2".equalsIgnoreCase(type)) {
			Intent intent = new Intent("usion.action.REFRESH_MAILLIST");
			intent.putExtra("MailFolderEntity", entity);
			context.sendBroadcast(intent);
		}
		// Shows the cached data at once; fresh data arrives later through the receiver.
		refreshList();
	}

	@Override
	public final void onSelectionChanged(List<MailEntity> selectedMails) {
		if (mailListAdapter != null) {
			TextView textView = (TextView) selectBar
					.findViewById(R.id.selectionText);
			textView.setText(String.format(getResources().getString(R.string.mail_select_number),
					selectedMails.size()));
			// The listener is detached so that setChecked does not fire it and select or clear
			// every row; afterwards a MailListCheckAllListener is attached, not the
			// MailListCheckChangeListener set in onCreateView.
			selectAllToggle.setOnCheckedChangeListener(null);
			if (selectedMails.size() == mailListAdapter.getCount()) {
				selectAllToggle.setChecked(true);
			} else {
				selectAllToggle.setChecked(false);
			}
			selectAllToggle
					.setOnCheckedChangeListener(new MailListCheckAllListener(this));
		}
	}

	/**
	 * true selects every row, false clears the selection; either way the list redraws.
	 */
	public final void setSelectionMode(boolean all) {
		if (all) {
			mailListAdapter.selectAll();
		} else {
			mailListAdapter.clearSelection();
		}
		mailListAdapter.notifyDataSetChanged();
	}

	final public void refreshList() {
		boolean checked = false;
		int position = -1;
		// Reads select mode and highlight from the old adapter before it is replaced, so both
		// survive the rebuild.
		if (mailListAdapter != null) {
			checked = mailListAdapter.isSelectMode();
			position = mailListAdapter.getHighlightPosition();
		}
		listView.closeOpenedItems();
		mailListAdapter = new MailListAdapter(mailBean.getResult(), context, this);
		// When start equals pageCount the last page is loaded, so the spring animation is stopped
		// here as well.
		if (mailBean.getStart() == mailBean.getPageCount()) {
			try {
				springView.onFinishFreshAndLoad();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//更新底栏状态
		MailOpsHelper.setupOperationButtons(context, bottomBar, mailListAdapter.getSelectedMails(), folderEntity.getType());

		mailListAdapter.setSelectMode(checked);
		mailListAdapter.setHighlightPosition(position);

		// The scroll offset is read before setAdapter, because the new adapter would otherwise
		// return the list to the top.
		int offset = listView.getFirstVisiblePosition()
				- listView.getHeaderViewsCount();
		listView.setAdapter(mailListAdapter);
		listView.setSelection(offset);
		// Ends the pull animation on every rebuild, whether it came from refresh or load-more.
		springView.onFinishFreshAndLoad();
		selectAllToggle.setChecked(false);
	}

	public final void loadMore() {
		// Requests another page only while start is below pageCount; otherwise it just stops the
		// load animation.
		if (mailBean.getStart() < mailBean.getPageCount()) {
			Intent intent = new Intent("usion.action.MORE_MAILLIST");
			intent.putExtra("MailFolderEntity", folderEntity);
			// If the cached bean belongs to this folder, the next page follows it, e.g. start 2
			// gives 3; a bean from the prefix fallback has another type, so loading restarts at
			// page 1.
			if (folderEntity.getType().equalsIgnoreCase(mailBean.getType())) {
				intent.putExtra("start", (mailBean.getStart() + 1));
			} else {
				intent.putExtra("start", 1);
			}
			intent.putExtra("round", new Random().nextDouble());
			intent.putExtra("byUser", true);
			context.sendBroadcast(intent);
		} else {
			springView.onFinishFreshAndLoad();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 6:
			mailListAdapter.notifyDataSetChanged();
			MailOpsHelper.setupOperationButtons(context, bottomBar, mailListAdapter.getSelectedMails(), folderEntity.getType());
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MailListCallback, or this cast throws
		// ClassCastException.
		callback = (MailListCallback) activity;
	}

	@Override
	public void onClickMore() {
		Intent intent=new Intent(getActivity(), MailOpsSettingsActivity.class);
		intent.putExtra("back", ((TextView)getActivity().findViewById(R.id.title)).getText());
		// Started from the fragment so the result returns to this fragment's onActivityResult with
		// code 6.
		startActivityForResult(intent,6);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity serves as the context for the dialog, broadcasts, the receiver and the
		// database.
		context = getActivity();

		progressDialog = new ProgressDialog(context);
		String msg = getResources().getString(R.string.mail_list_refreshing);
		progressDialog.setMessage(msg);

		if (receiver == null) {
			receiver = new MailListReceiver(this);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("usion.action.POST_MAILLIST");
		filter.addAction("usion.action.POST_UNREADCOUNT");
		filter.addAction("usion.action.MAIL_OPS_COMPLETE");
		filter.addAction("usion.action.LOGIN_SUCCESS");
		// Registered on the activity; onDestroy unregisters through context, which is that same
		// activity.
		getActivity().registerReceiver(receiver, filter);
		mailDatabase = new MailDatabase(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mail_list_fragment, container, false);
		listView = (SwipeListView) view
				.findViewById(R.id.listview);
		emptyView = (TextView) view.findViewById(R.id.emptyText);
		// The list shows emptyView while the adapter has no rows; its text starts blank.
		listView.setEmptyView(emptyView);
		springView = (SpringView) view.findViewById(R.id.main_swipe_refresh);
		emptyView.setText(null);

		bottomBar = (ViewGroup) view.findViewById(R.id.bottomBar);
		selectBar = view.findViewById(R.id.selectBar);
		selectAllToggle = (ToggleButton) selectBar
				.findViewById(R.id.selectToggle);
		// The reply button sits in the select bar, while delete, flag, cancel and move sit in the
		// bottom bar.
		replyButton = (Button) selectBar.findViewById(R.id.reply);
		deleteButton = (Button) bottomBar.findViewById(R.id.delete);
		flagButton = (Button) bottomBar.findViewById(R.id.flag);
		cancelButton = (Button) bottomBar.findViewById(R.id.cancel);
		moveButton = (Button) bottomBar.findViewById(R.id.move);
		replyButton.setOnClickListener(new MailListAddClickListener(this));

		springView.setHeader(new com.liaoinstan.springview.container.DefaultHeader(getActivity()));
		springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(getActivity()));
		springView.setListener(new MailListRefreshListener(this));
		listView.setSwipeListViewListener(new SwipeListListener(this));
		listView.setOnItemLongClickListener(new MailListItemLongClickListener(this));
		listView.setSwipeOpenOnLongPress(false);
		listView.setSwipeCloseAllItemsWhenMoveList(true);
		listView.setSwipeMode(3);
		cancelButton.setOnClickListener(new MailListMoreClickListener(this));
		selectAllToggle
				.setOnCheckedChangeListener(new MailListCheckChangeListener(this));

		// The folder comes from the "MailFolderEntity" argument; without arguments it stays null
		// and onResume loads nothing.
		if (getArguments() != null) {
			folderEntity = (MailFolderEntity) getArguments().getSerializable(
					"MailFolderEntity");
			
		} else {
			folderEntity = null;
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Cleared after unregistering so it is never unregistered twice.
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Closes any row left swiped open before the fragment leaves the screen.
		listView.closeOpenedItems();
	}
	@Override
	public void onResume() {
		super.onResume();
		if (folderEntity != null) {
			// Reloads the folder on every resume, using the proxy username saved in
			// AccountPreferences.
			loadFolder(AccountPreferences.getProxyUsername(context), folderEntity);
		}
	}

}
