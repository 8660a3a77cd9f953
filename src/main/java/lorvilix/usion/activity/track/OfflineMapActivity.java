/*
 * Manages Baidu offline map packages through one MKOfflineMap: a city tab lists or searches cities
 * to download, and a download tab lists packages in progress and finished, with start-all,
 * update-all and pause-all controls. loadCities and onTextChanged fill cities and childCities for
 * the expandable city adapter, while refreshDownloads rebuilds downloadEntities and the button
 * states from getAllUpdateInfo. Clicks, bulk actions and the map's state callbacks all end in
 * refresh, which keeps both lists in step. A connectivity receiver is registered in onStart and
 * removed in onDestroy, and the offline map is destroyed only when no package has status 1.
 */
package lorvilix.usion.activity.track;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.track.adapter.OfflineMapAdapter;
import lorvilix.usion.activity.track.adapter.OfflineMapExpandableAdapter;
import lorvilix.usion.activity.track.adapter.OfflineMapListener;
import lorvilix.usion.activity.track.entity.OfflineMapCityEntity;
import lorvilix.usion.activity.track.entity.OfflineMapDownloadEntity;
import lorvilix.usion.util.NetworkUtil;

import com.lorvilix.image.ToastUtil;
import com.lorvilix.view.ClearableEditText;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineMapActivity extends UsionActivity implements MKOfflineMapListener, TextWatcher,
		CompoundButton.OnCheckedChangeListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, OfflineMapListener {

	private ClearableEditText searchBox;
	private ExpandableListView cityList;
	private RecyclerView downloadList;
	private LinearLayout downloadPanel;
	private RelativeLayout cityPanel;
	private TextView updateButton, startAllButton, pauseAllButton;
	private RadioButton cityTab, downloadTab;
	private FrameLayout updateContainer, startContainer, pauseContainer;
	/**
	 * Recomputed by refreshDownloads; they colour the three bulk buttons and enable their
	 * containers.
	 */
	private Boolean hasPaused = false, hasUpdate = false, hasDownloading = false;

	private TextView updateBadge;

	/**
	 * Flat list mixing title-only header rows and city rows, in display order.
	 */
	private List<OfflineMapCityEntity> cities = new ArrayList<OfflineMapCityEntity>();
	private ArrayList<OfflineMapDownloadEntity> downloadEntities = new ArrayList<OfflineMapDownloadEntity>();
	/**
	 * Child records keyed by parent cityID; for provinces, index 0 is a whole-province row
	 * carrying the province's own ID.
	 */
	private Map<Integer, List<MKOLSearchRecord>> childCities = new HashMap<Integer, List<MKOLSearchRecord>>();

	private MKOfflineMap offlineMap = null;
	private OfflineMapAdapter downloadAdapter;
	private OfflineMapExpandableAdapter cityAdapter;
	/**
	 * Current city name from the CITY extra; when null, loadCities builds no current-city section.
	 */
	private String city;
	private NetworkRetryReceiver receiver;
	/**
	 * Number of finished packages flagged for update, shown on updateBadge.
	 */
	private int updateCount = 0;
	TextView emptyView;
	RelativeLayout listContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_map);
		offlineMap = new MKOfflineMap();
		// init registers this activity as the MKOfflineMapListener, so onGetOfflineMapState
		// receives download progress.
		offlineMap.init(this);

		city = getIntent().getStringExtra("CITY");

		cityList = (ExpandableListView) findViewById(R.id.offline_map_city_list);
		downloadList = (RecyclerView) findViewById(R.id.offline_map_download_list);
		searchBox = (ClearableEditText) findViewById(R.id.offline_map_search_box);
		downloadPanel = (LinearLayout) findViewById(R.id.offline_map_download_panel);
		cityPanel = (RelativeLayout) findViewById(R.id.offline_map_city_panel);
		updateButton = (TextView) findViewById(R.id.offline_map_update_all);
		startAllButton = (TextView) findViewById(R.id.offline_map_start_all);
		pauseAllButton = (TextView) findViewById(R.id.offline_map_pause_all);
		updateContainer = (FrameLayout) findViewById(R.id.offline_map_update_all_container);
		startContainer = (FrameLayout) findViewById(R.id.offline_map_start_all_container);
		pauseContainer = (FrameLayout) findViewById(R.id.offline_map_pause_all_container);
		cityTab = (RadioButton) findViewById(R.id.offline_map_city_tab);
		downloadTab = (RadioButton) findViewById(R.id.offline_map_download_tab);

		updateBadge = (TextView) findViewById(R.id.offline_map_update_badge);
		emptyView = (TextView) findViewById(R.id.offline_map_empty_view);
		listContainer = (RelativeLayout) findViewById(R.id.offline_map_list_container);

		searchBox.addTextChangedListener(this);
		cityList.setOnGroupClickListener(this);
		cityList.setOnChildClickListener(this);
		cityTab.setOnCheckedChangeListener(this);
		downloadTab.setOnCheckedChangeListener(this);

		// Both lists are filled after the views are found, since refreshDownloads sets their
		// state; it does not touch downloadAdapter, so it can run before the adapter exists.
		loadCities();
		refreshDownloads();

		downloadList.setHasFixedSize(true);
		downloadList.setLayoutManager(new LinearLayoutManager(this));
		downloadList.setItemAnimator(new DefaultItemAnimator());
		// The adapter shares downloadEntities, which is why refreshDownloads refills that list
		// with clear and addAll instead of replacing it.
		downloadAdapter = new OfflineMapAdapter(this, downloadEntities, offlineMap);
		downloadAdapter.setListener(this);
		downloadList.setAdapter(downloadAdapter);

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// If any package has status 1, the offline map is left alive and the user is told the
		// download continues in the background; otherwise it is destroyed.
		ArrayList<MKOLUpdateElement> array = offlineMap.getAllUpdateInfo();
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				if (array.get(i).status == 1) {
					ToastUtil.show(context, "正在后台下载");
					super.onDestroy();
					return;
				}
			}
		}
		Log.e("offlinemap", "销毁离线地图模块");
		offlineMap.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
		// Without a network the click is refused, and returning false leaves it to the list's
		// default handling.
		if (NetworkUtil.isNetworkAvailable(this.context) == false) {
			ToastUtil.show(this.context, "网络未连接，检查网络后重试");
			return false;
		}
		MKOLSearchRecord data = cityAdapter.getRecord2(group, child);

		if (data != null) {
			int cityID = data.cityID;
			// The whole-province row added in loadCities is recognised by its name.
			if (data.cityName.equals("全省离线包")) {
				List<MKOLSearchRecord> childs = childCities.get(cityID);
				// 计算全省 是否已经全部下载
				int count = 0;
				// childs includes the whole-province entry at index 0, whose ID is the province's,
				// so it is skipped and only the cities are counted.
				for (int i = 1; i < childs.size(); i++) {
					MKOLUpdateElement updateInfo = offlineMap.getUpdateInfo(childs.get(i).cityID);
					if (updateInfo != null) {
						count++;
					}
				}
				// The province counts as fully downloaded when every child after the
				// whole-province row has update info; for example, a group with 11 rows needs 10
				// downloaded cities. In that case the tab switches instead of starting a download.
				if (count == cityAdapter.getChildrenCount(group) - 1) {
					ToastUtil.show(this.context, "已全部下载");
					cityTab.setChecked(true);
				} else {
					// Otherwise the province package is started under the province's ID, unless it
					// already has update info.
					MKOLUpdateElement updateInfo = offlineMap.getUpdateInfo(cityID);
					if (updateInfo == null) {
						startDownload(cityID);
					} else {
						cityTab.setChecked(true);
					}
				}
			} else {
				// A single city starts downloading unless it already has update info, in which
				// case the city tab is checked.
				MKOLUpdateElement updateInfo = offlineMap.getUpdateInfo(cityID);
				if (updateInfo == null) {
					startDownload(cityID);
				} else {
					cityTab.setChecked(true);
				}
			}
		}
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int group, long l) {
		// true is returned only when a childless group was handled; otherwise false lets the list
		// expand or collapse the group as usual.
		boolean result = false;
		if (NetworkUtil.isNetworkAvailable(this.context) == false) {
			ToastUtil.show(this.context, "网络未连接，检查网络后重试");
			result = false;
		} else if (cityAdapter.getChildrenCount(group) <= 0) {
			// 点击的城市无子城市，直接下载
			int cityID = cityAdapter.getCity(group).getRecord().cityID;

			// A group with no children is a single downloadable city, so it is started directly.
			MKOLUpdateElement updateInfo = offlineMap.getUpdateInfo(cityID);
			if (updateInfo == null) {
				startDownload(cityID);
			} else {
				cityTab.setChecked(true);
			}
			result = true;
		}
		return result;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Only the newly checked button acts, since the unchecked one also fires with isChecked
		// false.
		if (isChecked) {
			switch (compoundButton.getId()) {
			case R.id.offline_map_city_tab:
				downloadPanel.setVisibility(View.GONE);
				cityPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.offline_map_download_tab:
				downloadPanel.setVisibility(View.VISIBLE);
				cityPanel.setVisibility(View.GONE);
				// Redraws the city rows, whose display depends on offlineMap's download state.
				cityAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// An empty query restores the full list; loadCities also replaces cityAdapter.
		if (charSequence.toString().length() == 0) {
			loadCities();
		} else {
			// 搜索 显示结果
			ArrayList<MKOLSearchRecord> array = offlineMap.searchCity(charSequence.toString());
			// A null search result leaves the previous list on screen.
			if (array != null) {
				cities.clear();
				childCities.clear();
				for (MKOLSearchRecord data : array) {
					OfflineMapCityEntity city = new OfflineMapCityEntity();
					city.setRecord(data);
					cities.add(city);
					// Search results get no whole-province row; their child lists are stored as
					// returned.
					childCities.put(data.cityID, data.childCities);
				}
				cityAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	private void startDownload(int cityID) {
		offlineMap.start(cityID);
		Toast.makeText(this, "开始下载离线地图", Toast.LENGTH_SHORT).show();
		// refresh rebuilds the download list so the new package appears there.
		refresh();
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds an optional current-city header and its match, then a nationwide header followed by
	 * every city, with each province's children led by a whole-province row.
	 */
	private void loadCities() {
		cities.clear();
		childCities.clear();
		ArrayList<MKOLSearchRecord> array = offlineMap.getOfflineCityList();
		if (array != null) {
			// 当前城市
			if (city != null) {
				OfflineMapCityEntity currentHeadCity = new OfflineMapCityEntity();
				currentHeadCity.setTitle("当前城市");
				cities.add(currentHeadCity);
				// The current city is shown only when the search yields exactly one record.
				ArrayList<MKOLSearchRecord> currentCitySearch = offlineMap.searchCity(city);
				if (currentCitySearch != null && currentCitySearch.size() == 1) {
					OfflineMapCityEntity child = new OfflineMapCityEntity();
					child.setRecord(currentCitySearch.get(0));
					cities.add(child);
				}
			}

			// 全国
			OfflineMapCityEntity headCity = new OfflineMapCityEntity();
			headCity.setTitle("全国");
			cities.add(headCity);
			for (MKOLSearchRecord gc : array) {
				OfflineMapCityEntity city = new OfflineMapCityEntity();
				city.setRecord(gc);
				cities.add(city);
				// 子城市
				ArrayList<MKOLSearchRecord> childenCities = gc.childCities;
				if (childenCities != null) {
					// The added row copies the province's ID, type and size, so clicking it starts
					// a download under the province's ID.
					MKOLSearchRecord data = new MKOLSearchRecord();
					data.cityName = "全省离线包";
					data.cityID = gc.cityID;
					data.cityType = gc.cityType;
					data.size = gc.size;
					// Index 0 is what onChildClick relies on when it skips the first child.
					childenCities.add(0, data);
				}
				// Cities without children are stored with a null list.
				childCities.put(gc.cityID, childenCities);
			}
		}
		// A new adapter is built on each call, while search results reuse the existing one through
		// notifyDataSetChanged.
		cityAdapter = new OfflineMapExpandableAdapter(this, cities, childCities, offlineMap);
		cityList.setAdapter(cityAdapter);
	}

	private void refreshDownloads() {
		// Flags and count are reset first because each call recomputes them from the current
		// update info.
		hasUpdate = false;
		hasDownloading = false;
		hasPaused = false;
		updateCount = 0;
		ArrayList<MKOLUpdateElement> updates = offlineMap.getAllUpdateInfo();
		ArrayList<OfflineMapDownloadEntity> injectingDownloads = new ArrayList<>();
		ArrayList<OfflineMapDownloadEntity> finishDownloads = new ArrayList<>();
		if (updates == null) {
			updates = new ArrayList<>();
		}
		for (int i = 0; i < updates.size(); i++) {
			// A ratio other than 100 puts the package in the in-progress group; exactly 100 puts
			// it in the finished group, where only the update flag is checked.
			if (updates.get(i).ratio != 100) {
				OfflineMapDownloadEntity download = new OfflineMapDownloadEntity();
				download.setMKOLUpdateElement(updates.get(i));
				injectingDownloads.add(download);

				if (updates.get(i).status == 1)// 有正在下载的
					hasDownloading = true;
				// These are the statuses the code counts as paused, and onClickAllStart restarts
				// the same ones.
				if (updates.get(i).status == 3 || updates.get(i).status == 6 || updates.get(i).status == 8) {// 有暂停的
					hasPaused = true;
				}

			} else {
				OfflineMapDownloadEntity download = new OfflineMapDownloadEntity();
				download.setMKOLUpdateElement(updates.get(i));
				finishDownloads.add(download);
				if (updates.get(i).update) {
					hasUpdate = true;
					updateCount++;
				}
			}
		}

		// Each group gets its title row only when it has entries, so an empty group shows no
		// header.
		if (injectingDownloads.size() > 0) {
			OfflineMapDownloadEntity headDownload = new OfflineMapDownloadEntity();
			headDownload.setTitle("正在下载");
			injectingDownloads.add(0, headDownload);
		}
		if (finishDownloads.size() > 0) {
			OfflineMapDownloadEntity headDownload = new OfflineMapDownloadEntity();
			headDownload.setTitle("下载完成");
			finishDownloads.add(0, headDownload);
		}
		downloadEntities.clear();
		downloadEntities.addAll(injectingDownloads);
		downloadEntities.addAll(finishDownloads);

		// With neither group present, the empty view replaces the list.
		if(downloadEntities.size()==0){
			emptyView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		}

		// Each bulk button is drawn active or grey from its flag; the matching container's enabled
		// state is set at the end.
		if (hasUpdate) {
			updateButton.setTextColor(getResources().getColor(R.color.black_deep));
			updateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offline_update_all_d, 0, 0, 0);
		} else {
			updateButton.setTextColor(getResources().getColor(R.color.gray_steel_deep));
			updateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offline_update_all_n, 0, 0, 0);
		}
		if (hasPaused) {
			startAllButton.setTextColor(getResources().getColor(R.color.black_deep));
			startAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offline_start_all_d, 0, 0, 0);
		} else {
			startAllButton.setTextColor(getResources().getColor(R.color.gray_steel_deep));
			startAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offline_start_all_n, 0, 0, 0);
		}
		if (hasDownloading) {
			pauseAllButton.setTextColor(getResources().getColor(R.color.black_deep));
			pauseAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offline_pause_all_d, 0, 0, 0);
		} else {
			pauseAllButton.setTextColor(getResources().getColor(R.color.gray_steel_deep));
			pauseAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offline_pause_all_n, 0, 0, 0);
		}

		// For example, two finished packages flagged for update show 2 on the badge.
		if (updateCount > 0) {
			updateBadge.setVisibility(View.VISIBLE);
			updateBadge.setText(updateCount + "");
		} else {
			updateBadge.setVisibility(View.GONE);
		}

		updateContainer.setEnabled(hasUpdate);
		startContainer.setEnabled(hasPaused);
		pauseContainer.setEnabled(hasDownloading);
	}

	/**
	 * Part of OfflineMapListener, so the download adapter given this listener can trigger it too.
	 */
	@Override
	public final void refresh() {
		refreshDownloads();
		downloadAdapter.notifyDataSetChanged();

		// The city list is redrawn only while the download panel is visible.
		if (downloadPanel.getVisibility() == View.VISIBLE) {
			cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {// 下载状态更新
			Log.e("TYPE_DOWNLOAD_UPDATE", "TYPE_DOWNLOAD_UPDATE");
			// For download updates, state is passed to getUpdateInfo as a city ID; refresh runs
			// only when that city has update info.
			MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
			if (update != null) {
				refresh();
			}
		}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		}
	}

	@Override
	public final void onUpdate() {
		// Jumps the download list back to its first row.
		downloadList.scrollToPosition(0);
	}

	/**
	 * Restarts every package with status 3, 6 or 8, the statuses refreshDownloads counts as
	 * paused.
	 */
	public void onClickAllStart(View view) {
		if (NetworkUtil.isNetworkAvailable(this.context) == false) {
			ToastUtil.show(this.context, "网络未连接，检查网络后重试");
		} else {
			ArrayList<MKOLUpdateElement> updateInfos = offlineMap.getAllUpdateInfo();
			if (updateInfos != null) {
				for (int i = 0; i < updateInfos.size(); i++) {
					if (updateInfos.get(i).status == 3 || updateInfos.get(i).status == 6
							|| updateInfos.get(i).status == 8) {
						int cityID = updateInfos.get(i).cityID;
						offlineMap.start(cityID);
					}
				}
				refresh();
			}
		}
	}

	/**
	 * Updates only packages with status 4 that are flagged for update.
	 */
	public void onClickAllUpdate(View view) {
		if (NetworkUtil.isNetworkAvailable(this.context) == false) {
			ToastUtil.show(this.context, "网络未连接，检查网络后重试");
		} else {
			ArrayList<MKOLUpdateElement> updateInfos = offlineMap.getAllUpdateInfo();
			if (updateInfos != null) {
				for (int i = 0; i < updateInfos.size(); i++) {
					if (updateInfos.get(i).status == 4 && updateInfos.get(i).update) {
						int cityID = updateInfos.get(i).cityID;
						offlineMap.update(cityID);
					}
				}
			}
			// Unlike the other bulk actions, refresh runs here even when the update info is null.
			refresh();
		}
	}

	/**
	 * Pauses packages with status 1 or 2, and runs without a network check.
	 */
	public void onClickAllPause(View view) {
		ArrayList<MKOLUpdateElement> updateInfos = offlineMap.getAllUpdateInfo();
		if (updateInfos != null) {
			for (int i = 0; i < updateInfos.size(); i++) {
				if (updateInfos.get(i).status == 1 || updateInfos.get(i).status == 2) {
					int cityID = updateInfos.get(i).cityID;
					offlineMap.pause(cityID);
				}
			}
			refresh();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is created once and reused; it is registered on each start and unregistered
		// in onDestroy.
		if(receiver==null){
			receiver = new NetworkRetryReceiver(OfflineMapActivity.this);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, intentFilter);
	}
}
