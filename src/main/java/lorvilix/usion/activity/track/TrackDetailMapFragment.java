/*
 * Shows one track, picked by the "LOCUSID" extra, on a Baidu map and drives its live tracking and
 * ending. onCreateView reads the record from the per-user ChatDatabase, fills the header views and
 * places the start and destination markers. Then, depending on the "type" extra, it starts
 * LocationService, a TrackDetailLoadTask, or both. A broadcast receiver registered in onStart and
 * the helper tasks (polyline drawing, point upload, end commit) are built with this fragment and
 * share its package-visible state: baiduMap, the markers, trackPoints and the views. To end a
 * track, a reverse-geocode answer calls finishTrack, which runs EndCommitTask, and
 * showTrackFinished writes the end state back to the database.
 */
package lorvilix.usion.activity.track;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.activity.track.entity.TempTrackLatlngEntity;
import lorvilix.usion.activity.track.entity.TrackCommitData;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackDetailMapFragment extends Fragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMyLocationClickListener, OnGetGeoCoderResultListener {

    private MapView mapView;
    BaiduMap baiduMap;
    private TextView startTimeView;
    TextView endTimeView;
    private TextView taskView;
    private TextView startLocationView;
    TextView endLocationView;

    /**
     * onMarkerClick tells the two markers apart by identity, so these references must point at the
     * exact overlays that were added.
     */
    private Marker destinationMarker;
    private Marker currentMarker;

    /**
     * Set only when the destination has a name and both coordinates are nonzero.
     */
    private LatLng destinationLatLng;
    String defaultAddress;
    LatLng currentLatLng;
    LatLng startLatLng;

    TextView actionButton;
    ChatDatabase database;
    String locusId;
    int trackType;

    boolean followLocation = true;
    private LocationUpdateReceiver updateReceiver;

    Polyline trackPolyline;
    /**
     * uploadTrack serializes this list as the upload bean. The same instance is reused for every
     * upload.
     */
    List<TempTrackLatlngEntity> trackPoints = new ArrayList<TempTrackLatlngEntity>();
    GeoCoder geoCoder;
    LoadingDialog loadingDialog;
    DrawPolylineTask routeTask;
    private EndCommitTask finishTask;
    /**
     * Read by onMyLocationClick. While it is null, tapping the location dot shows nothing.
     */
    BDLocation myLocation;
    private TrackDetailLoadTask trackingTask;
    private TrackPointUploadTask uploadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_track_detail_map, null);
        database = new ChatDatabase(getActivity(), ChatUtils.getUserJid(getActivity()) + ".db");
        // The description fragment reads the same extra, so both show one record.
        locusId = getActivity().getIntent().getStringExtra("LOCUSID");

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        mapView = (MapView) view.findViewById(R.id.fragment_home_bmapView);
        actionButton = (TextView) view.findViewById(R.id.action);
        startTimeView = (TextView) view.findViewById(R.id.map_start_time);
        endTimeView = (TextView) view.findViewById(R.id.end_time);
        taskView = (TextView) view.findViewById(R.id.task);
        startLocationView = (TextView) view.findViewById(R.id.map_start_location);
        endLocationView = (TextView) view.findViewById(R.id.map_end_location);

        MyTrackEntity entity = database.getTrackByLocusId(locusId);
        if (entity != null) {
            // The button shows the track_over text once the status equals normal_over, and the
            // normal_over text otherwise. showFinishDialog checks this label to decide whether
            // ending is still offered.
            if (getResources().getString(R.string.normal_over).equals(entity.getStatus())) {
                actionButton.setText(getActivity().getResources().getString(R.string.track_over));
            } else {
                actionButton.setText(getActivity().getResources().getString(R.string.normal_over));
            }
            actionButton.setOnClickListener(new TrackDetailClickListener(this));
        }

        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMyLocationClickListener(TrackDetailMapFragment.this);
        baiduMap.setOnMarkerClickListener(TrackDetailMapFragment.this);

        MyTrackEntity trackEntity = database.getTrackByLocusId(locusId);
        if (trackEntity != null) {

            startTimeView.setText(trackEntity.getStartTime());
            // The trimmed end time is shown only when one exists and the status is not tracking.
            // Otherwise the tracking text is shown.
            if (trackEntity.getEndTime() != null && !getString(R.string.tracking).equals(trackEntity.getStatus())) {
                endTimeView.setText(trackEntity.getEndTime().substring(2, trackEntity.getEndTime().length() - 7));
            } else {
                endTimeView.setText(getResources().getString(R.string.tracking));
            }
            taskView.setText(trackEntity.getTask());
            // The first stored point of this track. It is also put into the static
            // LocationService.lastLatLng, so the service shares it.
            startLatLng = database.getFirstTrackLatLng(locusId);
            if (startLatLng != null) {
                LocationService.lastLatLng = startLatLng;
                showRouteInfo(startLatLng);
                addStartMarker(startLatLng);
            }

            startLocationView.setText(trackEntity.getStartLocation());
            // Replaces the untrimmed start time set above with the trimmed form used elsewhere.
            startTimeView.setText(trackEntity.getStartTime().substring(2, trackEntity.getStartTime().length() - 7));

            if (startLatLng != null) {
                // Centres the map on the start point at zoom level 17.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(startLatLng, 17.0f);
                baiduMap.animateMapStatus(mapStatusUpdate);
            }

            double destinationLatitude = trackEntity.getDestinationLatitude();
            double destinationLongitude = trackEntity.getDestinationLongitude();
            String name = trackEntity.getDestinationName();
            if (name != null) {
                // A zero latitude or longitude counts as no destination, so no marker is drawn
                // even when a name exists.
                if (destinationLatitude != 0 && destinationLongitude != 0) {
                    destinationLatLng = new LatLng(destinationLatitude, destinationLongitude);
                    MarkerOptions overlayOptions = new MarkerOptions().position(destinationLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_target)).draggable(false);
                    destinationMarker = (Marker) baiduMap.addOverlay(overlayOptions);
                    destinationMarker.setTitle(name);
                }
            }

            String end = trackEntity.getEndLocation();
            if (end != null) {
                endLocationView.setText(end);
            } else {
                endLocationView.setText(getString(R.string.tracking));
            }
        }

        // The "type" extra defaults to 0 when it is absent.
        trackType = getActivity().getIntent().getIntExtra("type", 0);

        // Type 0 always starts LocationService. Types 1 and 3 load the track and disable and dim
        // the action button. Type 2 starts the service only if it is not already running, then
        // loads. Type 4 only loads. Any other value does nothing further.
        if (trackType == 0) {
            Intent lIntent = new Intent(getActivity(), LocationService.class);
            lIntent.putExtra("LOCUSID", locusId);
            getActivity().startService(lIntent);
        } else if (1 == trackType) {
            startTracking();
            actionButton.setEnabled(false);
            actionButton.setAlpha(0.5f);
            actionButton.setTextColor(getActivity().getResources().getColor(R.color.white2));
        } else if (2 == trackType) {
            if (!isLocationServiceRunning()) {
                Intent lIntent = new Intent(getActivity(), LocationService.class);
                lIntent.putExtra("LOCUSID", locusId);
                getActivity().startService(lIntent);
            }
            startTracking();
        } else if (3 == trackType) {
            startTracking();
            actionButton.setEnabled(false);
            actionButton.setAlpha(0.5f);
            actionButton.setTextColor(getActivity().getResources().getColor(R.color.white2));
        } else if (4 == trackType) {
            startTracking();
        }

        return view;
    }

    private boolean isLocationServiceRunning() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every running service, and each one is matched by the
        // LocationService class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The receiver is registered once in onStart and unregistered only here.
        if (updateReceiver != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
        mapView.onDestroy();
        mapView = null;
        baiduMap.setMyLocationEnabled(false);
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // Only tasks that have not finished are cancelled. cancel(true) allows the background
        // thread to be interrupted.
        if (trackingTask != null && trackingTask.getStatus() != AsyncTask.Status.FINISHED) {
            trackingTask.cancel(true);
        }
        if (routeTask != null && routeTask.getStatus() != AsyncTask.Status.FINISHED) {
            routeTask.cancel(true);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        Log.e("track", "onGetReverseGeoCodeResult");
        // On success the track ends with the geocoded address and location. On failure a short
        // toast is shown, and the track ends with the location text "未知" at the latest stored
        // point, or at (0, 0) if the track has none. The status passed is the literal "正常结束", not
        // the string resource.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            finishTrack(locusId, "正常结束", reverseGeoCodeResult.getAddress(), reverseGeoCodeResult.getLocation(), defaultAddress);
        } else {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
            LatLng latLng = database.getLatestTrackLatLng(locusId);
            if (latLng != null) {
                finishTrack(locusId, "正常结束", "未知", latLng, defaultAddress);
            } else {
                finishTrack(locusId, "正常结束", "未知", new LatLng(0, 0), defaultAddress);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // The destination marker opens a popup with its title, dismissed through
        // InfoWindowDismissListener. The current-position marker opens the route summary instead.
        // Other markers, such as the start marker, open nothing.
        if (marker == destinationMarker) {
            TextView infoWindowText = new TextView(getActivity());
            infoWindowText.setBackgroundResource(R.drawable.location_popup);
            InfoWindow.OnInfoWindowClickListener listener = new InfoWindowDismissListener(this);
            infoWindowText.setText(marker.getTitle());
            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoWindowText), marker.getPosition(), -77, listener);
            baiduMap.showInfoWindow(mInfoWindow);
        } else if (marker == currentMarker) {
            showRouteInfo(marker.getPosition());
        }

        return false;
    }

    @Override
    public boolean onMyLocationClick() {
        if (myLocation != null) {
            showRouteInfo(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
        }
        return false;
    }

    /**
     * Reads the record again on each call, so the popup shows the stored duration and distance at
     * that moment. While tracking, the labels read as elapsed-so-far; otherwise they read as
     * totals. Any earlier popup is hidden first, so only one is visible.
     */
    final void showRouteInfo(LatLng location) {
        if (location != null) {
            MyTrackEntity entity = database.getTrackByLocusId(locusId);
            int pathLength = entity.getPathLength();
            int consumTime = entity.getConsumTime();
            baiduMap.hideInfoWindow();
            TextView infoWindowText = new TextView(getActivity());
            infoWindowText.setBackgroundResource(R.drawable.location_popup);
            if (getString(R.string.tracking).equals(entity.getStatus())) {
                infoWindowText.setText("已用时：" + formatDuration(consumTime) + "\n" + "已行驶距离：" + formatDistance(pathLength));
            } else {
                infoWindowText.setText("总用时：" + formatDuration(consumTime) + "\n" + "总行驶距离：" + formatDistance(pathLength));
            }
            InfoWindow.OnInfoWindowClickListener listener = new InfoWindowHideListener(this);
            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoWindowText), location, -77, listener);
            baiduMap.showInfoWindow(mInfoWindow);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStart() {
        // updateReceiver stays non-null after the first onStart, so repeated start/stop cycles do
        // not register a second receiver. It listens for the "lorvilix.update.map" and
        // "lorvilix.add.polyline" actions.
        if (updateReceiver == null) {
            updateReceiver = new LocationUpdateReceiver(this);
            IntentFilter s_intentFilter = new IntentFilter();
            s_intentFilter.addAction("lorvilix.update.map");
            s_intentFilter.addAction("lorvilix.add.polyline");
            getActivity().registerReceiver(updateReceiver, s_intentFilter);
        }
        super.onStart();
    }

    /**
     * A new load task is created only when none exists or the last one is not running. Repeated
     * calls therefore never run two loads at once. A finished task is replaced because an
     * AsyncTask can be executed only once.
     */
    private void startTracking() {
        if (trackingTask == null) {
            trackingTask = new TrackDetailLoadTask(this);
            trackingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (trackingTask.getStatus() != AsyncTask.Status.RUNNING) {
            trackingTask = new TrackDetailLoadTask(this);
            trackingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Uses the same rule as startTracking, applied to polyline drawing. It is public so the
     * receiver and tasks can trigger a redraw.
     */
    public final void loadRoute() {
        if (routeTask == null) {
            routeTask = new DrawPolylineTask(this);
            routeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (routeTask.getStatus() != AsyncTask.Status.RUNNING) {
            routeTask = new DrawPolylineTask(this);
            routeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The start marker is not kept, so tapping it does nothing in onMarkerClick.
     */
    final void addStartMarker(LatLng latLng) {
        MarkerOptions overlayOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_start2)).draggable(false);
        baiduMap.addOverlay(overlayOptions);
    }

    /**
     * currentMarker is overwritten on each call. Earlier markers stay on the map, but only the
     * newest one responds to taps.
     */
    final void addCurrentMarker(LatLng latLng) {
        MarkerOptions overlayOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_current)).draggable(false);
        currentMarker = (Marker) baiduMap.addOverlay(overlayOptions);
    }

    /**
     * Consumed time and path length are read from the database at call time and passed, together
     * with the status, location text and position, to EndCommitTask. The call is ignored while a
     * previous commit is still running.
     */
    final void finishTrack(String id, String status, String locationDescription, LatLng position, String defaultAddress) {
        MyTrackEntity entity = database.getTrackByLocusId(id);
        int consumTime = entity.getConsumTime();
        int pathLength = entity.getPathLength();
        if (finishTask == null) {
            finishTask = new EndCommitTask(this, id, status, locationDescription, consumTime, pathLength, position, defaultAddress);
            finishTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (finishTask.getStatus() != AsyncTask.Status.RUNNING) {
            finishTask = new EndCommitTask(this, id, status, locationDescription, consumTime, pathLength, position, defaultAddress);
            finishTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // Asks for confirmation before ending a track that is still running.
    final void showFinishDialog() {
        // The dialog appears only while the button still shows the normal_over label, meaning the
        // track has not been finished. The negative button takes a null callback, and confirming
        // runs TrackStatusCallback.
        if (actionButton.getText().toString().equals(getActivity().getResources().getString(R.string.normal_over))) {
            new DialogBuilder(getActivity()).setTitle("提示")
                    .setMessage("确定结束定位吗？").setNegativeButton((DialogCallback) null)
                    .setPositiveButton(new TrackStatusCallback(this)).show();
        }
    }

    // Shows the finished state and stores the end location and status.
    final void showTrackFinished(String endLocation, LatLng latLng) {
        actionButton.setText(getActivity().getResources().getString(R.string.track_over));
        endLocationView.setText(endLocation);
        addCurrentMarker(latLng);
        // Uses the stored end time, trimmed like the other times, when one exists. Otherwise the
        // current time is shown as "yyyy-MM-dd HH:mm".
        String endTime = database.getTrackByLocusId(locusId).getEndTime();
        if (endTime == null) {
            long currentTimeMillis = System.currentTimeMillis();
            endTimeView.setText(DateUtils.formatDate(currentTimeMillis, "yyyy-MM-dd HH:mm"));
        } else {
            endTimeView.setText(endTime.substring(2, endTime.length() - 7));
        }
        // Stores the end location, sets the status to the normal_over resource text (the value
        // that onCreateView and the description fragment compare against), and refreshes
        // insertTime.
        ContentValues values = new ContentValues();
        values.put("endLocation", endLocation);
        values.put("status", getResources().getString(R.string.normal_over));
        values.put("insertTime", Long.valueOf(System.currentTimeMillis()));
        database.updateTracks(values, locusId);
    }

    public final void uploadTrack() {
        // Skipped while an upload is running. Otherwise a fresh task is built, since a finished
        // AsyncTask cannot be run again.
        if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
            Map<String, String> map = new HashMap<String, String>();
            TrackCommitData commitData = new TrackCommitData();
            commitData.setUserId(ChatUtils.getUsername(getActivity()));
            // The device is identified by its model and serial joined with "-".
            commitData.setIdentification(Build.MODEL + "-" + Build.SERIAL);
            commitData.setBean(trackPoints);
            Gson gson = new Gson();
            String data = gson.toJson(commitData);
            map.put("data", data);
            // The signature is computed by SignUtil over a fixed prefix concatenated with the
            // exact JSON string sent in "data".
            String sign = SignUtil.sign("YOUR_SIGN_KEY" + data);
            map.put("sign", sign);
            map.put("m", "1");
            uploadTask = new TrackPointUploadTask(this, LocationService.commitUrl, map);
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Durations of 60 minutes or more are shown in hours with one decimal: 5400 s gives 90 min,
     * then 1.5, shown as "1.5h". Shorter durations use integer minutes: 1799 s gives "29min".
     */
    private static String formatDuration(int second) {
        float seconds = second * 1.0f;
        Log.e("秒", String.valueOf(seconds));
        float minute = seconds / 60;
        Log.e("分钟", String.valueOf(minute));
        String durationText;
        if (minute >= 60) {
            float hour = minute / 60;
            Log.e("小时", String.valueOf(hour));
            durationText = new DecimalFormat("###.0").format(hour) + "h";
        } else {
            durationText = second / 60 + "min";
        }
        return durationText;
    }

    /**
     * Example: 2500 m gives "2.5km", and 999 m stays as "999m".
     */
    private static String formatDistance(int length) {
        String lengthText;
        if (length >= 1000) {
            float kilo = length * 1.0f / 1000;
            lengthText = new DecimalFormat("###.0").format(kilo) + "km";
        } else {
            lengthText = length + "m";
        }
        return lengthText;
    }
}
