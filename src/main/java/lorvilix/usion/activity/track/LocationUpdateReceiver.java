/*
 * Receives broadcasts that carry location updates and new-route notices, and applies them to the
 * track map fragment. Both actions are ignored unless their "locusid" extra equals the fragment's
 * locusId, so broadcasts for other tracks never touch this map. A location update stores the fix
 * on the fragment and shows it as the my-location dot and the current marker. When followLocation
 * is set, it also reloads the route and pans the map to the fix. A polyline notice only reloads
 * the route.
 */
package lorvilix.usion.activity.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

final class LocationUpdateReceiver extends BroadcastReceiver {

    final TrackDetailMapFragment fragment;

    LocationUpdateReceiver(TrackDetailMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if ("lorvilix.update.map".equals(intentAction)) {
            BDLocation location = intent.getParcelableExtra("location");
            String locus = intent.getStringExtra("locusid");
            // Calling equals on the extra, after the null check, means a broadcast without a
            // "locusid" extra is skipped rather than matched.
            if (null != locus && locus.equals(fragment.locusId)) {
                fragment.myLocation = location;
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection())
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                fragment.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, true, null));
                // The route reload and recentring happen only in follow mode; the dot and marker
                // below are updated either way.
                if (fragment.followLocation) {
                    fragment.loadRoute();
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location
                            .getLongitude()));
                    fragment.baiduMap.animateMapStatus(mapStatusUpdate);
                }
                fragment.baiduMap.setMyLocationData(locData);
                fragment.addCurrentMarker(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        } else if ("lorvilix.add.polyline".equals(intentAction)) {
            String id = intent.getStringExtra("locusid");
            // The same locus check as above keeps route reloads limited to this fragment's track.
            if (null != id && id.equals(fragment.locusId)) {
                fragment.loadRoute();
            }

        }
    }
}
