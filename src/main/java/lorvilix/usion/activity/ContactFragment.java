/*
 * Contacts tab: a pull-to-refresh expandable friend list with a header row, a letter index, swipe
 * menu actions, and search and add buttons. Data loads in background tasks of two kinds. Each kind
 * cancels its previous unfinished run before starting again. The results land in shared fields
 * (groupNames, friendGroups, allFriends, letterIndex, letters) that the adapter and listeners
 * built with this fragment read. onCreateView performs the first contacts load and sets
 * skipResumeRefresh, so only later resumes reload. A broadcast receiver for presence, friend added
 * or deleted, and avatar updates is registered in onStart and unregistered in onStop.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.view.MyLetterListView;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;

import com.baoyz.swipemenuexpandablelistview.SwipeMenuExpandableListView;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactFragment extends Fragment implements ExpandableListView.OnGroupClickListener {
	
	public static final String defaultTag = null;
	
	ChatDatabase dbHelper;

	PopupWindow popupWindow;
	TextView hiddenView;

	SwipeMenuExpandableListView contactList;

	SpringView springView;

	Context hostActivity;

	String userAccount;

	private RelativeLayout headerLayout;
	private View headerView;
	private LoadRosterTask refreshTask;
	private ContactBroadcastReceiver contactsReceiver;

	private IntentFilter receiverFilter;
	private ImageButton addButton;
	private View rootView;

	List<String> groupNames = new ArrayList<String>();
	Map<String, Integer> letterIndex;
	List<List<FriendEntity>> friendGroups = new ArrayList<List<FriendEntity>>();
	List<FriendEntity> allFriends = new ArrayList<FriendEntity>();
	String[] letters;

	/**
	 * Groups at or after this index are not toggled on click, because onGroupClick consumes the
	 * click for them.
	 */
	int headerGroupCount;

	private ImageButton searchButton;

	FriendListAdapter contactAdapter;

	ShowcaseView guideView;

	private MyLetterListView letterList;
	RemoveViewRunnable letterListener;

	public static boolean isVisible = false;
	private LoadContactsTask contactsTask;
	/**
	 * Set in onCreateView and cleared by the first onResume, so the view creation and the resume
	 * that follows load the contacts only once.
	 */
	boolean skipResumeRefresh = false;

	// Upper-case first letter of the name, or "#" when it does not start with a Latin letter
	static String getFirstLetter(String s) {
		// The trimmed first character is tested against Latin letters. "  bob" gives "B", while
		// "1x", a non-Latin name, null or blank all give "#". English locale keeps the
		// upper-casing independent of the device language.
		if (s != null && s.trim().length() != 0) {
			char first = s.trim().substring(0, 1).charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()) {
				return String.valueOf(first).toUpperCase(Locale.ENGLISH);
			}
		}
		return "#";
	}

	static void showMessageDialog(ContactFragment fragment, String message) {
		// A prompt dialog whose positive button has no callback, so it only closes.
		new DialogBuilder(fragment.hostActivity).setTitle(R.string.prompt).setMessage(message)
				.setPositiveButton((DialogCallback) null).show();
	}

	public final void reloadGroups() {
		// An unfinished earlier load is cancelled with interruption before the new one starts. The
		// thread pool executor lets it run alongside other AsyncTasks instead of queuing on the
		// serial default.
		if (refreshTask != null && !refreshTask.isCancelled()) {
			refreshTask.cancel(true);
		}
		refreshTask = new LoadRosterTask(this);
		refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	public final void queryContacts() {
		// Same restart rule as reloadGroups; the log line only traces each request.
		if (contactsTask != null && !contactsTask.isCancelled()) {
			contactsTask.cancel(true);
		}
		Log.e("ContactFragment", "queryContactsAsynTask");
		contactsTask = new LoadContactsTask(this);
		contactsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Marks that this view creation performs its own load, so the first onResume does not
		// reload.
		skipResumeRefresh = true;
		hostActivity = getActivity();
		dbHelper = new ChatDatabase(hostActivity, ChatUtils.getUserJid(hostActivity)+".db");
		rootView = inflater.inflate(R.layout.contact_activity, container, false);
		springView = (SpringView) rootView.findViewById(R.id.person_detail_info_spring);

		springView.setHeader(new com.liaoinstan.springview.container.DefaultHeader(getActivity()));
		springView.setListener(new RefreshListener(this));
		contactList = (SwipeMenuExpandableListView) rootView.findViewById(R.id.contact_list);
		letterList = (MyLetterListView) rootView.findViewById(R.id.cons_letterlistview);

		letterList.setOnLetterChangedListener(new GroupTipListener(this, (byte) 0));
		letterListener = new RemoveViewRunnable(this, (byte) 0);
		hiddenView = (TextView) LayoutInflater.from(hostActivity).inflate(R.layout.contact_letter_hidden_layout, null);
		hiddenView.setVisibility(View.GONE);

		addButton = (ImageButton) rootView.findViewById(R.id.btnAdd);
		searchButton = (ImageButton) rootView.findViewById(R.id.btnSearch);

		contactList.setOnGroupClickListener(this);
		contactList.setOnItemLongClickListener(new GroupLongClickListener(this));

		registerForContextMenu(contactList);

		userAccount = ChatUtils.getUserJid(hostActivity);

		// The footer and header are added before setAdapter, which is the order ListView requires
		// on older Android versions.
		contactList.addFooterView(inflater.inflate(R.layout.listview_load_more_footer_view, contactList, false));

		contactAdapter = new FriendListAdapter(this);

		headerView = inflater.inflate(R.layout.contact_fragment_header, contactList, false);
		contactList.addHeaderView(headerView);

		contactList.setAdapter(contactAdapter);
		contactAdapter.setOnMenuItemClickListener(new DeleteFriendListener(this));

		headerLayout = (RelativeLayout) headerView.findViewById(R.id.head_view);

		// The first contacts load starts once the adapter and header exist.
		queryContacts();

		addButton.setOnClickListener(new ContactMenuClickListener(this));

		searchButton.setOnClickListener(new FriendSearchClickListener(this));

		headerLayout.setOnClickListener(new MucRoomListClickListener(this));

		ViewTreeObserver vto = contactList.getViewTreeObserver();
		// A global layout listener fires on every layout pass of the list until it is removed.
		vto.addOnGlobalLayoutListener(new ShowcaseLayoutListener(this));

		contactList.setOnChildClickListener(new ContactChildClickListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Any group click first dismisses the guide overlay if one was created.
		if (guideView != null) {
			guideView.hide();
		}
		// Returning true consumes the click, so a group at or after headerGroupCount never
		// expands. Earlier groups return false and keep the default toggle.
		if (groupPosition >= headerGroupCount) {
			return true;
		}

		return false;
	}

	Handler handler = new Handler();

	@Override
	public void onResume() {
		super.onResume();
		// Skips only the resume that directly follows onCreateView, then clears the flag so later
		// resumes reload.
		if (!skipResumeRefresh) {
			queryContacts();
		}
		skipResumeRefresh = false;
	}

	// 注册监听广播
	@Override
	public void onStart() {
		// The receiver and its filter are built once and reused, and registration happens before
		// super.onStart.
		isVisible = false;
		if (contactsReceiver == null) {
			contactsReceiver = new ContactBroadcastReceiver(this, (byte) 0);
			receiverFilter = new IntentFilter();
			receiverFilter.addAction("lorvilix.wesion.chat.presence.update");
			receiverFilter.addAction("lorvilix.wesion.chat.friend.added");
			receiverFilter.addAction("lorvilix.wesion.chat.friend.deleted");
			receiverFilter.addAction("lorvilix.wesion.avatar.update");
		}
		getActivity().registerReceiver(contactsReceiver, receiverFilter);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (contactsReceiver != null) {
			// The receiver stays non-null after unregistering, so the next onStart registers the
			// same instance again.
			getActivity().unregisterReceiver(contactsReceiver);
		}
		// 反注册监听广播
		super.onStop();
	}
}
