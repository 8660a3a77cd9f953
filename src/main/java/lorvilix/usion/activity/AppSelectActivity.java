/*
 * Lets the user pick apps grouped under menu entries, with a side panel that slides under finger
 * drags and a separate search mode. onCreate shows a loading dialog, starts LoadMenuTask on the
 * thread pool, binds the views, routes touches on the sliding and shadow panels through a
 * GestureDetector, and adds a pre-draw listener. refreshMenuItems files each app map from appList
 * into the items of the menuList entry whose guid equals the app's FPARENTGUID, and marks the
 * selection against the static ApplyFragment.items list that other screens share. The back key,
 * back press and destroy each put the static isChanged flag on the launching intent with
 * RESULT_CANCELED.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.adapter.AppItemAdapter;
import lorvilix.usion.activity.adapter.MenuAdapter;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.MenuData;
import lorvilix.usion.selfview.ClearableEditText;
import lorvilix.usion.selfview.MyLinearLayout;
import lorvilix.usion.util.ChatUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.content.BroadcastReceiver;

/**
 * Implements both listener interfaces, so onTouch hands each raw event to gestureDetector, which
 * calls onDown, onScroll and onSingleTapUp below.
 */
public class AppSelectActivity extends UsionActivity implements OnGestureListener, OnTouchListener
{
	ListView itemList;
	LinearLayout slidingPanel;
	LinearLayout shadowPanel;
	RelativeLayout homePanel;
	LinearLayout searchPanel;
	RelativeLayout resultPanel;
	ListView searchResultList;
	Button searchButton;
	ClearableEditText searchInput;
	ImageButton menuButton;
	LoadingDialog loadingDialog;
	AppItemAdapter itemAdapter;
	
	MenuAdapter groupAdapter;
	MyLinearLayout sidePanel;
	AutoCompleteTextView searchText;
	RadioGroup filterGroup;
	TextView emptyHint;
	private ListView groupList;
	View overlayView;

	/**
	 * Each app is a map keyed by upper-case field names such as FGUID and FPARENTGUID;
	 * refreshMenuItems calls toString on every key it reads, so a missing key throws
	 * NullPointerException there.
	 */
	List<Map<String, Object>> appList = new ArrayList<Map<String,Object>>();
	List<Map<String, Object>> searchResults = new ArrayList<Map<String,Object>>();
	List<String> nameList = new ArrayList<String>();
	/**
	 * Set to true only by layoutPanels.
	 */
	boolean dataLoaded = false;
	/**
	 * panelGap is the distance onScroll keeps between shadowPanel's left margin and slidingPanel's
	 * left margin.
	 */
	int panelGap;
	int panelOffset = 0; // 菜单打开时的偏移 
	/**
	 * Bounds for slidingPanel's left margin: onScroll clamps it between -minLeftMargin and
	 * -maxLeftMargin.
	 */
	int maxLeftMargin = 0;
	int minLeftMargin = 0;
    private IntentFilter receiverFilter;
    private Receiver messageReceiver;
    private GestureDetector gestureDetector;
    private float scrollOffset;
    private boolean scrolled = false;
    private String recentMenuJson = "{\"guid\":\"最近使用\",\"icon\":null,\"pguid\":null,\"items\":[],\"remark\":\"最近使用\",\"runType\":null,\"args\":null,\"runCode\":null,\"type\":0,\"showText\":\"最近使用\"}";
    /**
     * Written to preferences in onStop; while it is still null, Gson writes the JSON text null.
     */
    private MenuData recentMenu = null;
    private View touchedView = null;
    String appsJson="[]";
    private String menuJson="[]";
    ArrayList<MenuData> menuList = new ArrayList<MenuData>();
    /**
     * Keys for the per-user preference entries; only recentMenuKey is written in this class.
     */
    String serviceMenuKey = "menustringfromservice";
    private String recentMenuKey = "menustringfromrecent";
    String menuUpdateTimeKey = "menuupdatedatetime";
    boolean isSearchMode=false;
    private int modeOne=1;
    private int modeTwo=2;
   /**
    * Static, so it is shared by every instance; onCreate resets it, and each exit path returns it
    * as the isChanged extra.
    */
   public static boolean isChanged = false;// 初始值为false 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_select_layout);
		loadingDialog = new LoadingDialog(AppSelectActivity.this, "正在加载...");
		// The dialog is shown before the load task starts.
		loadingDialog.show();
		searchButton=(Button) findViewById(R.id.btn_app_select_search);
		menuButton=(ImageButton) findViewById(R.id.app_select_item_menu);
		menuButton.setOnClickListener(new ShowSearchListener(AppSelectActivity.this));
		findViewById(R.id.app_select_item_done).setOnClickListener(new SetResultClickListener(AppSelectActivity.this));
		searchButton.setOnClickListener(new ScrollBackClickListener(AppSelectActivity.this));
		LoadMenuTask loadTask=new LoadMenuTask(AppSelectActivity.this);
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
		// the default serial executor.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

		slidingPanel = (LinearLayout) findViewById(R.id.app_select_sliding_panel);
		shadowPanel = (LinearLayout) findViewById(R.id.app_select_shadow_panel);
		overlayView = findViewById(R.id.app_select_overlay_view);
		itemList = (ListView) findViewById(R.id.app_select_item_list);
		groupList = (ListView) findViewById(R.id.app_select_group_list);
		searchText = (AutoCompleteTextView) findViewById(R.id.app_select_group_search);
		filterGroup = (RadioGroup) findViewById(R.id.app_select_radio_group);
		emptyHint = (TextView) findViewById(R.id.app_select_empty_hint);
		sidePanel = (MyLinearLayout) findViewById(R.id.app_select_side_panel);
		searchPanel = (LinearLayout) findViewById(R.id.app_search_layout);
		homePanel = (RelativeLayout) findViewById(R.id.app_home_layout);
		resultPanel = (RelativeLayout) findViewById(R.id.app_select_item_panel);
		searchResultList = (ListView) findViewById(R.id.app_search_result_list);
		searchInput = (ClearableEditText) findViewById(R.id.text_search_user);
		shadowPanel.setOnTouchListener(this);
		slidingPanel.setOnTouchListener(this);
		gestureDetector = new GestureDetector(this);
		// With long press enabled, GestureDetector stops reporting scrolls once a long press
		// fires; turning it off keeps a slow drag moving the panel.
		gestureDetector.setIsLongpressEnabled(false);
		searchInput.addTextChangedListener(new AppSelectSearchWatcher(AppSelectActivity.this));
		setupListeners();
		ViewTreeObserver treeObserver=slidingPanel.getViewTreeObserver();
		// The pre-draw listener runs once the sliding panel has been measured, which the drag
		// bounds depend on.
		treeObserver.addOnPreDrawListener(new AppSelectLayoutListener(AppSelectActivity.this));
		isChanged = false;//进页面 重置为false。
		
		
	}
	/** The panels are measured and placed once, on the first draw. */
	final void layoutPanels() {
		dataLoaded = true;
	}

	/** leave search mode and rebuild the app menu **/
	@Override
	public void onClickBack(View v){
		isSearchMode=false;
		homePanel.setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.GONE);
		searchResultList.setVisibility(View.GONE);
		resultPanel.setVisibility(View.VISIBLE);
		// A fresh empty list and a new adapter make sure old matches are gone the next time search
		// opens.
		searchResults = new ArrayList<Map<String,Object>>();
		searchResultList.setAdapter(new AppListAdapter(this));
		emptyHint.setVisibility(View.GONE);
		searchInput.setText("");
		InputMethodManager imm = (InputMethodManager)
        	 getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the clicked view; hiding with flags 0 closes the keyboard
		// whichever way it was opened.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		markSelectedApps(); // 处理选中应用
		refreshMenuItems();
	}
	
	final void setupListeners() {
		// The adapter wraps menuList itself, so the in-place changes made by refreshMenuItems
		// appear after notifyDataSetChanged.
		groupAdapter = new MenuAdapter(this, menuList);
		groupList.setAdapter(groupAdapter);
		groupList.setOnItemClickListener(new MenuItemClickListener(this));
		itemList.setOnItemClickListener(new EmptyItemClickListener(this));
		searchText.addTextChangedListener(new AppSearchTextWatcher(this));
	}
	
	/**
	 * Rebuilds every group's items from appList. For menus with guids A and B and an app whose
	 * FPARENTGUID is B, the app becomes an ItemData in B's items only; an app matching no guid is
	 * shown nowhere.
	 */
	final void refreshMenuItems() {
		// The clear runs only when appList has entries, and the repeated passes change nothing
		// after the first.
		for (int i = 0; i < appList.size(); i++) {
			for (int a = 0; a < menuList.size(); a++) {
				menuList.get(a).items.clear();//清除菜单树上的所有应用列表信息
			}
		}
		if (appList.size() > 0) {// 组装菜单树的数据
			
			markSelectedApps(); // 处理选中应用
			for (int i = 0; i < appList.size(); i++) {
				for (int a = 0; a < menuList.size(); a++) {
					// String.equals on the guid, so FPARENTGUID must hold a String with exactly
					// the same text to match.
					if (menuList.get(a).getfGuid().equals(appList.get(i).get("FPARENTGUID"))) {
						
						MenuData.ItemData item = new MenuData.ItemData();
						item.fFuncDesc = appList.get(i).get("FFUNCDESC").toString();
						item.fFuncFileName = appList.get(i).get("FFUNCFILENAME").toString();
						item.fGuid = appList.get(i).get("FGUID").toString();
						item.fIco = appList.get(i).get("FICO").toString();
						item.fIco1 = appList.get(i).get("FICO1").toString();
						item.fParentGuid = appList.get(i).get("FPARENTGUID").toString();
						item.fWinType = appList.get(i).get("FWINTYPE").toString();
						item.isSelect = appList.get(i).get("isSelect").toString();
						//如果是内置应用
						if("1".equals(item.fWinType)) {
							item.isSelect = "1";
							item.isFromEAP = "1";
							addSelectedItem(item, i);
						}else{
							item.isFromEAP = "0";
						}
						menuList.get(a).items.add(item);
					}
				}
			}
			groupAdapter.notifyDataSetChanged();
			// After a rebuild the item list always shows the first group; this throws if menuList
			// is empty while appList is not.
			itemAdapter = new AppItemAdapter(this, menuList.get(0).items);
			itemList.setAdapter(itemAdapter);
		}
		for (int i = 0; i < ApplyFragment.items.size(); i++) {
			if (ApplyFragment.items.get(i) != null) {
				System.out.println(ApplyFragment.items.get(i).get("FFUNCDESC"));
			}
		}
	}

	
	 /**
	  * Sets isSelect on each app map: "1" when any non-null entry of ApplyFragment.items has the
	  * same FGUID, otherwise "0". For apps X and Y with only X's FGUID in the list, X gets "1" and
	  * Y gets "0".
	  */
	 public final void markSelectedApps() {
		 for (int i = 0; i < appList.size(); i++) {
			boolean isNoneSelect = true;
			for (int j = 0; j < ApplyFragment.items.size(); j++) {
				if (appList.get(i) != null && ApplyFragment.items.get(j) != null
						&& appList.get(i).get("FGUID").equals(ApplyFragment.items.get(j).get("FGUID"))) {
					
					appList.get(i).put("isSelect", "1");
					
					isNoneSelect = false;
				}
			}
			if (appList.get(i).get("isSelect") == null) {
				appList.get(i).put("isSelect", "0");
			}
			// Overrides any "1" from an earlier pass, so an app removed from ApplyFragment.items
			// is unmarked here.
			if (isNoneSelect) {
				appList.get(i).put("isSelect", "0");
			}
		}
	}

	/** 标记搜索结果中已选中的应用 **/
	public final void markSelectedResults() {
		for (int i = 0; i < searchResults.size(); i++) {
			for (int j = 0; j < ApplyFragment.items.size(); j++) {
				if (searchResults.get(i) != null && ApplyFragment.items.get(j) != null
						&& searchResults.get(i).get("FGUID").equals(ApplyFragment.items.get(j).get("FGUID"))) {
					searchResults.get(i).put("isSelect", "1");
				}
			}
			if (searchResults.get(i).get("isSelect") == null) {
				searchResults.get(i).put("isSelect", "0");
			}
		}
	}

	/**
	 * i must be the appList index the item was built from, because that map, not the item, is what
	 * gets added. If an entry with the same FGUID already exists, nothing changes.
	 */
	public final void addSelectedItem(MenuData.ItemData item, int i){
		boolean isItemExist = false;//是否已经存在
		int k=0;
		for(int j=0; j<ApplyFragment.items.size(); j++){
			if (ApplyFragment.items.get(j) != null
					&& item.fGuid.equals(ApplyFragment.items.get(j).get("FGUID"))) {//如果应用已存在
				isItemExist = true;
				k=j;
			}
		}
		if(!isItemExist) {
			//添加到应用集合
			Map<String, Object> a =appList.get(i);
			// The map is the same object that stays in appList, so this key is also visible
			// through appList.
			a.put("ISFROMEAP", "1");
			ApplyFragment.items.add(a);//加入已选中列表
		}else{
			if(ApplyFragment.items.size()>0){
				if(k==0){
				}
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Marks the list row under the finger as pressed so it shows touch feedback before the
		// gesture is known.
		int position = itemList.pointToPosition((int) event.getX(), (int) event.getY());
		if (position != AdapterView.INVALID_POSITION) {
			View view = itemList.getChildAt(position - itemList.getFirstVisiblePosition());
			if (view != null) {
				view.setPressed(true);
			}
		}
		// Resets the drag state for the new gesture; returning true makes the detector keep
		// reporting this gesture.
		scrollOffset = 0;
		scrolled = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		
	}

	/**
	 * distanceX is positive when the finger moves left, so the margin drops by it. With
	 * maxLeftMargin 0, minLeftMargin 600, panelGap 20 and margin -100, a 50 px left drag gives
	 * -150 and shadow -130; a 200 px right drag would give 100, clamped to 0.
	 */
	@Override
	public boolean onScroll(MotionEvent view, MotionEvent firstVisibleItem, float distanceX,
			float distanceY) {
		scrolled = true;
		scrollOffset += distanceX;
		LayoutParams params = (LayoutParams) slidingPanel.getLayoutParams(); // 滑动的主体部分
		LayoutParams shadowParams = (LayoutParams) shadowPanel
				.getLayoutParams(); // 菜单阴影部分
		params.leftMargin = (int) (params.leftMargin - distanceX);
		shadowParams.leftMargin = panelGap + params.leftMargin;
		if (params.leftMargin >= -maxLeftMargin) {
			// Clearing scrolled at either bound means the release in onTouch starts no snap
			// animation.
			scrolled = false;
			params.leftMargin = -maxLeftMargin;
			shadowParams.leftMargin = panelOffset;
		} else if (params.leftMargin <= -minLeftMargin) {
			scrolled = false;
			params.leftMargin = -minLeftMargin;
			shadowParams.leftMargin = panelGap - minLeftMargin;
		}
		slidingPanel.setLayoutParams(params);
		shadowPanel.setLayoutParams(shadowParams);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		if (touchedView != null) {
			if (touchedView == slidingPanel) {
				LayoutParams params = (LayoutParams) slidingPanel
						.getLayoutParams();
				if (params.leftMargin < 0) {
					SlideAnimTask animTask = new SlideAnimTask(
							AppSelectActivity.this);
					animTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, 30);
				}
			}
		}
		return true;
	}

	
	@Override
	public void onBackPressed() {
		// getIntent is the launching intent; the caller reads isChanged from it while the result
		// code stays RESULT_CANCELED.
		Intent intent = getIntent();  
		intent.putExtra("isChanged", isChanged);  
        setResult(Activity.RESULT_CANCELED, intent); 
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) 
            {
			if(isSearchMode){
				isSearchMode=false;
				homePanel.setVisibility(View.VISIBLE);
				searchPanel.setVisibility(View.GONE);
				searchResultList.setVisibility(View.GONE);
				resultPanel.setVisibility(View.VISIBLE);
				searchResults = new ArrayList<Map<String,Object>>();
				searchResultList.setAdapter(new AppListAdapter(this));
				emptyHint.setVisibility(View.GONE);
				searchInput.setText("");
				markSelectedApps(); // 处理选中应用
				refreshMenuItems();
				InputMethodManager imm = (InputMethodManager)
             	         getSystemService(Context.INPUT_METHOD_SERVICE);
				// Any exception from hiding the keyboard is ignored, so Back still completes.
				try{
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				}catch(Exception e){
					
				}
                return true;
			}else{
				Intent intent = getIntent();  
				intent.putExtra("isChanged", isChanged);  
		        setResult(Activity.RESULT_CANCELED, intent); 
                AppSelectActivity.this.finish();
            }
            }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode== 2) {
			if(ApplyFragment.forceRefresh){
				if (appList.size() > 0) {
					for (int i = 0; i < appList.size(); i++) {
						for (int a = 0; a < menuList.size(); a++) {
							menuList.get(a).items.clear();//清除菜单树上的所有应用列表信息
						}
					}
					markSelectedApps(); // 处理选中应用
					for (int i = 0; i < appList.size(); i++) {
						for (int a = 0; a < menuList.size(); a++) {
							if (menuList.get(a).getfGuid().equals(appList.get(i).get("FPARENTGUID"))) {
								
								MenuData.ItemData item = new MenuData.ItemData();
								item.fFuncDesc = appList.get(i).get("FFUNCDESC").toString();
								item.fFuncFileName = appList.get(i).get("FFUNCFILENAME").toString();
								item.fGuid = appList.get(i).get("FGUID").toString();
								item.fIco = appList.get(i).get("FICO").toString();
								item.fIco1 = appList.get(i).get("FICO1").toString();
								item.fParentGuid = appList.get(i).get("FPARENTGUID").toString();
								item.fWinType = appList.get(i).get("FWINTYPE").toString();
								item.isSelect = appList.get(i).get("isSelect").toString();
								//如果是内置应用
								if("1".equals(item.fWinType)) {
									item.isSelect = "1";
									item.isFromEAP = "1";
									addSelectedItem(item, i);
								}else{
									item.isFromEAP = "0";
								}
								menuList.get(a).items.add(item);
							}
						}
					}
					groupAdapter.notifyDataSetChanged();
					itemAdapter = new AppItemAdapter(this, menuList.get(0).items);
					itemList.setAdapter(itemAdapter);
				}
			}
			// Prints each selected app's description to standard output for any request code 2.
			for (int i = 0; i < ApplyFragment.items.size(); i++) {
				if (ApplyFragment.items.get(i) != null) {
					System.out.println(ApplyFragment.items.get(i).get("FFUNCDESC"));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	@Override
	protected void onDestroy() {
		// Puts the flag on the launching intent and sets the result once more while the activity
		// is being destroyed.
		Intent intent = getIntent();  
		intent.putExtra("isChanged", isChanged);  
        setResult(Activity.RESULT_CANCELED, intent); 
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// register receiver
        if (messageReceiver == null) 
        {
            messageReceiver = new Receiver();
            receiverFilter = new IntentFilter();
            receiverFilter
                    .addAction("lorvilix.wesion.appselect.message");
            registerReceiver(messageReceiver, receiverFilter); // 注册接收者
        }
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Preferences are per user, named by ChatUtils.getUserJid; commit writes them
		// synchronously before the receiver is removed.
		SharedPreferences.Editor edit = getSharedPreferences(ChatUtils.getUserJid(this), MODE_PRIVATE).edit();
		edit.putString(recentMenuKey, new Gson().toJson(recentMenu).toString());
		edit.commit();
		 // unregister receiver
        if (messageReceiver != null) {
            this.unregisterReceiver(messageReceiver);
            messageReceiver = null;
            receiverFilter = null;
        }
		super.onStop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		touchedView = view;
		if (MotionEvent.ACTION_UP == event.getAction()) {// 手指离开屏幕时触发
			if (scrolled) {//停止手指滑动事件
				LayoutParams params = (LayoutParams) slidingPanel.getLayoutParams();
				if (params.leftMargin < -panelOffset / 2) {//滑动的图形中线在左半屏
					SlideAnimTask animTask = new SlideAnimTask(AppSelectActivity.this);
					animTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, -30);
				} else {
					SlideAnimTask animTask = new SlideAnimTask(AppSelectActivity.this);
					animTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 30);
				}
			}
		}
		// Every event still goes to the detector, including the release handled above.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Registered in onResume for the action lorvilix.wesion.appselect.message; onReceive takes no
	 * action on the broadcast.
	 */
	class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
		}
	}
}
