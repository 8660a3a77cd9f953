// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the map
// of a MapView - its status, overlays, the user's location, the info window and the listeners.
package com.baidu.mapapi.map;

import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    private final MapView view;
    final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    MapStatus status = new MapStatus.Builder().build();
    boolean myLocationEnabled;
    MyLocationData myLocation;
    MyLocationConfiguration myLocationConfiguration;
    boolean showPoi = true;
    InfoWindow infoWindow;
    OnMapLoadedCallback loadedCallback;
    OnMapClickListener clickListener;
    OnMapLongClickListener longClickListener;
    OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;
    OnMyLocationClickListener myLocationClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight());
        changed();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Applies the change at once, with no animation, unlike the SDK, which animates the move
        // to the new status.
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        if (data != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            status = new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom);
        }
        changed();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        changed();
    }

    public void showMapPoi(boolean show) {
        // MapView's onDraw never reads this flag, so the drawn grid looks the same either way; in
        // the SDK it shows or hides the base map's place labels.
        showPoi = show;
        changed();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.showInfoWindow(window);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.showInfoWindow(null);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        view.notifyLoaded();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    void changed() {
        // Called from any thread, as the SDK allows; the view is redrawn on the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            view.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    changed();
                }
            });
            return;
        }
        view.invalidate();
        view.requestLayout();
    }
}
