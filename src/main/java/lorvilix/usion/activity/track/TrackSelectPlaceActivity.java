/*
 * Lets the user pick a place on a Baidu map and return it as a PoiInfo. A long press, a marker
 * drag, a map POI tap or the first location fix moves a single marker and asks the geocoder for
 * the address. The reverse-geocode callback then fills the name and address texts and builds
 * selectedPoi from them. searchType, set before each request, decides whether that callback
 * overwrites the name. Location fixes arrive every five seconds, and only the first one centres
 * the map and selects the spot. onClickOk saves and returns the chosen place, or just finishes
 * when nothing is selected.
 */
package lorvilix.usion.activity.track;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.image.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class TrackSelectPlaceActivity extends UsionActivity implements BaiduMap.OnMapLongClickListener,
		BaiduMap.OnMarkerDragListener, OnGetGeoCoderResultListener, BaiduMap.OnMapClickListener, BDLocationListener {

	private BaiduMap map;
	private MapView mapView;
	private TextView nameText;
	private TextView addressText;

	/**
	 * One marker is reused for every selection; it is created on the first placement.
	 */
	private Marker marker;
	/**
	 * null until a reverse-geocode reply arrives, and reset to null at each new pick, so onClickOk
	 * returns nothing while a lookup is pending.
	 */
	private PoiInfo selectedPoi;

	public LocationClient locationClient;
	private boolean isFirstLoc = true;// 是否首次定位

	private GeoCoder geoCoder;

	/**
	 * 0 means the point came from a long press, a marker drag or the first location fix, so the
	 * geocoder sets the name. 2 means a map POI tap, so the POI name is kept and only the address is
	 * filled.
	 */
	int searchType = 0;

	/**
	 * Latest fix from onReceiveLocation, which currentLocation uses to recentre the map; null
	 * until the first fix.
	 */
	private BDLocation lastLocation;

	private final String guideKey = "TrackSelectPlaceActivity_showGuide";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_select_place);

		mapView = (MapView) findViewById(R.id.bmapView);
		nameText = (TextView) findViewById(R.id.tv_selected_address);
		addressText = (TextView) findViewById(R.id.tv_selected_detail_address);
		map = mapView.getMap();
		mapView.showZoomControls(false);

		map.setMyLocationEnabled(true);

		map.setOnMapLongClickListener(this);
		map.setOnMarkerDragListener(this);
		
		map.setOnMapClickListener(this);

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);

		LocationClientOption option = new LocationClientOption();
		// Requests a fix every 5000 ms in bd09ll coordinates, with address and device direction,
		// and with GPS enabled.
		option.setScanSpan(5000);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
		locationClient.start();

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		// 判断是否是新手用户，显示操作步骤
		SharedPreferences pref = getSharedPreferences("Wesion_M",
				Context.MODE_APPEND);
		// A missing preference counts as true, so the guide shows until GuideDismissListener
		// stores false. Returning early skips only the guide, because all other setup is done
		// above.
		if (!pref.getBoolean("TrackSelectPlaceActivity_showGuide", true))
			return;
		View v = this.getLayoutInflater().inflate(R.layout.dlg_map_guide, null);
		new AlertDialogBuilder(context).setTitle(R.string.dialog_title).setView(v).build()
				.setOnClickListener(new GuideDismissListener(this, v, pref)).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mapView is set to null, and onReceiveLocation checks for that before it touches the map.
		mapView.onDestroy();
		mapView = null;
		locationClient.stop();
		map.setMyLocationEnabled(false);
		geoCoder.destroy();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// The name is set after clearSelection, which resets it to the placeholder, and
		// backslashes are removed from the POI name.
		searchType = 2;

		clearSelection();
		placeMarker(mapPoi.getPosition());
		String nameHalf = mapPoi.getName().replace("\\", "");
		nameText.setText(nameHalf);
		return false;
	}

	@Override
	public void onMapClick(LatLng point) {
		
	}

	@Override
	public void onMapLongClick(LatLng point) {
		searchType = 0;
		clearSelection();
		placeMarker(point);
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		// A drag needs no new marker. Only the address for the new position is looked up, because
		// clearSelection already ran when the drag started.
		LatLng ll = marker.getPosition();
		searchType = 0;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		clearSelection();
	}
  
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure the selection stays cleared, so onClickOk returns nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String name = "";
		String address = "";
		// For searchType 0 the name is built from the first listed POI through the map_nearby_site
		// string. When no POI is listed, the name falls back to the full address and the detail
		// line is left empty.
		if (searchType == 0) {
			if (result.getPoiList() != null && result.getPoiList().size() > 0) {
				name = getString(R.string.map_nearby_site,result.getPoiList().get(0).name);
				address = result.getAddress();
				nameText.setText(name);
				addressText.setText(address);
			} else {
				nameText.setText(result.getAddress());
				addressText.setText("");
			}
		} else {
			addressText.setText(result.getAddress());
		}
		// selectedPoi is built from the texts as they are now shown, so a POI tap keeps its tapped
		// name. Its uid is the coordinates joined by a semicolon; for example, 31.2 and 121.5 give
		// "31.2;121.5".
		selectedPoi = new PoiInfo();
		selectedPoi.uid = result.getLocation().latitude + ";" + result.getLocation().longitude;
		selectedPoi.name = nameText.getText().toString();
		selectedPoi.address = addressText.getText().toString();
		selectedPoi.location = result.getLocation();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult res) {
		
	}

	private void clearSelection() {
		selectedPoi = null;
		nameText.setText(R.string.site_name);
		addressText.setText("");
	}

	private void placeMarker(LatLng ll) {
		// The first call adds a draggable marker at z-index 9, and later calls only move it. Every
		// call starts a reverse geocode for the point.
		if (marker == null) {
			MarkerOptions ooA = new MarkerOptions()
					.position(ll)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.mark_location))
					.zIndex(9).draggable(true);
			marker = (Marker) (map.addOverlay(ooA));
		} else
			marker.setPosition(ll);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	/**
	 * Recentres the map without changing the zoom. Before any fix arrives, it shows the
	 * location-error toast instead.
	 */
	public void currentLocation(View v) {
		if (null == lastLocation) {
			ToastUtil.showToast(context,R.string.tip_lbs_error);
		} else {
			map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
					lastLocation.getLatitude(), lastLocation.getLongitude())));
		}
	}

	public void onClickOk(View v) {
		// With no selection the screen closes without setting a result. Otherwise the place is
		// saved to the local database before it is returned.
		if (selectedPoi != null) {
			database.savePoiInfo(selectedPoi);
			Intent i = new Intent();
			i.putExtra("TRACKDESTINATIONENTITY", selectedPoi);
			setResult(RESULT_OK, i);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView lifecycle is forwarded from the activity's onResume and onPause.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// map view 销毁后不在处理新接收的位置
		if (location == null || mapView == null)
			return;

		lastLocation = location;

		// 设置定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		// Each fix updates the my-location layer in normal mode, with direction shown.
		map.setMyLocationConfigeration(new MyLocationConfiguration(
				LocationMode.NORMAL, true, null));
		map.setMyLocationData(locData);

		// Only the first fix zooms to level 17 and selects the spot as a long press would, so the
		// user starts with their own position chosen. Later fixes only move the location dot.
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 17.0f);
			map.animateMapStatus(u);
			onMapLongClick(ll);
		}
	}

	/**
	 * Zooms in with an animation; zoomOut below does the reverse.
	 */
	public void zoomIn(View v) {
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
		map.animateMapStatus(mapStatusUpdate);
	}

	public void zoomOut(View v) {
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomOut();
		map.animateMapStatus(mapStatusUpdate);
	}

}
