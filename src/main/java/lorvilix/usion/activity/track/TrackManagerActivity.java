/*
 * Runs the track-planning map screen. It shows the device position on a Baidu map and lets the
 * user plan in one of two modes: a schedule with a start point, or a typed destination with an end
 * point. A track is started or its points uploaded through background tasks. Location fixes from
 * onReceiveLocation are cached in currentLocation, which the click handlers, startTrack and the
 * "my location" result path all read. Pickers are launched with request codes 0, 2 and 3;
 * onActivityResult handles 0 and 2, storing the pick in schedule, startPoi or endPoi and placing
 * the matching marker. onResume may show network and GPS guide dialogs, chooses which track panel
 * is visible, then starts location updates that onPause stops.
 */
package lorvilix.usion.activity.track;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.activity.track.entity.TrackCommitData;
import lorvilix.usion.activity.track.entity.TrackScheduleEntity;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.image.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BDLocationListener so the location client delivers fixes to onReceiveLocation, and
 * OnMapLoadedCallback so the scale control is positioned once the map and its surrounding views
 * have been laid out.
 */
public class TrackManagerActivity extends UsionActivity implements BDLocationListener, BaiduMap.OnMapLoadedCallback {

    MapView mapView;
    BaiduMap baiduMap;
    /**
     * Marker for the schedule-mode start point; null until the first pick and again after
     * resetForm.
     */
    Marker startMarker;
    /**
     * Marker for the destination-mode end point, with the same null rules as startMarker.
     */
    Marker endMarker;
    /**
     * Latest usable fix from updateLocation; null until one arrives, so handlers such as
     * onClickStartTrack check it before acting.
     */
    BDLocation currentLocation;

    /**
     * Schedule chosen through request code 0; required by onClickStartTrack in schedule mode.
     */
    TrackScheduleEntity schedule;
    TrackScheduleEntity lastSchedule;
    /**
     * Start point picked while the schedule radio is checked.
     */
    PoiInfo startPoi;
    /**
     * End point picked while the other mode is checked.
     */
    PoiInfo endPoi;

    private TextView scheduleText;
    TextView destinationText;
    TextView endText;
    EditText inputEdit;
    private RadioGroup modeGroup;
    View leftPanel;
    View rightPanel;
    /**
     * Its checked state selects the mode that onClickSelectDestination, onClickStartTrack and
     * onActivityResult act on.
     */
    RadioButton scheduleRadio;

    /**
     * Set in onResume to the user's in-progress track or, failing that, the regressing one; null
     * when neither exists.
     */
    private MyTrackEntity currentTrack;

    private Dialog gpsGuideDialog;
    private Dialog networkGuideDialog;
    /**
     * Stored with the username prepended, so the guide prompt choice is kept separately for each
     * user.
     */
    private final String gpsGuideKey = "TrackManagerActivity_showGPSGuide";
    private final String networkGuideKey = "TrackManagerActivity_showNetworkGuide";


    /**
     * Creates a geo-icon marker when marker is null and otherwise moves the existing one, so each
     * slot holds a single marker; callers must store the returned marker back into their field. It
     * then shows the name as a label at the location and centres the map there.
     */
    Marker addMarker(Marker marker, String name, LatLng location) {
        if (marker == null) {
            MarkerOptions optMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo));
            optMarker.position(location);
            marker = (Marker) baiduMap.addOverlay(optMarker);
        } else {
            marker.setPosition(location);
        }
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.location_tips);
        textView.setTextColor(getResources().getColor(R.color.usionWhite));
        textView.setText(name);
        textView.setGravity(Gravity.CENTER);
        InfoWindow infoWindow = new InfoWindow(textView, location, -97);
        baiduMap.showInfoWindow(infoWindow);

        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(location));

        return marker;
    }

    /**
     * 以当前位置为起点开始轨迹
     */
    void startTrack(TrackScheduleEntity scheduleEntity, PoiInfo destination) {
        // The status stored with the new track is the same resource string onResume searches for
        // when looking for an ongoing track.
        String status = getString(R.string.locus_status_locusing);
        // Reads currentLocation with no null check; onClickStartTrack checks for a fix before its
        // confirm dialog. The fix time gets ".000" appended. Without a destination, its name and
        // address are sent as null and its coordinates as 0.0. The thread pool executor lets this
        // task run alongside other AsyncTasks instead of waiting in the default serial queue.
        new StartTrackTask(this, scheduleEntity.getName(), scheduleEntity.getGuid(),
                currentLocation.getTime() + ".000", currentLocation.getAddrStr(),
                destination != null ? destination.name : null,
                destination != null ? destination.address : null, status,
                currentLocation.getLatitude(), currentLocation.getLongitude(),
                destination != null ? destination.location.latitude : 0.0,
                destination != null ? destination.location.longitude : 0.0)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * 提交轨迹点
     */
    void commitTrack(List list) {
        // The point list is wrapped with the user id and a device identification, serialized once,
        // and that same JSON string is both sent and signed, so the two always match.
        Map params = new HashMap<>();
        TrackCommitData data = new TrackCommitData();
        data.setUserId(ChatUtils.getUsername(context));
        // Model and serial joined by a dash; for example, model "X1" and serial "ABC" give
        // "X1-ABC".
        data.setIdentification(Build.MODEL + "-" + Build.SERIAL);
        data.setBean(list);
        String json = new Gson().toJson(data);
        params.put("data", json);
        // 签名由密钥与数据拼接后计算
        params.put("sign", SignUtil.sign("YOUR_SIGN_KEY" + json));
        params.put("m", "1");
        // Posts to LocationService.commitUrl; the task receives the original list as well as the
        // form parameters.
        new UploadTrackTask(this, LocationService.commitUrl, params, list)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }


    public LocationClient locationClient = null;
    private boolean firstLocate = true;

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only GPS, network and offline fixes update the map and currentLocation; the error types
        // leave the last good fix in place.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            //GPS定位结果
            updateLocation(location);

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            //网络定位结果
            updateLocation(location);

        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            //离线定位结果
            updateLocation(location);

        } else if (location.getLocType() == BDLocation.TypeServerError) {
            //服务端定位失败

        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            //网络异常

        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            //定位失败

        }
    }


    private void updateLocation(BDLocation location) {
        currentLocation = location;
        // Feeds the fix into the map's my-location layer, including accuracy radius and heading.
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(locationData);
        // Only the first fix after creation animates the camera to zoom 17 centred on the fix.
        // Fixes arrive about every second, and later ones move the position dot without recentring
        // the map.
        if (firstLocate) {
            firstLocate = false;
            MapStatus mMapStatus = new MapStatus.Builder()
                    .zoom(17)
                    .target(new LatLng(location.getLatitude(), location.getLongitude())).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mMapStatus);
            baiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * 按钮点击事件响应函数
     */
    public void onClickCurrentLocation(View view){
        // A fix without a city counts as no fix, the same test used before opening the destination
        // picker.
        if(currentLocation == null||currentLocation.getCity() == null){
            ToastUtil.show(context, R.string.track_notfound_current_location);
        }else {
            // newLatLng recentres without changing the zoom, and setMapStatus jumps rather than
            // animates.
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.setMapStatus(update);

        }
    }

    public void onClickMyTrack(View view){
        Intent selectIntent = new Intent(context, MyTrackActivity.class);
        // Request code 3; the city is passed only when known.
        if(currentLocation != null && currentLocation.getCity() != null) {
            selectIntent.putExtra("CITY", currentLocation.getCity());
        }
        startActivityForResult(selectIntent, 3);
    }

    public void onClickSelectDestination(View view){
        if(currentLocation == null||currentLocation.getCity() == null){
            ToastUtil.show(context, R.string.track_notfound_current_location);
        }else {
            Intent selectIntent = new Intent(context, TrackSelectDestinationActivity.class);
            // In schedule mode the picker edits the start point, otherwise the end point; the
            // current pick is passed so the picker can prefill its keyword.
            if (scheduleRadio.isChecked()){
                if (startPoi != null) {
                    selectIntent.putExtra("TRACKDESTINATIONENTITY", startPoi);
                }
            }else {
                if (endPoi != null) {
                    selectIntent.putExtra("TRACKDESTINATIONENTITY", endPoi);
                }
            }
            selectIntent.putExtra("CITY", currentLocation.getCity());
            // The result is routed by scheduleRadio again in onActivityResult, so whichever mode
            // is checked on return receives the pick.
            startActivityForResult(selectIntent, 2);
        }
    }

    public void onClickSelectSchedule(View view){
        Intent selectIntent = new Intent(context, TrackSelectScheduleActivity.class);
        // The current schedule is passed only in schedule mode.
        if(scheduleRadio.isChecked() && schedule != null) {
            selectIntent.putExtra("TRACKSCHEDULEENTITY", schedule);
        }
        startActivityForResult(selectIntent, 0);
    }

    public void onClickStartTrack(View view) {
        // Checks hasAddr rather than the city, because startTrack sends the fix address.
        if(currentLocation == null||!currentLocation.hasAddr()){
            ToastUtil.show(context, R.string.track_notfound_current_location);
            return;
        }
        // Schedule mode needs a chosen schedule and destination mode needs non-blank typed text;
        // neither branch checks startPoi or endPoi.
        if(scheduleRadio.isChecked()){
            if (schedule == null) {
                ToastUtil.show(context, R.string.track_please_select_schedule);
                return;
            }
        }else {
            String destination = inputEdit.getText().toString().trim();
            if (destination == null || destination.isEmpty()) {
                ToastUtil.show(context, R.string.track_please_input_destination);
                return;
            }
        }

        // Nothing starts until the user confirms; the positive button is handled by
        // SaveTrackCallback, which receives this activity.
        new DialogBuilder(context)
                .setTitle(R.string.common_confirm_dialog_title)
                .setMessage(R.string.track_start_now)
                .setNegativeButton()
                .setPositiveButton(R.string.common_ok, new SaveTrackCallback(this))
                .show();
    }

    public void onClickTrackSee(View view){
        Intent intent = new Intent(context, TrackDetailActivity.class);
        intent.putExtra("LOCUSID", currentTrack.getLocusId());
        // Status is matched against the same resource strings used by getTrackByUserStatus in onResume: in
        // progress gives type 2, regressing gives type 4, and any other status sends no type.
        if (getString(R.string.locus_status_locusing).equals(currentTrack.getStatus())) {
            intent.putExtra("type", 2);
        }else if(getString(R.string.locus_status_regressing).equals(currentTrack.getStatus())) {
            intent.putExtra("type", 4);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0: a returned schedule replaces the current one; a cancel keeps the previous one.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                schedule = (TrackScheduleEntity) data
                        .getSerializableExtra("TRACKSCHEDULEENTITY");
                if (schedule != null) {
                    scheduleText.setText(schedule.getName());
                }
            }
        }else if(requestCode == 2) {
            // Code 2 is routed by the current mode: the start point in schedule mode, the end
            // point otherwise.
            if(scheduleRadio.isChecked()){
                if (resultCode == RESULT_OK) {
                    startPoi = (PoiInfo) data.getParcelableExtra("TRACKDESTINATIONENTITY");
                    if (startPoi != null) {
                        // Shows the address unless it is null or blank, otherwise the name; for
                        // example, an address of " " shows the name.
                        destinationText.setText(startPoi.address != null
                                && !startPoi.address.trim().isEmpty() ? startPoi.address
                                : startPoi.name);
                        startMarker = addMarker(startMarker, startPoi.name, startPoi.location);
                        destinationText.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.circular_position, 0, R.drawable.delst, 0);
                    }
                }else if(resultCode == 1){
                    // Result code 1 comes from the picker's "my location" action with no data, so
                    // the point is built from currentLocation, which onClickSelectDestination
                    // required before launching.
                    startPoi = new PoiInfo();
                    startPoi.name = currentLocation.getAddrStr();
                    startPoi.address = currentLocation.getAddress().address;
                    startPoi.location = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    destinationText.setText(startPoi.address != null
                            && !startPoi.address.trim().isEmpty() ? startPoi.address
                            : startPoi.name);
                    startMarker = addMarker(startMarker, startPoi.name, startPoi.location);
                    destinationText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.circular_position, 0, R.drawable.delst, 0);
                }
            }else {
                if (resultCode == RESULT_OK) {
                    endPoi = (PoiInfo) data.getParcelableExtra("TRACKDESTINATIONENTITY");
                    if (endPoi != null) {
                        endText.setText(endPoi.address != null
                                && !endPoi.address.trim().isEmpty() ? endPoi.address
                                : endPoi.name);
                        endMarker = addMarker(endMarker, endPoi.name, endPoi.location);
                        endText.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.circular_position, 0, R.drawable.delst, 0);
                    }
                }else if(resultCode == 1){
                    endPoi = new PoiInfo();
                    endPoi.name = currentLocation.getAddrStr();
                    endPoi.address = currentLocation.getAddress().address;
                    endPoi.location = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    endText.setText(endPoi.address != null
                            && !endPoi.address.trim().isEmpty() ? endPoi.address
                            : endPoi.name);
                    endMarker = addMarker(endMarker, endPoi.name, endPoi.location);
                    endText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.circular_position, 0, R.drawable.delst, 0);
                }
            }

        }
    }
    /**
     * Returns the form to its empty state. Prompts go back into the text views, both points and
     * both schedules become null, and the info window is hidden. Markers are removed from the map
     * and nulled, so addMarker creates fresh ones next time.
     */
    public void resetForm(){
        scheduleText.setText(R.string.track_please_select_transport);
        destinationText.setText(R.string.track_please_select_destination);
        inputEdit.setText("");
        endText.setText(R.string.track_please_select_destination);
        endPoi = null;
        startPoi = null;
        baiduMap.hideInfoWindow();
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        lastSchedule = null;
        schedule = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track_manager);
        mapView = (MapView) findViewById(R.id.map_view);

        scheduleText = (TextView) findViewById(R.id.schedule_value);
        inputEdit = (EditText) findViewById(R.id.destination_input);
        destinationText = (TextView) findViewById(R.id.destination_value);
        endText = (TextView) findViewById(R.id.end_value);
        modeGroup = (RadioGroup) findViewById(R.id.mode_group);
        leftPanel = findViewById(R.id.left_panel);
        rightPanel = findViewById(R.id.right_panel);
        scheduleRadio = (RadioButton) findViewById(R.id.schedule_mode);
        modeGroup.setOnCheckedChangeListener(new LocationModeCheckListener(this));
        destinationText.setOnTouchListener(new ClearStartLocationTouchListener(this));
        endText.setOnTouchListener(new ClearEndLocationTouchListener(this));

        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);

        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfigeration(config);

        baiduMap.showMapPoi(true);

        baiduMap.setOnMapLoadedCallback(this);

        // The cached last fix only centres the map once. It is then reset to null, so handlers
        // still treat the location as unknown until onReceiveLocation delivers a live fix, and
        // firstLocate stays true for that first live fix.
        currentLocation = locationClient.getLastKnownLocation();
        if(currentLocation != null){
            onClickCurrentLocation(mapView);
            currentLocation = null;
        }

        //设置定位参数包
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        // Fixes are requested every 1000 ms; since onPause stops the client and onResume starts
        // it, updates flow only while the screen is in front.
        int span = 1000;
        option.setScanSpan(span);//发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);//stop时杀死定位进程
        option.SetIgnoreCacheException(false);//收集CRASH信息
        option.setEnableSimulateGps(false);//过滤gps仿真结果
        option.setNeedDeviceDirect(true);//需要设备方向结果

        locationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs its lifecycle forwarded; onPause and onResume do the same.
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        View view = findViewById(R.id.manager_scale);
        int[] position = new int[2];
        view.getLocationInWindow(position);
        // Right edge of the manager_scale view in window coordinates.
        int right = position[0] + view.getWidth();
        // Converts the view's top from window coordinates to map coordinates by subtracting the
        // action bar height and the track_margin_top dimension. For example, a view at x 20, width
        // 100 and y 300, with a 56 px bar and 16 px margin, gives the point (120, 228).
        int bottom = position[1] - findViewById(R.id.action_bar).getHeight()
                - getResources().getDimensionPixelSize(R.dimen.track_margin_top);
        mapView.setScaleControlPosition(new Point(right, bottom));

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops fixes while hidden; onResume starts them again.
        locationClient.stop();

    }
    @Override
    protected void onResume() {
        super.onResume();

        String username = ChatUtils.getUsername(context);

        // Both guides read the same preferences file, and each flag defaults to true, so a guide
        // is checked unless its per-user key has been stored as false.
        SharedPreferences share = getSharedPreferences("Wesion_M", Context.MODE_APPEND);

        // 判断是否显示网络提示
        if (share.getBoolean(username + networkGuideKey, true)) {
            // 设备连接管理器
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 网络信息
            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            // 网络类型
            String netCondition = "";
            // 判断网络是否连接
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                // 判断网络类型
                // 如果连接到wifi
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netCondition = "WIFI";

                    // 如果连接到手机网络
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile links are classed by subtype code into 2G, 3G or 4G; an unlisted code
                    // keeps the subtype name.
                    netCondition = activeNetInfo.getSubtypeName();
                    Log.e("TrackUtils", "Network getSubtypeName : "
                            + netCondition);
                    int type = activeNetInfo.getSubtype();
                    // 判断网络制式
                    switch (type) {

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            netCondition = "2G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netCondition = "2G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            netCondition = "2G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            netCondition = "3G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netCondition = "4G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netCondition = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT: {
                            netCondition = "2G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                            netCondition = "3G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                            netCondition = "3G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                            netCondition = "3G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_EHRPD: {
                            netCondition = "3G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_HSPAP: {
                            netCondition = "3G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_HSDPA: {
                            netCondition = "3G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            netCondition = "2G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_HSUPA: {
                            netCondition = "3G";
                            break;
                        }
                        default:
                            // Of the unlisted codes, only these three names become 3G; any other
                            // name, such as "HSPA+", passes through unchanged.
                            if (netCondition.equalsIgnoreCase("TD-SCDMA")
                                    || netCondition
                                            .equalsIgnoreCase("WCDMA")
                                    || netCondition
                                            .equalsIgnoreCase("CDMA2000")) {
                                // TD-SCDMA、WCDMA、CDMA2000 均为3G制式
                                netCondition = "3G";
                            }
                    }
                    Log.e("TrackUtils", "Network getSubtype : "
                            + Integer.valueOf(type).toString());
                }
            }
            // With no active connection, netCondition stays empty.
            Log.e("TrackUtils", "Network Type : "
                    + netCondition);

            // Any result other than 4G or WIFI, including the empty string, prompts.
            if (!"4G".equalsIgnoreCase(netCondition)
                    && !"WIFI".equalsIgnoreCase(netCondition)) {
                // 提示对话框
                if (networkGuideDialog == null) {
                    // The dialog is built once and then reused on later resumes.
                    View networkGuide = getLayoutInflater().inflate(
                            R.layout.network_guide,
                            (ViewGroup) getWindow().getDecorView(), false);
                    ((CheckBox) networkGuide
                            .findViewById(R.id.no_prompt_next_time))
                            .setOnCheckedChangeListener(new NetworkGuideCheckListener(this, share, username));
                    networkGuideDialog = new AlertDialogBuilder(context)
                            .setTitle(R.string.track_network_slow)
                            .setView(networkGuide).setNegativeButton()
                            .setPositiveButton(R.string.common_settings,
                                    new DataRoamingSettingsCallback(this)).show();
                } else {
                    networkGuideDialog.show();
                }
            }
        }
        SharedPreferences gpsShare = getSharedPreferences("Wesion_M", Context.MODE_APPEND);

        // 判断是否显示GPS提示
        if (gpsShare.getBoolean(username + gpsGuideKey, true)) {
            LocationManager lm = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean isGPS = lm
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            // The GPS guide appears only when the GPS provider is disabled.
            if (!isGPS) {
                // 提示对话框
                if (gpsGuideDialog == null) {
                    View gpsGuide = getLayoutInflater().inflate(
                            R.layout.gps_guide,
                            (ViewGroup) getWindow().getDecorView(), false);
                    ((CheckBox) gpsGuide
                            .findViewById(R.id.no_prompt_next_time))
                            .setOnCheckedChangeListener(new GpsGuideCheckListener(this, gpsShare, username));
                    gpsGuideDialog = new AlertDialogBuilder(context)
                            .setTitle(R.string.track_notfound_gps)
                            .setView(gpsGuide).setNegativeButton()
                            .setPositiveButton(R.string.common_settings,
                                    new GpsGuideOkListener(this)).show();
                } else {
                    gpsGuideDialog.show();
                }
            }
        }
        // Prefers an in-progress track over a regressing one; whether one is found decides if
        // manager_layout or manager_see is visible.
        currentTrack = database.getTrackByUserStatus(ChatUtils.getUsername(context), getString(R.string.locus_status_locusing));
        if(currentTrack == null){
            currentTrack = database.getTrackByUserStatus(ChatUtils.getUsername(context), getString(R.string.locus_status_regressing));
        }
        if(currentTrack != null) {
            findViewById(R.id.manager_see).setVisibility(View.GONE);
            findViewById(R.id.manager_layout).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.manager_layout).setVisibility(View.GONE);
            findViewById(R.id.manager_see).setVisibility(View.VISIBLE);
        }

        // The map and location client resume after the guide checks.
        mapView.onResume();
        locationClient.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch with a focused view hides the keyboard and returns the hide call's result, true
        // when the keyboard was shown. With nothing focused, default handling applies.
        View view = getCurrentFocus();
        if (view != null) {
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
        return super.onTouchEvent(event);
    }
}
