/*
 * Dialog callback that finishes the fragment's track according to the status stored for its locus.
 * A paused track is left alone. A finished track shows a non-cancellable loading dialog and goes
 * straight to resolving the end point. A locating track first stores the last known fix as a final
 * point, stops LocationService, marks the track finished in the database, and uploads any pending
 * points. The end point is resolved by reverse geocoding the latest stored point, or, with no
 * point, by calling finishTrack with a 0,0 coordinate.
 */
package lorvilix.usion.activity.track;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.LocusDetailEntity;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.DateUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.DistanceUtil;

final class TrackStatusCallback implements DialogCallback {

    final TrackDetailMapFragment fragment;

    TrackStatusCallback(TrackDetailMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        // Statuses are compared with the localized status strings, so the stored status must hold
        // the same resource text. Any other value, or a null status, matches no branch and nothing
        // happens.
        MyTrackEntity locusInfoEntity = fragment.database.getTrackByLocusId(fragment.locusId);
        if (fragment.getResources().getString(R.string.track_state_paused).equals(locusInfoEntity.getStatus())) {
            // ---暂停状态不处理
        } else if (fragment.getResources().getString(R.string.track_state_finished).equals(locusInfoEntity.getStatus())) {
            // ---结束定位
            fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), fragment.getResources().getString(
                    R.string.notice_track_locating_finished));
            fragment.loadingDialog.setCancelable(false);
            fragment.loadingDialog.show();
            LatLng end = fragment.database.getLatestTrackLatLng(fragment.locusId);
            // defaultAddress is only filled when it is null: first from the stored endTime, then
            // from the current time with millisecond precision.
            if (fragment.defaultAddress == null) {
                fragment.defaultAddress = locusInfoEntity.getEndTime();
                if (fragment.defaultAddress == null) {
                    fragment.defaultAddress = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
                }
            }
            // Same end-point choice as TrackPointUploadTask uses once no points remain to upload.
            if (end != null) {
                fragment.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(end));
            } else {
                fragment.finishTrack(fragment.locusId, "正常结束", "未知", new LatLng(0, 0), fragment.defaultAddress);
            }
        } else if (fragment.getResources().getString(R.string.track_state_locating).equals(locusInfoEntity.getStatus())) {
            // ---正在定位
            fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), fragment.getResources().getString(
                    R.string.notice_track_locating_finished));
            fragment.loadingDialog.setCancelable(false);
            fragment.loadingDialog.show();
            // Without a current fix, no final point is saved and defaultAddress takes the current
            // time instead of the fix time.
            if (fragment.myLocation != null) {
                Log.e("track", "插入最后一个经纬度");

                LatLng latlng = new LatLng(fragment.myLocation.getLatitude(), fragment.myLocation.getLongitude());
                LocusDetailEntity locationInfoEntity = new LocusDetailEntity();
                locationInfoEntity.setLocusId(fragment.locusId);
                locationInfoEntity.setLongitude(fragment.myLocation.getLongitude());
                locationInfoEntity.setLatitude(fragment.myLocation.getLatitude());
                // The fix time is reformatted from the seconds pattern to the millisecond pattern
                // used by the fallback. It becomes both the point's gpsTime and the track's
                // endTime below.
                fragment.defaultAddress = DateUtils.reformatDate(fragment.myLocation.getTime(), "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd HH:mm:ss.SSS");
                locationInfoEntity.setGpsTime(fragment.defaultAddress);
                // Consumed time and path length are copied unchanged from the track record, so the
                // final point repeats the track's stored totals.
                locationInfoEntity.setConsumtime(locusInfoEntity.getConsumTime());
                DistanceUtil.getDistance(latlng, fragment.currentLatLng);
                locationInfoEntity.setPathlength(locusInfoEntity.getPathLength());
                locationInfoEntity.setUpload(false);
                fragment.database.saveLocusDetail(locationInfoEntity);
                // 添加最后一个经纬度到地图上去 再去画线
                fragment.loadRoute();
            } else {
                fragment.defaultAddress = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
            }
            // LocationService is stopped before the status and endTime update.
            fragment.getActivity().stopService(new Intent(fragment.getActivity(), LocationService.class));
            ContentValues values = new ContentValues();
            values.put("status", fragment.getString(R.string.track_state_finished));
            values.put("endTime", fragment.defaultAddress);
            // insertTime is set to the current epoch milliseconds at the moment of finishing.
            values.put("insertTime", System.currentTimeMillis());
            fragment.database.updateTracks(values, fragment.locusId);
            // Loads only a limited batch of unuploaded points; TrackPointUploadTask fetches the
            // next batch after each successful upload.
            fragment.trackPoints = fragment.database.getUnuploadedTrackPointsLimited(fragment.locusId);
            // Pending points are uploaded first. TrackPointUploadTask then repeats the end-point
            // lookup once none are left.
            if (fragment.trackPoints.size() > 0) {
                Log.e("track", "trackInfoEntities.size() > 0");
                fragment.uploadTrack();
            } else {
                Log.e("track", "trackInfoEntities.size() = 0");
                LatLng end = fragment.database.getLatestTrackLatLng(fragment.locusId);
                if (end != null) {
                    Log.e("track", "end != null");
                    fragment.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(end));
                } else {
                    Log.e("track", "end = null");
                    // With no stored point at all, finishing uses a 0,0 end coordinate, as in the
                    // finished-status branch.
                    fragment.finishTrack(fragment.locusId, "正常结束", "未知", new LatLng(0, 0), fragment.defaultAddress);
                }
            }
        }
    }
}
