/*
 * Runs in three steps: onPreExecute shows a loading dialog, doInBackground calls loadTrack off the
 * main thread, and onPostExecute dismisses the dialog and, on success, calls drawTrack. loadTrack
 * and drawTrack share state through the details and locusDetails fields. Both take the stored
 * points only when some exist and trackType is not 3, so the branch drawn matches the one loaded.
 * A failed load shows an error toast instead of drawing.
 */
package lorvilix.usion.activity.track;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.LocusDetailEntity;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.activity.track.packet.LocusDetailIQ;
import lorvilix.usion.component.LoadingDialog;

import com.lorvilix.image.ToastUtil;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * Loads a track's points in the background; onPostExecute then draws the start marker, the route
 * polyline and, for a track still locating, a current marker on the fragment's map, fits the view
 * and saves points fetched from the server locally.
 */
final class TrackDetailLoadTask extends AsyncTask {

    /**
     * Supplies the map, database, locusId and trackType, and receives the start and current
     * positions that are drawn.
     */
    final TrackDetailMapFragment fragment;

    LoadingDialog progressDialog;
    TrackRequests trackService;
    /**
     * Points parsed from the server reply; this stays null when stored points are used or when the
     * reply is not marked uploaded.
     */
    List<LocusDetailEntity> locusDetails;
    /**
     * The stored points, read in the background and drawn in onPostExecute.
     */
    List<LocusDetailEntity> details;

    public TrackDetailLoadTask(TrackDetailMapFragment fragment) {
        super();
        this.fragment = fragment;
        this.trackService = TrackRequests.create(fragment.getActivity());
    }

    /**
     * Stored points are used unless there are none or trackType is 3; otherwise the server is
     * asked. A reply not marked uploaded falls through to true with locusDetails still null, so
     * drawTrack draws nothing new. Parse errors, IllegalStateException and XMPPException all
     * return false.
     */
    private Boolean loadTrack() {
        try {
            details = fragment.database.getTrackDetails(fragment.locusId);
            if (details.size() > 0 && fragment.trackType != 3) {
                return true;
            } else {
                LocusDetailIQ detailIq = TrackRequests.sendLocusDetail(fragment.locusId);
                if (detailIq.isUploaded()) {
                    try {
                        String type = detailIq.getFromName();
                        // The reply's JSON text comes from getFromName and is parsed into a typed
                        // list through the type token.
                        locusDetails = new Gson().<List<LocusDetailEntity>>fromJson(type, new LocusDetailListType(this).getType());
                        return true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    }
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            return false;
        } catch (XMPPException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Draws on the main thread what loadTrack found: the stored points, or those the server sent.
     */
    private void drawTrack() {
        List<LatLng> locusPoints = new ArrayList<>();
        if (details.size() > 0 && fragment.trackType != 3) {
            for (int i = 0; i < details.size(); ++i) {
                LatLng latLng = new LatLng(details.get(i).getLatitude(), details.get(i).getLongitude());
                // The first point sets startLatLng and is also published as
                // LocationService.lastLatLng.
                if (i == 0) {
                    fragment.startLatLng = latLng;
                    LocationService.lastLatLng = fragment.startLatLng;
                    // 添加起始点标志
                    MarkerOptions startMarker = new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_point))
                            .draggable(false);
                    fragment.baiduMap.addOverlay(startMarker);
                }
                // The last point becomes currentLatLng, and the current marker is added only while
                // the track's stored status equals the locating string. A one-point track takes
                // both branches, so its start and current positions are the same.
                if (i == details.size() - 1) {
                    fragment.currentLatLng = latLng;
                    MyTrackEntity locusInfo = fragment.database.getTrackByLocusId(fragment.locusId);
                    if (fragment.getResources().getString(R.string.locus_status_locating).equals(locusInfo.getStatus())) {
                        // 添加当前点标志
                        fragment.addCurrentMarker(fragment.currentLatLng);
                    }
                }
                locusPoints.add(latLng);
            }
            // The route line is drawn only for two or more points; a single point shows markers
            // only.
            if (locusPoints.size() > 1) {
                OverlayOptions ooPolyline = new PolylineOptions().width(10).color(fragment.getResources().getColor(R.color.color_blue)).points(locusPoints);
                //添加路线（轨迹）
                fragment.baiduMap.addOverlay(ooPolyline);
            }

            // The view is fitted to the start and current points only, not to every point in
            // between; with one point the bounds shrink to that point.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(fragment.startLatLng);
            builder.include(fragment.currentLatLng);
            LatLngBounds bounds = builder.build();
            fragment.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            fragment.showRouteInfo(fragment.currentLatLng);
        } else if (locusDetails != null && locusDetails.size() > 0) {
            for (int i = 0; i < locusDetails.size(); ++i) {
                double lat = locusDetails.get(i).getLatitude();
                double lon = locusDetails.get(i).getLongitude();
                if (i == 0) {
                    // Server points use the fragment's addStartMarker, while the stored branch
                    // adds a raw marker overlay.
                    fragment.startLatLng = new LatLng(lat, lon);
                    LocationService.lastLatLng = fragment.startLatLng;
                    // 添加起始点标志
                    fragment.addStartMarker(fragment.startLatLng);
                }
                if (i == locusDetails.size() - 1) {
                    fragment.currentLatLng = new LatLng(lat, lon);
                    MyTrackEntity locusInfo = fragment.database.getTrackByLocusId(fragment.locusId);
                    if (fragment.getResources().getString(R.string.locus_status_locating).equals(locusInfo.getStatus())) {
                        // 添加当前点标志
                        fragment.addCurrentMarker(fragment.currentLatLng);
                    }
                }
                locusPoints.add(new LatLng(lat, lon));
            }
            if (locusPoints.size() > 1) {
                OverlayOptions ooPolyline = new PolylineOptions().width(10).color(fragment.getResources().getColor(R.color.color_blue)).points(locusPoints);
                //添加路线（轨迹）
                fragment.baiduMap.addOverlay(ooPolyline);
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(fragment.startLatLng);
            builder.include(fragment.currentLatLng);
            LatLngBounds bounds = builder.build();
            fragment.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            fragment.showRouteInfo(fragment.currentLatLng);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.loadTrack();
    }

    @Override
    protected final void onPostExecute(Object o) {
        // Each path of loadTrack returns a literal true or false, so this unboxing never meets
        // null.
        Boolean result = (Boolean) o;
        // The dialog created in onPreExecute is dismissed whatever the outcome.
        progressDialog.dismiss();
        if (result) {
            drawTrack();
            // Server points are saved only after drawing, so a later load with trackType other
            // than 3 can read them from the database.
            if (locusDetails != null && locusDetails.size() > 0) {
                fragment.database.saveLocusDetails(locusDetails);
            }
        } else {
            ToastUtil.show(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.active_error_hint));
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        // progressDialog is set only here, so onPostExecute relies on AsyncTask running this step
        // first.
        this.progressDialog = new LoadingDialog(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.load_text));
        this.progressDialog.show();
        super.onPreExecute();
    }
}
