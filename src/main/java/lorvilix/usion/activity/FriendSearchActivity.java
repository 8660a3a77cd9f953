/*
 * Searches contacts on the server, either globally or in a selection mode where the caller passes
 * already-added and checked contacts and gets back the checked list and a name map. Typing goes
 * through scheduleSearch, which debounces input before searchWithCache either reuses a cached
 * ContactBean for the keyword or starts ContactSearchTask through queryContacts.
 * queryContactsFromServer sends a QueryContactIQ built from the edit text, pageSize and startPage.
 * Results are shown by showResults, and loadMore asks for the next page. The static helpers take
 * the activity as an argument so listener and task classes can drive it.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.adapter.ContactListAdapter;
import lorvilix.usion.entity.ContactBean;
import lorvilix.usion.packet.QueryContactIQ;
import lorvilix.usion.provider.QueryContactProvider;
import lorvilix.usion.xmppmanager.XmppConnection;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

/**
 * 通讯录、群组通用搜索界面。
 */
public class FriendSearchActivity extends UsionActivity {

	/** 是否为全局搜索(search_type为0) */
	boolean searchAll = true;
	/** 搜索输入框，根据内容变化来更新ListView */
	EditText searchEdit;
	/** 取消搜索Button */
	Button cancelButton;
	/** 完成搜索Button */
	Button okButton;
	/** 展示搜索联系人条目的视图 */
	private ListView resultList;
	/** 展示搜索结果的Adapter */
	ContactListAdapter resultAdapter;
	/** 提示用户搜索联系人信息 */
	TextView hintView;
	/** 下拉刷新 */
	SpringView refreshView;
	/** 每个搜索联系人任务启动之前，显示等待加载的进度条 */
	ProgressBar loadingBar;

	/** 搜索联系人任务 */
	private ContactSearchTask queryTask;
	/** 联系人搜索监听定时器 */
	Timer searchTimer;
	/** 键盘输入触发搜索定时器任务 */
	TimerTask searchTask;
	/** 按搜索关键字缓存的搜索结果 */
	Map<String, ContactBean> pageCache = new HashMap<String, ContactBean>();
	/** 本次缓存的联系人搜索结果 */
	ContactBean cachedBean;
	/** 本次加载的页码(分页) */
	int startPage = 1;
	/** 总页数 */
	int pageCount = 0;
	/** 每页展示的搜索联系人条目数 */
	int pageSize = 15;

	private ArrayList<HashMap<String, Object>> resultItems = new ArrayList<HashMap<String, Object>>();
	/** 已添加的联系人列表 */
	private ArrayList<String> oldList = new ArrayList<String>();
	/** 已选中的联系人信息映射表 */
	private HashMap<String, String> nameMap = new HashMap<String, String>();
	/** 已选中的联系人列表 */
	private ArrayList<String> checkedList = new ArrayList<String>();

	/** 已选择的联系人列表 */
	ArrayList<String> selectedUsers = new ArrayList<String>();
	/** 锁定的联系人列表 */
	ArrayList<String> lockedUsers = new ArrayList<String>();

	/**
	 * 输入变化后延迟300毫秒启动搜索，期间的新输入会取消之前的搜索。
	 */
	static void scheduleSearch(FriendSearchActivity activity, String filter) {
		// Every call cancels the previous Timer and drops its pending search, so only the last
		// text typed within 300 ms is searched, on the timer's background thread.
		if (activity.searchTimer != null) {
			activity.searchTimer.cancel();
		}
		activity.searchTimer = new Timer();
		activity.searchTask = new SearchTimerTask(activity, filter);
		activity.searchTimer.schedule(activity.searchTask, 300L);
	}

	static void showFirstPage(FriendSearchActivity activity, List list,
			Context context, int pageCount, int pageSize) {
		activity.showResults(list, context, 1, pageCount, pageSize);
	}

	/**
	 * 优先使用缓存的搜索结果，没有缓存时启动搜索任务。
	 */
	static void searchWithCache(FriendSearchActivity activity, String filter) {
		// Both branches reset paging to page 1 first. An empty keyword always queries the server
		// and never reads pageCache.
		if (filter.length() == 0) {
			activity.startPage = 1;
			activity.startPage = 1;
			activity.pageCount = 1;
			activity.queryContacts(filter);
		} else if (filter.length() > 0) {
			activity.startPage = 1;
			activity.pageCount = 1;
			activity.cachedBean = activity.pageCache.get(filter);
			if (activity.cachedBean == null) {
				activity.queryContacts(filter);
			} else {
				// A cache hit restores its page position and count without a server call, e.g. a
				// bean with start 2 and page count 5 shows page 2 of 5; an empty cached result is
				// shown as page 1 of 0 pages.
				activity.startPage = activity.cachedBean.getStart();
				activity.pageCount = activity.cachedBean.getPageCount();
				if (activity.cachedBean.getResult().size() == 0) {
					activity.startPage = 1;
					activity.pageCount = 0;
				}
				activity.showResults(activity.cachedBean.getResult(),
						activity.context, activity.startPage,
						activity.pageCount, activity.pageSize);
				// The loading bar is hidden here because no task runs to hide it.
				activity.loadingBar.setVisibility(View.GONE);
			}
		} else {
			activity.startPage = 1;
			activity.pageCount = 0;
			activity.showResults(new ArrayList(), activity.context,
					activity.startPage, activity.pageCount, activity.pageSize);
		}
	}

	/**
	 * 根据已选择的联系人数更新确定和取消按钮。
	 */
	static void updateOkButton(FriendSearchActivity activity) {
		// With a selection the button reads OK(n) and replaces the cancel button. With none and no
		// locked users, OK hides and cancel shows, unless an isVideo extra is present, in which
		// case OK stays visible. With none but some locked users, OK stays visible and cancel
		// hides.
		int size = activity.selectedUsers.size();
		if (size > 0) {
			activity.okButton.setText("确定(" + size + ")");
		} else {
			activity.okButton.setText("确定");
			if (activity.lockedUsers.isEmpty()) {
				activity.okButton.setVisibility(View.GONE);
				if (activity.getIntent().getIntExtra("isVideo", -1) == -1) {
					activity.cancelButton.setVisibility(View.VISIBLE);
					return;
				}
				activity.okButton.setVisibility(View.VISIBLE);
				return;
			}
		}
		activity.cancelButton.setVisibility(View.GONE);
		activity.okButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 向服务器发送联系人查询请求并等待结果。
	 */
	static QueryContactProvider.QueryContactRevIQ queryContactsFromServer(
			FriendSearchActivity activity) throws XMPPException {
		QueryContactIQ iq = new QueryContactIQ();
		// The request uses the current edit text rather than a passed keyword, with pageSize as
		// the limit and startPage as the start.
		iq.setSearchText(activity.searchEdit.getText().toString());
		iq.setLimit(activity.pageSize);
		iq.setStart(activity.startPage);
		// A disconnected client fails at once with IllegalStateException; otherwise the call waits
		// up to 10000 ms, a null reply becomes a no-response XMPPException and an error reply is
		// rethrown with its error.
		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException(activity.getResources().getString(
					R.string.connection_not_established));
		}
		QueryContactProvider.QueryContactRevIQ result = (QueryContactProvider.QueryContactRevIQ) XmppConnection.request(XmppConnection.getConnection(), iq, 10000L);
		if (result == null) {
			throw new XMPPException(activity.getResources().getString(
					R.string.server_no_response));
		}
		if (result.getType() == IQ.Type.ERROR) {
			throw new XMPPException(result.getError());
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_friend_search_v3);
		// A missing search_type counts as 0, a global search; any other value turns on selection
		// mode and preloads the oldList and checkedList extras when present.
		int type = this.getIntent().getIntExtra("search_type", 0);
		searchAll = (type == 0);

		// 筛选添加好友
		if (!searchAll) {
			if (getIntent().getStringArrayListExtra("oldList") != null) {
				oldList.addAll(getIntent().getStringArrayListExtra("oldList"));
			}
			if (getIntent().getStringArrayListExtra("checkedList") != null) {
				checkedList.addAll(getIntent().getStringArrayListExtra(
						"checkedList"));
			}
		}

		resultList = (ListView) findViewById(R.id.lv_search_results);
		hintView = (TextView) findViewById(R.id.tv_hint);
		searchEdit = (EditText) findViewById(R.id.et_dep_search);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		okButton = (Button) findViewById(R.id.btn_ok);

		// An isVideo extra with any value other than -1 shows OK and hides cancel from the start.
		if (getIntent().getIntExtra("isVideo", -1) != -1) {
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
		}
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		refreshView = (SpringView) findViewById(R.id.springview);
		refreshView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(context));

		cancelButton.setOnClickListener(new AdvancedSearchClickListener(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
		searchEdit.setOnEditorActionListener(new FriendSearchEditorListener(this));
		refreshView.setListener(new SearchRefreshListener(this));
		FriendSearchWatcher watcher = new FriendSearchWatcher(this);
		searchEdit.addTextChangedListener(watcher);

	}

	/**
	 * 展示搜索结果
	 * 
	 * @param resultValuesTemp
	 *            搜索结果列表
	 * @param context
	 */
	final void showResults(List<String[]> resultValuesTemp, Context context,
			int shouldShowCount, int pageCount, int pageSize) {
		// A new adapter is built for every result set; only selection mode gives it the added and
		// checked lists, the name map and a selection listener.
		resultAdapter = new ContactListAdapter(resultValuesTemp, context,
				shouldShowCount, pageCount, pageSize, database, searchAll);

		if (!searchAll) {
			resultAdapter.setSelectedIds(oldList);
			resultAdapter.setPendingIds(checkedList);
			resultAdapter.setExtraMap(nameMap);

			resultAdapter.setListener(new SearchSelectionListener(this));
		}
		resultList.setAdapter(resultAdapter);
	}

	/**
	 * 加载下一页搜索结果。
	 */
	public final void loadMore() {
		// The next page is one past the adapter's getMode() value; e.g. with getMode() 2 and
		// pageCount 3, page 3 is queried, while with getMode() 3 the footer is simply finished.
		int currentCount = resultAdapter.getMode() + 1;
		if (currentCount <= pageCount) {
			startPage = currentCount;
			queryContacts(searchEdit.getText().toString());
		} else {
			refreshView.onFinishFreshAndLoad();
		}
	}

	/**
	 * 启动联系人搜索任务，已有任务在运行时不重复启动
	 * 
	 * @param filter
	 *            搜索关键字
	 */
	public final void queryContacts(String filter) {
		// A new task starts only when none exists or the last one is not RUNNING; a call made
		// while a search runs is ignored, keyword included.
		if (queryTask == null) {
			queryTask = new ContactSearchTask(this);
			queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filter);
		} else if (queryTask.getStatus() != AsyncTask.Status.RUNNING) {
			queryTask = new ContactSearchTask(this);
			queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// An unfinished task is cancelled with interruption and the timer is stopped, so no search
		// starts after the screen is gone.
		if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
			queryTask.cancel(true);
		}
		if (searchTimer != null) {
			searchTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 已选择联系人确认操作，将选择列表信息作为结果返回。
	 * 
	 * @param view
	 */
	public void onClickOk(View view) {
		Intent intent = new Intent();
		// checkedList goes back under the extra name it came in with, together with nameMap.
		intent.putExtra("checkedList", checkedList);
		intent.putExtra("nameMap", nameMap);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
