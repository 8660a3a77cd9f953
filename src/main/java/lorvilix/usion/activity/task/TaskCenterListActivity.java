/*
 * Runs the task center screen: a pull-to-refresh task list with tabs, keyword search, a
 * batch-selection mode and a glow pad overlay for acting on a single task. Every load, search and
 * submit is handed to an AsyncTask subclass that receives this activity and runs on the shared
 * thread pool, so several can be in flight at once and finish in any order. Global.isOffline marks
 * the overlay as open: scrollToView sets it, while the overlay click and the back key clear it,
 * and item clicks are ignored while it is set. A broadcast receiver is registered in onStart and
 * unregistered in onStop. parseTasks turns a JSON "result" array into Task_Entity rows with a
 * relative time label.
 */
package lorvilix.usion.activity.task;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.HomeActivity;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.task.adapter.SwipeTaskAdapter;
import lorvilix.usion.activity.task.adapter.TaskAdapter;
import lorvilix.usion.activity.task.adapter.TaskListAdapter;
import lorvilix.usion.activity.task.adapter.ReadTaskListAdapter;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.Global;
import lorvilix.usion.selfview.PullToRefreshListView;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.util.LoginUtil;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.frakbot.glowpadbackport.GlowPadView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterListActivity extends UsionActivity implements View.OnClickListener, AdapterView.OnItemClickListener, com.github.amlcurran.showcaseview.ShowcaseEventListener {

	public static boolean isVisible=false;

	/**
	 * 任务列表
	 */
	public PullToRefreshListView taskListView;
	/** The list inside taskListView, which a long press drags. */
	lorvilix.usion.selfview.DragListView dragListView;
	/**
	 * 给任务列表赋值使用
	 */
	List<Task_Entity> tasks = new ArrayList<Task_Entity>();

	List<Task_Entity> unreadTasks = new ArrayList<Task_Entity>();

	List<Task_Entity> selectedTasks = new ArrayList<Task_Entity>();

	public static void resetState(){}

	List<Task_Entity> readTasks = new ArrayList<Task_Entity>();

	ArrayList<Task_Entity> loadedTasks;

	/**
	 * Of the four adapters, only taskAdapter is built and attached to taskListView here;
	 * batch-mode exits and mark-read refresh it through setTasks and notifyDataSetChanged.
	 */
	SwipeTaskAdapter taskAdapter;
	TaskListAdapter taskListAdapter;
	TaskAdapter baseTaskAdapter;
	ReadTaskListAdapter taskListAdapter2;
	/**
	 * 标题栏
	 */
	TextView titleText;
	/**
	 * 列表为空时提示语句
	 */
	TextView emptyText;

	int filterAll = -1;
	int filterPending = -1;
	int filterDone = -1;
	int filterOther = -1;
	// 记录tab标签
	public final int tabAll = 1;
	/**
	 * Tab ids are tabAll 1, tabPending 2, tabDone 3 and tabOther 4; onKeyDown compares currentTab
	 * with the literal 1, so it depends on tabAll keeping that value.
	 */
	public final int tabPending = 2;
	public final int tabOther = 4;
	public final int tabDone = 3;

	/**
	 * Passed to loadPage on create, when search is cancelled, and when the opened task returns
	 * result code 100.
	 */
	public int currentTab = tabAll;

	private String currentKeyword = "";

	private LinearLayout deleteLayout;
	TextView countText;
	private LinearLayout markReadLayout;
	/**
	 * 记录是否是批量抉择模式
	 */
	public boolean isBatchMode = false;

	int loadStateAll = 1;
	int loadStatePending = 1;
	int loadStateDone = 1;
	int loadStateOther = 1;

	/**
	 * Reset to 1 each time the search button issues a new query.
	 */
	int searchLoadState = 1;

	/**
	 * Set true once a search request has been issued; cleared by the cancel button and
	 * exitSearchMode.
	 */
	boolean searchPending = false;

	// 搜索相关
	RelativeLayout searchLayout;
	private Button searchButton;
	private Button cancelSearchButton;
	private EditText searchInput;
	RelativeLayout mainLayout;
	Button sortButton;

	/**
	 * True while the search panel opened by onTaskSearch is showing; the back key checks it before
	 * batch mode.
	 */
	boolean isSearching = false;

	String searchKeyword = null;

	boolean isLoadingMore = false;

	int selectedPosition =-1;

	protected int lastPosition = -1;

	PopupWindow popupWindow = null;

	/**
	 * 长按item监听器
	 */
	AdapterView.OnItemLongClickListener headerLongClickListener = new ItemLongClickPopupListener(this);

	/**
	 * Row long presses in the adapter start a drag; the refreshable view gets its own
	 * ItemLongClickListener at the end of onCreate.
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new ItemDragStartListener(this);

	// 广播相关
	private IntentFilter messageFilter;
	private EmptyReceiver messageReceiver;

	RelativeLayout overlayLayout;

	private RelativeLayout scrollLayout;
	/**
	 * 批量审批控件layout
	 */
	RelativeLayout batchBar;
	/**
	 * LoadingProgress
	 */
	ProgressBar loadingProgress;

	GlowPadView glowPad;

	private Button backButton;

	/**
	 * Half of the glow pad's spare height beyond glowpad_radius, e.g. measured height 600 and
	 * radius 200 give (600 - 200) / 2 = 200; used for setOffsetY and for scrollTo in scrollToView.
	 */
	private  int glowPadOffset;

	ShowcaseView guideView;

	ShowcaseView tipView;

	/**
	 * Set from ev.getX()/getY() on ACTION_DOWN in dispatchTouchEvent, before the event reaches any
	 * child, so listeners can read where the gesture began.
	 */
	public float touchStartX;

	public float touchStartY;

	String receiverName = "";

	String receiverId = "";

	/**
	 * Binds views, wires every listener, attaches taskAdapter over the tasks list, then starts the
	 * first load for currentTab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskcenter_layout);

		titleText=(TextView) findViewById(R.id.topTitle);
		taskListView = (PullToRefreshListView) findViewById(R.id.refreshLoadMore);
		// The cast requires the layout's refreshable list to be a DragListView; it is the same
		// list that later gets the item long-click listener.
		dragListView = (lorvilix.usion.selfview.DragListView) taskListView.getRefreshableView();

		deleteLayout = (LinearLayout) this.findViewById(R.id.bottomDelete);
		markReadLayout =(LinearLayout)this.findViewById(R.id.bottomMarkRead);
		countText=(TextView)findViewById(R.id.selectedCount);

		glowPad = (GlowPadView) findViewById(R.id.glow_pad_view);

		// Targets stay hidden until scrollToView brings the pad up with the overlay.
		glowPad.showTargets(false);

		overlayLayout=(RelativeLayout)findViewById(R.id.mainlayout);
		scrollLayout=(RelativeLayout)findViewById(R.id.containerLayout);
		deleteLayout = (LinearLayout) this.findViewById(R.id.bottomDelete);
		batchBar = (RelativeLayout)findViewById(R.id.searchbar);
		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		searchButton = (Button) findViewById(R.id.searchButton);
		cancelSearchButton = (Button) findViewById(R.id.cancelSearchButton);
		searchInput = (EditText) findViewById(R.id.keywordInput);
		emptyText = (TextView) findViewById(R.id.emptyText);
		mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		sortButton = (Button) findViewById(R.id.sortButton);
		emptyHint = getResources().getString(R.string.mail_emptyhint);
		// 筛选按钮
		sortButton.setOnClickListener(new FilterPopupClickListener(this));

		// 默认不显示批量审批空间
		batchBar.setVisibility(View.GONE);
		backButton = (Button)this.findViewById(R.id.backButton);

		overlayLayout.setOnClickListener(this);
		// The overlay gets both a click listener, which closes it in onClick, and a touch
		// listener.
		overlayLayout.setOnTouchListener(new TouchForwardListener(this));
		searchButton.setOnClickListener(this);
		cancelSearchButton.setOnClickListener(this);
		emptyText.setVisibility(View.GONE);

		loadingProgress =(ProgressBar)findViewById(R.id.loadingProgressBar);
		loadingProgress.setVisibility(View.GONE);
		glowPad.setOnClickListener(new OverlayDismissListener(this));
		glowPad.setVibrateEnabled(false);
		glowPad.setOnTriggerListener(new GlowPadTriggerListener(this));

		// An UNSPECIFIED spec of 0 measures the pad at its natural size before any layout pass, so
		// its height is known for the offset below.
		int wrapSpecs = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		glowPad.measure(wrapSpecs, wrapSpecs);
		int measuredHeight = glowPad.getMeasuredHeight();
		glowPad.getMeasuredWidth();
		glowPadOffset = (measuredHeight - getResources().getDimensionPixelSize(R.dimen.glowpad_radius))/2;
		glowPad.setOffsetY(glowPadOffset);

		deleteLayout.setOnClickListener(this);
		markReadLayout.setOnClickListener(this);

		taskListView.getRefreshableView().setOnTouchListener(new NoopTouchListener(this));
		taskListView.setOnItemClickListener(this);

		// 向上或向下拖动时刷新
		taskListView.setOnRefreshListener(new RefreshListener(this));

		// The adapter is built over the same tasks list this activity edits; edits show only after
		// notifyDataSetChanged.
		taskAdapter = new SwipeTaskAdapter(context,tasks);


		taskAdapter.setOnItemLongClickListener(itemLongClickListener);
		taskAdapter.setOnItemClickListener(this);

		taskAdapter.setSwipeListener(new TaskListSelectionListener(this));

		taskListView.setAdapter(taskAdapter);
		// MANUAL_REFRESH_ONLY turns off pull gestures in batch mode; isBatchMode is still false
		// here, so a new screen starts in BOTH, refreshing from either end.
		if(isBatchMode){
			taskListView.setMode(Mode.MANUAL_REFRESH_ONLY);
		}
		else{
			taskListView.setMode(Mode.BOTH);
		}

		// tab栏监听
		RadioGroup tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));

		loadPage(currentTab);

		taskListView.mRefreshableView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	/**
	 * 批量处理涉及到的覆盖条按钮监听
	 */
	@Override
	public void onClick(View view) {
		// mainlayout closes the overlay and re-enables the list; the search button runs a fresh,
		// non-appending search; bottomDelete leaves batch mode and clears selections;
		// bottomMarkRead leaves batch mode and hands the adapter's rows to loadTasks; cancel
		// reloads the current tab and restores the main layout.
		int viewId;

		viewId = view.getId();
		switch (viewId) {
		case R.id.mainlayout:
			overlayLayout.setVisibility(View.GONE);
			Global.isOffline=false;
			taskListView.getRefreshableView().setEnabled(true);
			break;
		case R.id.searchButton:// 查询
			searchKeyword = searchInput.getText().toString().trim();
			// trim never returns null, so only the empty case matters; both branches hide the dim
			// overlay and keyboard, set searchPending and reset searchLoadState, and differ only
			// in the keyword sent.
			if (searchKeyword == null || searchKeyword.length() <= 0) {
				// 如果请求关键字为空，则认为请求全部
				searchTasks("", false);
				findViewById(R.id.viewOverlay).setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				searchPending = true;

				searchLoadState = 1;

				isSearching = false;

				return;
			}
			searchTasks(searchKeyword, false);
			findViewById(R.id.viewOverlay).setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			searchPending = true;

			searchLoadState = 1;

			isSearching = false;
			break;
			// 退出批量模式
		case R.id.bottomDelete:
			if (tipView != null && tipView.isShown()) {
				tipView.hide();
				ShowcaseView.clearBounds();
			}
			batchBar.setVisibility(View.GONE);
			isBatchMode = false;
			taskListView.setMode(Mode.BOTH);
			// A select code of -1 is what leaving batch mode restores, so each row that holds any
			// other code is reset and the adapter refreshed.
			for (int i = 0; i < tasks.size(); i++) {
				if (tasks.get(i).getSelectCode() != -1) {
					tasks.get(i).setSelectCode(-1);
					taskAdapter.setTasks(tasks);
					taskAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.bottomMarkRead:
			if (tipView != null && tipView.isShown()) {
				tipView.hide();
				ShowcaseView.clearBounds();
			}
			batchBar.setVisibility(View.GONE);
			isBatchMode = false;
			taskListView.setMode(Mode.BOTH);
			// HandleTasksTask runs in the background, while the adapter is reset to tasks right
			// away, before that task completes.
			loadTasks((ArrayList<Task_Entity>) taskAdapter.getTasks());
			taskAdapter.setTasks(tasks);
			taskAdapter.notifyDataSetChanged();
			break;
		case R.id.cancelSearchButton:// 返回/

			loadPage(currentTab);

			searchPending = false;

			isSearching = false;

			findViewById(R.id.viewOverlay).setVisibility(View.GONE);
			searchLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			// The catch swallows failures from hiding the keyboard, such as having no focused
			// view.
			try {
				InputMethodManager imm1 = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {

			}
			break;
		}
	}

	/**
	 * Each of these helpers builds a new AsyncTask per call, so repeated calls are not merged or
	 * cancelled.
	 */
	public final void loadTabData(final int tab) {
		new UrgeTask(this, tab).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	void loadPage(int pageIndex) {
		new TaskListLoader(this, pageIndex).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	void executeTaskAction(int index) {
		new ExamineFlowTask(this, index).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	void executeTaskUpdate(int index) {
		new FetchTaskPageTask(this, index).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * Leaves search mode the way the cancel button does, without reloading.
	 */
	final void exitSearchMode() {
		// Unlike the cancel button, this leaves searchLayout, mainLayout and the keyboard as they
		// are and does not reload.
		searchPending = false;
		isSearching = false;
		findViewById(R.id.viewOverlay).setVisibility(View.GONE);
	}

	/**
	 * Enters search mode: dims viewOverlay with background alpha 100 of 255 (about 39% opacity),
	 * swaps mainLayout for searchLayout and toggles the soft keyboard.
	 */
	public void onTaskSearch(View v){
		isSearching = true;

		View view = findViewById(R.id.viewOverlay);
		view.getBackground().setAlpha(100);
		view.setVisibility(View.VISIBLE);

		// 显示搜索界面
		searchLayout.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		try {
			searchInput.requestFocus();
			searchInput.setFocusable(true);
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
		// Touches on the dimmed overlay hide the keyboard.
		view.setOnTouchListener(new HideKeyboardTouchListener(this));
	}

	// listView中的监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// While the glow pad overlay is open, taps on rows are ignored.
		if(Global.isOffline){
			return;
		}

		ListAdapter adapter = taskListView.getRefreshableView().getAdapter();

		// The item is read one past the reported position, e.g. a tap reported at 0 opens item 1
		// of the refreshable view's adapter.
		Task_Entity task = (Task_Entity)adapter.getItem(position+1);
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("url", task.getUrl());
		intent.putExtra("flowid", task.getFlowID());
		intent.putExtra("content", task.getContent());
		intent.putExtra("title", task.getTitle());

		// Request code 0 is what onActivityResult checks; result code 100 from HomeActivity
		// triggers a reload of the current tab.
		startActivityForResult(intent,0);
	}

	@Override
	protected void onStart() {
		// Receiver and filter are built once and reused, so each onStart registration pairs with
		// the unregistration in onStop.
		if(messageReceiver == null){
			this.messageReceiver = new EmptyReceiver(this);
			this.messageFilter = new IntentFilter();
			this.messageFilter.addAction("lorvilix.wesion.taskcenter.message");
		}

		registerReceiver(this.messageReceiver, this.messageFilter);
		super.onStart();
	}

	/**
	 * 网页访问后判断返回码，决定是否重新加载
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==0 && resultCode==100){
			// 需要刷新
			loadPage(currentTab);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		Log.i("MailTaskListActivity", "onStop");
		if(messageReceiver != null){
			unregisterReceiver(this.messageReceiver);
		}
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	private boolean isScrolling = false;

	/**
	 * Records where each gesture starts and tracks isScrolling, passes the event on to super, and
	 * always reports it as unconsumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action=ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// downX/downY are raw screen coordinates, whereas touchStartX/Y are relative to the
			// view receiving the event.
			downX=(int)ev.getRawX();
			downY=(int)ev.getRawY();
			touchStartX=ev.getX();
			touchStartY=ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			// True when movement on either axis is under 5 px, e.g. 20 px across and 2 px down
			// gives true; ACTION_UP resets it.
			isScrolling = Math.abs(touchStartX-ev.getX()) < 5 || Math.abs(touchStartY-ev.getY()) < 5;
			break;

		case MotionEvent.ACTION_UP:
			isScrolling = false;
			break;

		default:
			break;
		}
		super.dispatchTouchEvent(ev);
		return false;
	}

	private int downX;
	private int downY;

	/**
	 * 根据类型显示确认对话框
	 */
	public final void showConfirmDialog(int type) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_taskcenter_handle, null);
		TextView messageText = (TextView) view.findViewById(R.id.dialog_taskcenter_tv_content);
		Button okButton = (Button) view.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(view);
		cancelButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
		okButton.setOnClickListener(new SelectCodeClickListener(this, type, dialog));
		if (type == 1) {
			messageText.setText(getResources().getString(R.string.task_confirm_back));
		} else if (type == 0) {
			messageText.setText(getResources().getString(R.string.task_confirm_flow));
		}
		dialog.show();
	}

	public final void showReceiverDialog(JSONArray jsonArray,final int tag) {
		final Dialog dialog = new Dialog(this,R.style.MyDialog);
		// requestFeature must come before setContentView on the dialog, which happens near the end
		// of this method.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal,
				null);
		ListView listView = (ListView) view.findViewById(R.id.list_dialog);
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
		view.findViewById(R.id.dialog_line).setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new DialogCancelClickListener(this,dialog));
		try {
			// 填充接收人列表
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject object = jsonArray.getJSONObject(i);
				map.put("url", object.getString("url"));

				// The name is used when present and non-empty, otherwise the id. If the name lookup
				// throws, the id is used as well.
				String receiver=null;
				try{
					receiver=object.getString("receivePersonName");
					if(receiver!=null && receiver.length()>0){
						// 有名字则取名字
					}
					else{
						receiver=object.getString("receivePersonId");
					}
				}
				catch(Exception e){
					receiver=object.optString("receivePersonId");
				}
				// Rows read as "id/name", e.g. id a1 with an empty name shows "a1/a1"; a missing
				// receivePersonId throws here and ends the loop.
				map.put("receivePersonId", object.getString("receivePersonId")+"/"+receiver);
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list,android.R.layout.simple_list_item_1, new String[] { "receivePersonId" }, new int[] { android.R.id.text1 });
		listView.setAdapter(adapter);
		TextView textView = (TextView) view.findViewById(R.id.topTitle);
		textView.setText(R.string.task_choice);
		listView.setOnItemClickListener(new ItemClickListener(this,jsonArray,tag,dialog));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 显示滑动面板，并将目标项滚动到可见位置
	 */
	public final boolean scrollToView(View targetView,int position) {
		glowPad.showTargets(false);
		int wrapSpecs = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		glowPad.measure(wrapSpecs, wrapSpecs);
		int measuredHeight = glowPad.getMeasuredHeight();
		glowPad.getMeasuredWidth();
		overlayLayout.setVisibility(View.VISIBLE);
		Rect rect = new Rect();
		// 取得可见区域
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// rect.top is the top of the visible window area, added to each scroll so the status bar
		// is accounted for.
		int top=rect.top;
		Global.isOffline = true;
		// 处理目标view在scrollLayout中的显示
		int[] targetY = new int[2];
		targetView.getLocationOnScreen(targetY);
		int scrollYTop = targetY[1];

		// 获取当前屏幕的大小
		int height = getWindowManager().getDefaultDisplay().getHeight();

		View targetV = null;

		int [] targetXY = new int[2];
		targetView.getLocationOnScreen(targetXY);
		int targetT = targetXY[1];
		if(measuredHeight > this.getResources().getDimensionPixelSize(R.dimen.glowpad_radius)){
			glowPad.scrollTo(0, glowPadOffset);
		}

		int [] targetX = new int[2];
		taskListView.getLocationOnScreen(targetX);
		int targetB = targetX[1];

		boolean flag = false;
		// Three cases: the row is above the list's top edge, the row's bottom runs past the
		// screen, or the row is fully visible; e.g. screen height 1920 and row height 160 send a
		// row whose top is at 1800 to the second case, since 1800 > 1760.
		if(targetT < targetB) {

			flag = true;
			taskListView.getRefreshableView().setSelection(position);
			// 下拉出现在最上方
			scrollLayout.scrollTo(0, top+(-scrollYTop - (targetB-targetT)));
		}
		else if(targetT > height - targetView.getHeight()) {

			flag = true;
			// Compares the visible row count with how many whole rows fit, e.g. list height 1200
			// and row height 160 allow 7, to choose child 1 or child 0 as the reference for the
			// list's offset.
			if ((taskListView.getRefreshableView().getLastVisiblePosition()-taskListView.getRefreshableView().getFirstVisiblePosition())>taskListView.getHeight()/targetView.getHeight()){
				targetV = taskListView.getChildAt(1);
			}
			else {
				targetV = taskListView.getChildAt(0);
			}
			int [] targetT1 = new int[2];
			targetV.getLocationOnScreen(targetT1);
			int tb = targetT1[1];
			// Places the row so the rows that fit above it stay in view, then shifts the layout by
			// the screen height minus one row.
			taskListView.getRefreshableView().setSelectionFromTop(position-taskListView.getHeight()/targetView.getHeight(), tb-targetB-(targetT-(height-targetView.getHeight())));
			scrollLayout.scrollTo(0, top+-(height-targetView.getHeight()));

		} else {
			flag = false;
			// A negative scroll moves content down, e.g. top 50 and row top 800 give scrollTo(0,
			// -750).
			scrollLayout.scrollTo(0, top+-scrollYTop);
		}

		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back handling in order: close the overlay, then close search, then leave batch mode on
		// tab 1, otherwise finish with no transition; the back key is always consumed and other
		// keys go to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://是否有菜单打开决定是否区分直接退出
			if(Global.isOffline){
				overlayLayout.setVisibility(View.GONE);
				Global.isOffline = false;
				taskListView.getRefreshableView().setEnabled(true);
			}
			else{
				if(isSearching){
					findViewById(R.id.viewOverlay).setVisibility(View.GONE);
					searchLayout.setVisibility(View.GONE);
					mainLayout.setVisibility(View.VISIBLE);
					try{
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								getCurrentFocus()
										.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}catch(Exception e){

					}
				}
				else{
					if (isBatchMode && currentTab == 1) {

						batchBar.setVisibility(View.GONE);
						isBatchMode = false;
						taskListView.setMode(Mode.BOTH);

						for (int i = 0; i < tasks.size(); i++) {
							if (tasks.get(i).getSelectCode() != -1) {
								tasks.get(i).setSelectCode(-1);
								taskAdapter.setTasks(tasks);
								taskAdapter.notifyDataSetChanged();
							}
						}
					} else {
						finish();
						((FragmentActivity) context).overridePendingTransition(0, 0);
					}
				}
			}
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Log.i("MailTaskListActivity", "onDestroy");

		super.onDestroy();
	}

	void loadTasks(ArrayList<Task_Entity> result) {

		new HandleTasksTask(this,result).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * appendList is forwarded to LoadTaskListTask together with the keyword; the search button
	 * always passes false.
	 */
	public final void searchTasks(String keyword, boolean appendList){
		new LoadTaskListTask(this,keyword,appendList).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	public final void submitTask(String url,int status,String userName) {
		new ShortUrlTask(this,url,status,userName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new Void[0]);
	}



	/**
	 * A null string gives an empty list; a JSON error keeps the rows parsed before it.
	 */
	static ArrayList<Task_Entity> parseTasks(
			String object) {
		ArrayList<Task_Entity> urges = new ArrayList<Task_Entity>();
		Task_Entity urge;
		JSONArray jsonArray;
		JSONObject jsonObject;
		if(object!=null){
			try {
				jsonObject =new JSONObject(object);
				// Throws when "result" is missing, so such input yields an empty list.
				jsonObject.getString("result");
				jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					urge = new Task_Entity();
					JSONObject json = jsonArray.getJSONObject(i);
					urge.setContent(json.optString("content"));
					urge.setTitle(json.optString("title"));
					urge.setTaskTitle(json.optString("title"));
					urge.setId(json.optString("id"));
					urge.setFlowID(json.optString("flowID"));
					urge.setState(json.optString("state"));
					urge.setUrl(json.optString("url"));
					// optInt returns 0 when preGuid is missing or not a number.
					urge.setPreGuid(json.optInt("preGuid"));
					urge.setGrade(json.optString("grade"));
					urge.setKeyValue(json.optString("keyValue"));
					urge.setParentId(json.optString("parentId"));
					urge.setProcurl(json.optString("procurl"));
					urge.setValue(json.optString("value"));
					long li = DateUtils.parseToMillis(json.optString("startTime"), "yyyy-MM-dd HH:mm:ss");

					int days = DateUtils.daysBetween(System.currentTimeMillis(), li);
					String time;
					// The label depends on days from DateUtils.daysBetween: 0 uses HH:mm, 1 passes
					// the pattern 昨天, under 7 passes E, and any other value gets yyyy-MM-dd; e.g.
					// 3 days uses E, which in date patterns means the day of the week.
					if(days == 0){
						time = DateUtils.formatDate(li,"HH:mm");
					}
					else if(days == 1) {
						time = DateUtils.formatDate(li,"昨天");
					}
					else if(days < 7){
						time = DateUtils.formatDate(li,"E");
					}
					else{
						time = DateUtils.formatDate(li,"yyyy-MM-dd");
					}
					urge.setCreatetime(time);
					urges.add(urge);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return urges;
	}

	/**
	 * Clearing the reference makes a second call do nothing.
	 */
	public final void dismissLoading() {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}

	}

	LoadingDialog loadingDialog;

	// 显示加载对话框
	public final void showLoading() {
		loadingDialog=null;
		loadingDialog = new LoadingDialog(this,"正在加载...");
		loadingDialog.show();
	}

	BroadcastReceiver loginReceiver;

	String emptyHint;

	/**
	 * The receiver is registered before WorkerThread starts, so anything sent on the loginReceiver
	 * action after the thread begins already finds it in place.
	 */
	public final void registerLoginReceiver() {

		loginReceiver = new LoginResultReceiver(this);
		IntentFilter filter = new IntentFilter("loginReceiver");
		LoginUtil loginUtil = LoginUtil.getInstance(context);
		context.registerReceiver(loginReceiver, filter);
		new WorkerThread(this,loginUtil).start();

	}

	/**
	 * The ShowcaseView callbacks are required by the listener interface and do nothing here.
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
